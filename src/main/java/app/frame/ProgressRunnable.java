/*
 * Counts saveImageView.progress up by one every 30 ms on the calling thread until it reaches 100,
 * posting each step to the progress bar through the view's handler.
 */
package app.frame;

import android.view.View;

import ixlerex.republicdayphotoframe.Extras.Saveimageview;

public class ProgressRunnable implements Runnable {
    public final Saveimageview saveImageView;

    public ProgressRunnable(Saveimageview saveimageview) {
        this.saveImageView = saveimageview;
    }

    @Override
    public void run() {
        while (true) {
            // If progress already starts at 100 or more, nothing is posted, so this runnable never
            // hides the layout.
            if (this.saveImageView.progress >= 100) {
                return;
            }
             this.saveImageView.progress++;
             
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.saveImageView.handler.post(new Runnable() {
                @Override
                public void run() {
                    ProgressRunnable.this.saveImageView.progressBar.setProgress(ProgressRunnable.this.saveImageView.progress);
                    // The layout is hidden once progress reaches 100.
                    if (ProgressRunnable.this.saveImageView.progress == 100) {
                        ProgressRunnable.this.saveImageView.progressLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
