/*
 * Responds to StickerView2 operations, but only delete does anything. It removes
 * MainActivity.selectedSticker from activity.stickerViews, detaches the sticker given at
 * construction from the frame layout, redraws it and hides the sticker options. The double-tap,
 * select and touch-down callbacks are empty.
 */
package app.frame;

import app.sticker2.StickerView2;
import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class StickerRemoveListener implements StickerView2.OperationListener
{
     public final StickerView2 sticker ;
     public final MainActivity activity;

     public StickerRemoveListener(MainActivity activity, StickerView2 sticker)
    {
        this.activity = activity;
       this.sticker = sticker;
    }

    @Override
    public void onDoubleTap(StickerView2 stickerView) {

    }

    @Override
    public void onDelete() {
        activity.stickerViews.remove(MainActivity.selectedSticker);
        activity.frameLayout.removeView(sticker);
        activity.frameLayout.invalidate();
        activity.hideStickerOptions();

    }

    @Override
    public void onSelected(StickerView2 stickerView) {

    }

    @Override
    public void onTouchDown(StickerView2 stickerView) {
  }
}
