/*
 * On a click, casts the clicked view to StickerImageView and shows its control items, so it must
 * only be attached to such views.
 */
package app.frame;

import android.view.View;

import app.StickerImageView;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class ShowControlsListener implements View.OnClickListener {

    public final MainActivity activity;
    public ShowControlsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((StickerImageView) v).setControlItemsHidden(false);
    }
}
