package app.frame;

import android.view.View;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class PathPickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity.FontAdapter parent;

    public PathPickListener(MainActivity.FontAdapter fontAdapter, int index) {
        parent = fontAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        // The chosen font becomes the default and is also written to slot 1 of fontArgs.
        parent.mainActivity.defaultFont = parent.mainActivity.fontFamilies[index];
        parent.mainActivity.fontArgs[1] = parent.mainActivity.fontFamilies[index];
        // Applies to the text sticker at selectedIndex (the newest one); selectedIndex must be at least
        // 1, or get() throws.
        parent.mainActivity.applyTextStyle(parent.mainActivity.textStickers.get(parent.mainActivity.selectedIndex-1),parent.mainActivity.currentFontStyle);
        parent.notifyDataSetChanged();
    }
}
