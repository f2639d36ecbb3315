package com.garverio.wallpaper.lightborderwallpaer;

/**
 * Ad unit ids that the screens hand to the ad services.
 */
public class UtilsData {
    public static String admobfull = "ca-app-pub-3940256099942544/1033173712";
    public static String fbNative = "YOUR_PLACEMENT_ID";
    public static String fbfull = "YOUR_PLACEMENT_ID";
}
