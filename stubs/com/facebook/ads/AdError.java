// Stand-in for the ad service's error: ads are not rebuilt here.
package com.facebook.ads;

public class AdError {
}
