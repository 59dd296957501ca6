/*
 * On a tap, broadcasts an intent with action "sticker" carrying the tapped position under "pos",
 * then finishes the sticker activity, so any receiver registered for that action learns the
 * choice.
 */
package app.frame;

import android.content.Intent;
import android.view.View;

import ixlerex.republicdayphotoframe.Extras.StickerActivity;

public class StickerClickListener implements View.OnClickListener {
    public final StickerActivity.StickerAdapter adapter;
    public final int position;


    public StickerClickListener(StickerActivity.StickerAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("sticker");
        intent.putExtra("pos", this.position);
        this.adapter.activity.sendBroadcast(intent);
        adapter.activity.finish();
    }
}
