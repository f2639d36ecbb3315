// Stand-in for the ad service's settings: ads are not rebuilt here.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
