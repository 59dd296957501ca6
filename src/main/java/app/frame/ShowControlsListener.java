package app.frame;

import android.view.View;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class ShowControlsListener implements View.OnClickListener {

    public final MainActivity activity;
    public ShowControlsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentStickerView must be set before this click, or the call throws
        // NullPointerException.
        activity.currentStickerView.setControlItemsHidden(false);
    }
}
