/*
 * Shows the splash layout while an interstitial ad loads. After a fixed 3000 ms delay it either
 * shows the ad or moves straight on to StartActivity. When the ad is shown, StartActivity opens
 * only once the user closes it.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity  extends Activity {
    boolean showInterstitial;
    InterstitialAd mInterstitialAd;
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_activity_splash);


        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(UtilsData.admobfull);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
            }

            public void onAdOpened() {
            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {
                // The flag ties the close event to the ad the delayed step showed; only then does
                // closing the ad open StartActivity and end the splash.
                if (showInterstitial) {
                    startActivity(new Intent(SplashActivity.this, StartActivity.class));
                    finish();
                }
            }
        });
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {

                // The ad gets one chance. If it has not loaded by the time this runs, the splash
                // moves on, and a later load is never shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    showInterstitial = true;


                } else {
                    startActivity(new Intent(SplashActivity.this,StartActivity.class));
                    finish();
                }


            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the 3 s have passed drops the pending step, so no screen opens later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
