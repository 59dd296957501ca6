package ixlerex.republicdayphotoframe.Extras;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.frame.ImageUtils;
import app.frame.ProgressRunnable;

import ixlerex.republicdayphotoframe.R;

/**
 * Shows a progress bar that ProgressRunnable fills on its own thread; when it is hidden at 100 the
 * image that save just wrote shows beneath it.
 */
public class Saveimageview extends Activity {
    public int progress = 0;
    public Handler handler;
    public ProgressBar progressBar;
    public View progressLayout;
    public ImageView savedImage;
    public Thread progressThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimageview);
        handler = new Handler(Looper.getMainLooper());
        progressBar = findViewById(R.id.progress_bar);
        progressLayout = findViewById(R.id.progress_layout);
        savedImage = findViewById(R.id.saved_image);
        // MainActivity's save stores the number it put in the file name in savedImageNumber.
        String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name)
                + "/Img" + ImageUtils.savedImageNumber + ".png";
        savedImage.setImageBitmap(BitmapFactory.decodeFile(path));
        progressThread = new Thread(new ProgressRunnable(this));
        progressThread.start();
    }
}
