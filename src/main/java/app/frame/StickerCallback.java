/*
 * Implements StickerView.StickerEventListener and stores the MainActivity it is built with. It
 * declares no methods of its own.
 */
package app.frame;

import ixlerex.republicdayphotoframe.Extras.MainActivity;
import ixlerex.republicdayphotoframe.Flyingsticker.StickerView;

public class StickerCallback implements StickerView.StickerEventListener {
    public final MainActivity activity;

    public StickerCallback(MainActivity activity)
    {
        this.activity = activity;

    }
}
