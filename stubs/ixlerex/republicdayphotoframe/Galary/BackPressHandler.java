// Stand-in for the ad service's back-press handler (no ad network here): handle() shows nothing.
package ixlerex.republicdayphotoframe.Galary;

public class BackPressHandler {
    public static void handle() {
    }
}
