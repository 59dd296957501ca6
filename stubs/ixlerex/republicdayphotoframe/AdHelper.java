// Stand-in for the ad service (no ad network here): showAd() shows nothing.
package ixlerex.republicdayphotoframe;

public class AdHelper {
    public static void showAd() {
    }
}
