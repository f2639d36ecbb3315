/*
 * Hosts a small menu with two entries, deactivate and border settings, and shows a full-screen ad
 * before each tap's action when one is ready. If the device is online at creation, it requests one
 * interstitial and one native ad; the native ad is drawn into the page when its own load
 * completes. A tap records which action it stands for in adsclick, then either shows the loaded
 * interstitial or runs the action directly. The dismissal callback reads adsclick to run the
 * action afterwards, and back presses follow the same path with finishing as the action.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Settings_Border extends AppCompatActivity {
    LinearLayout deactive,bordersettings;
    /**
     * Reference to the current instance. It is set in onCreate before ads load, because inflateAd
     * builds its views from it.
     */
    public Activity setting_activity;
    private LinearLayout adView;
    RelativeLayout adsLayout;

    public NativeAd nativeAd;

    /**
     * Reports true for an active network that is connected or connecting. No active network, or
     * any exception while asking, counts as offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnectedOrConnecting());
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * The listener compares the loaded ad with the nativeAd field. A load that finishes for an ad
     * no longer held there hides the ad area instead of drawing it.
     */
    private void loadNativeAd() {
        adsLayout = findViewById(R.id.ad_layout);
        nativeAd = new NativeAd(this, UtilsData.fbNative);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(
                new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if ((nativeAd == null) || (nativeAd != ad)) {
                            adsLayout.setVisibility(View.GONE);
                        } else {
                            adsLayout.setVisibility(View.VISIBLE);
                            inflateAd(nativeAd);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }
        ).build());
    }

    private NativeAdLayout nativeAdLayout;

    /**
     * Inflates the ad card into the native ad layout, fills its text from the loaded ad and
     * registers it so the ad library tracks views and clicks. unregisterView first clears any
     * earlier registration of the same ad.
     */
    public void inflateAd(NativeAd ad) {
        ad.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_setting);
        LayoutInflater inflater = LayoutInflater.from(setting_activity);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(setting_activity, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(ad.getAdBodyText());

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable; the rest of the
        // card is registered as the ad view without being a click target.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * If the device is offline at creation, neither ad is requested and both fields stay null; the
     * click handlers check for null before use.
     */
    private void loadAdsIfOnline() {

        if (isOnline()) {
            loadFBFullAds();

            loadNativeAd();
        }
    }

    InterstitialAd ad_fb_interstitial;
    /**
     * Selects the action that runs once the interstitial is dismissed: 1 deactivates, 2 opens
     * border settings and 3 finishes, while any other value runs nothing. Each tap sets it before
     * showing the ad.
     */
    int adsclick;

    private void loadFBFullAds() {
        ad_fb_interstitial = new InterstitialAd(this, UtilsData.fbfull);
        ad_fb_interstitial.loadAd(ad_fb_interstitial.buildLoadAdConfig().withAdListener(
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (adsclick == 1) {
                            DeactiveELFun();
                        } else if (adsclick == 2) {
                            BorderSetting();
                        } else if (adsclick == 3) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }
        ).build());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.border_act_settings);
        setting_activity=this;
        loadAdsIfOnline();
        deactive = findViewById(R.id.dactivate);
        bordersettings= findViewById(R.id.bordersettings);

        deactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsclick=1;
                if (isOnline()) {
                    // Online without a loaded ad, the action runs at once. Offline it also runs at
                    // once, even if an ad loaded earlier.
                    if (ad_fb_interstitial == null || !ad_fb_interstitial.isAdLoaded()) {
                        DeactiveELFun();
                    } else {
                        ad_fb_interstitial.show();
                    }
                } else {
                    DeactiveELFun();

                }
            }
        });
       bordersettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsclick=2;
                if (isOnline()) {
                    if (ad_fb_interstitial == null || !ad_fb_interstitial.isAdLoaded()) {
                        BorderSetting();
                    } else {
                        ad_fb_interstitial.show();
                    }
                }else{
                BorderSetting();
                }

            }
        });
    }



    /**
     * Clears the wallpaper and returns to StartActivity only when the active live wallpaper comes
     * from this package; otherwise the tap has no visible effect.
     */
    private void DeactiveELFun() {


        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Settings_Border.this);
        if ((wallpaperManager.getWallpaperInfo() != null)
                && wallpaperManager.getWallpaperInfo().getPackageName()
                .equals(getPackageName())) {
            try {
                wallpaperManager.clear();
                Intent intent = new Intent(
                        Settings_Border.this, StartActivity.class);
                startActivity(intent);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    private void BorderSetting() {
        startActivity(new Intent(Settings_Border.this,Main_Boder_Settings.class));
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before the activity is torn down; either may be null when the
        // screen was opened offline.
        if (ad_fb_interstitial != null) ad_fb_interstitial.destroy();
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the taps, back does not check connectivity. A loaded interstitial is shown, and
        // finishing waits for its dismissal with adsclick set to 3.
        adsclick=3;
        if (ad_fb_interstitial != null && ad_fb_interstitial.isAdLoaded()) {
            ad_fb_interstitial.show();
        } else {
            finish();
        }

    }
}
