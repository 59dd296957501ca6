/*
 * Sorts names by the integer made of all their digits, so "img2" comes before "img10"; digits are
 * joined, so "a1b2" counts as 12.
 */
package app.frame;

import java.util.Comparator;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class NumericNameComparator implements Comparator {
    public NumericNameComparator(MainActivity.LoadStickersTask loadStickersTask) {
    }

    @Override
    public int compare(Object first, Object second) {
        String name1 = (String) first;
        String name2 = (String) second;
        return Integer.parseInt(name1.replaceAll("\\D", "")) - Integer.parseInt(name2.replaceAll("\\D", ""));
    }
}
