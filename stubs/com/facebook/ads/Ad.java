// Stand-in for the ad service's ad: ads are not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
