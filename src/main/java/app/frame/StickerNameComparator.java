/*
 * Orders sticker names by the integer built from all their digits, so "7.png" comes before
 * "12.png" even though plain text order would put it after.
 */
package app.frame;

import java.util.Comparator;

import ixlerex.republicdayphotoframe.Extras.StickerActivity;

public class StickerNameComparator implements Comparator {
    public StickerNameComparator(StickerActivity.LoadStickersTask loadStickersTask) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        String name1 = (String) o1;
        String name2 = (String) o2;
        return Integer.parseInt(name1.replaceAll("\\D", "")) - Integer.parseInt(name2.replaceAll("\\D", ""));
    }
}
