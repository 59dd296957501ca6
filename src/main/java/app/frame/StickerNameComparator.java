package app.frame;

import java.util.Comparator;

import ixlerex.republicdayphotoframe.Extras.StickerActivity;

public class StickerNameComparator implements Comparator {
    public StickerNameComparator(StickerActivity.LoadStickersTask loadStickersTask) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Orders by the digits inside each name, so "10" sorts after "9". A name with no digits
        // throws NumberFormatException.
        String s1 = (String) o1;
        String s = (String) o2;
        return Integer.parseInt(s1.replaceAll("\\D", "")) - Integer.parseInt(s.replaceAll("\\D", ""));
    }
}
