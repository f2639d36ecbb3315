/*
 * Settings screen for the wallpaper's background image: four seek bars write the visibility and
 * desaturation keys that drawFrame blends each frame, and a button opens a system picker whose
 * result is handed to Adapter_B_One.saveImage. onResume sets the image switch from
 * Adapter_B_One.canUseImage, and since resume follows a returned pick, that check has the last
 * word over the switch set in onActivityResult. A native ad is requested only when a network
 * connection is reported. The close button and Back both open Main_Boder_Settings and finish this
 * activity.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class Img_Wallpaper_Settings extends AppCompatActivity {

    TextView setBgImage, closeImageSettings;
    Animation animbounce;

    /**
     * Set to this activity in onCreate and used as the context for inflating the ad views.
     */
    public Activity setting_activity;

    RelativeLayout adsLayout;

    private LinearLayout adView;

    public SharedPreferences prefs;


    public NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;


    /**
     * Any exception while querying connectivity, such as a missing permission, counts as offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    private void loadNativeAd() {

        adsLayout = findViewById(R.id.ad_layout);

        // The placement comes from UtilsData.fbNative; the ad is loaded asynchronously and shown
        // by onAdLoaded.
        nativeAd = new NativeAd(this, UtilsData.fbNative);

        // Retrieve ad from  Facebook data source
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Hides the ad area when the loaded ad is not the one this
                                // activity currently holds.
                                if (nativeAd == null || nativeAd != ad) {
                                    //Ad load failed.
                                    adsLayout.setVisibility(View.GONE);

                                    return;
                                }
                                adsLayout.setVisibility(View.VISIBLE);
                                /// inflate as usual
                                inflateAd(nativeAd);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad click callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback

                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }
                        })
                        .build());

    }


    /**
     * Builds the native ad view inside native_ad_img_setting, fills in the ad's text, adds the ad
     * choices view and registers which views react to taps.
     */
    public void inflateAd(NativeAd nativeAd) {
        // Unregister last ad

        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_img_setting);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(setting_activity);

        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);

        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The options view is put at index 0 after the container is emptied, so only one options
        // view appears.
        AdOptionsView adOptionsView = new AdOptionsView(setting_activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(nativeAd.getAdBodyText());
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // The call-to-action button is kept in the layout but made invisible when the ad has none,
        // so the layout keeps its size.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable views.
        nativeAd.registerViewForInteraction(
                adView,nativeAdMedia,nativeAdIcon, clickableViews);
    }

    private void loadAdsIfOnline() {
        if (isOnline())
            loadNativeAd();

    }

    /**
     * Links a seek bar to a preferences key, where an unset key shows as 0 here while drawFrame
     * falls back to 50 for these keys until the bar is moved.
     */
    private void bindSeekBar(int seekBarId, final String prefKey) {
        final SeekBar seekBar = findViewById(seekBarId);
        // The saved value is applied before the listener is attached, so setting the starting
        // position does not write it back.
        seekBar.setProgress(prefs.getInt(prefKey, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every move; the wallpaper reads these keys each frame, so changes show
                // while dragging.
                prefs.edit().putInt(prefKey, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Handles the picker started with request code 1; other codes, a cancelled pick or a missing
     * intent do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
        } else if (resultCode == RESULT_OK && data != null) {
            try {
                // If saving throws, the switch below is not set and a toast reports the failure.
                new Adapter_B_One().saveImage(data.getData(), this);
                prefs.edit()
                        .putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", true)
                        .apply();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to set image!", Toast.LENGTH_LONG).show();
            }
        }

    }

    public void onResume() {
        super.onResume();

        // Every resume turns the image on while an image is kept, and off while none is.
        prefs.edit()
                .putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", new Adapter_B_One().canUseImage(this))
                .apply();

    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.border_img_settings);

         setting_activity = Img_Wallpaper_Settings.this;

        loadAdsIfOnline();

        animbounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        setBgImage = findViewById(R.id.setBgImage);

        closeImageSettings = findViewById(R.id.closeImageSettings);


        // Same preferences file the wallpaper engine opens, which is how these settings reach it.
        prefs = getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);


        // The four bars cover locked and unlocked visibility and desaturation, the pairs that
        // drawFrame blends through computeProgress.
        bindSeekBar(R.id.seekBarVisibilityLocked, "com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilitylocked");
        bindSeekBar(R.id.seekBarVisibilityUnlocked, "com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilityunlocked");
        bindSeekBar(R.id.seekBarDesaturationLocked, "com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationlocked");
        bindSeekBar(R.id.seekBarDesaturationUnlocked, "com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationunlocked");


        setBgImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                setBgImage.startAnimation(animbounce);

                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(Intent.createChooser(i, "Select image"), 1);

            }
        });

        closeImageSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                closeImageSettings.startAnimation(animbounce);

                // Returns to the main settings screen by starting it anew and finishing this one,
                // instead of relying on the back stack.
                startActivity(new Intent(getApplicationContext(), Main_Boder_Settings.class));
                finish();
            }
        });

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen's decor areas.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }


    @Override
    public void onBackPressed() {
        // Back follows the same route as the close button.
        startActivity(new Intent(getApplicationContext(), Main_Boder_Settings.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad only if one was requested, since nativeAd stays null when offline.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }
}
