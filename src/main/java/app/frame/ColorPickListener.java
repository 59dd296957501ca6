/*
 * Handles a tap on a colour cell. It sets MainActivity's text colour from the palette entry at
 * this cell's index, restyles the newest text sticker with that colour and the current font style,
 * and refreshes the colour list.
 */
package app.frame;

import android.graphics.Color;
import android.view.View;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class ColorPickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity.ColorAdapter parent;


    public ColorPickListener(MainActivity.ColorAdapter colorAdapter, int index) {
        parent = colorAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {

        // index must lie within ImageUtils.colorHexes, so it must be 0 to 19.
        parent.mainActivity.textColor = Color.parseColor(ImageUtils.colorHexes[index]);
        // Restyles the text sticker at selectedIndex (the newest one), so selectedIndex must be at least 1.
        parent.mainActivity.applyTextStyle(parent.mainActivity.textStickers.get(parent.mainActivity.selectedIndex-1),parent.mainActivity.currentFontStyle);
        parent.notifyDataSetChanged();
    }
}
