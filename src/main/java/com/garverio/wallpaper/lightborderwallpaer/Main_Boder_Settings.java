/*
 * Shows the border wallpaper settings screen and binds four seek bars and two switches to one
 * private preferences file, so each change is stored as it happens. Each switch's state also
 * decides whether its sub-setting entry is shown, and those entries open further screens. Settings
 * travel through the clipboard as text. Export copies what Adapter_B_Two produces, and import
 * accepts a prefixed or bracketed string, then restarts the screen so the controls reread the
 * stored values. Tapping the deactivate entry shows an interstitial ad if one has loaded and
 * clears this app's live wallpaper once it closes, or clears it at once otherwise.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class Main_Boder_Settings extends AppCompatActivity {
    public TextView showNotchSettings;
    public TextView showImageSettings;
    public TextView deactive;
    public SharedPreferences prefs;
    private static Dialog ad_dialog;
    Animation animbounce;
    /**
     * Each onCreate makes a fresh ad for its own instance of this screen.
     */
    InterstitialAd mBaseInterstitialAd;
    private FrameLayout adContainerView;

    /**
     * Connects one seek bar to one int preference. The stored value, or 0 if absent, is set before
     * the listener is attached, so restoring the position writes nothing back. After that, every
     * progress step, whether dragged or not, is saved at once with apply.
     */
    private void bindSeekBar(int seekbarId, final String prefName) {
        SeekBar seekBar = findViewById(seekbarId);
        seekBar.setProgress(this.prefs.getInt(prefName, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Main_Boder_Settings.this.prefs.edit().putInt(prefName, progress).apply();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Applies the plain entry list that follows the BORDERLIGHT_SET prefix, through the same entry
     * handling as a bracketed import.
     */
    public boolean applyImportedSettings(String settingString) {
        return new Adapter_B_Two(this).importSettings(settingString);
    }

    /**
     * The image flag ends up true only when request 1 returns RESULT_OK with data
     * and importImage does not throw. Every other outcome clears the flag, including results for
     * other request codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    new Adapter_B_One().importImage(data.getData(),
                            this);
                    this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage",
                            true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed to set image!", Toast.LENGTH_LONG).show();
                    this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage",
                            false).apply();
                }
            } else {
                this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage",
                        false).apply();
            }
        } else {
            this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage",
                    false).apply();
        }
    }

    /**
     * Creates the interstitial for this instance and wires its close event to DeactiveFun, so the
     * wallpaper is cleared only after the user dismisses the ad. The other callbacks only pass
     * through to the base listener.
     */
    public void initAdmobInterstitial() {
        mBaseInterstitialAd = new InterstitialAd(this);
        mBaseInterstitialAd.setAdUnitId(UtilsData.admobfull);
        mBaseInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                DeactiveFun();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Starts one ad request. It does nothing if initAdmobInterstitial has not created the ad yet,
     * so the two must run in that order, as onCreate does.
     */
    public void loadAdmobInterstitial() {
        if (mBaseInterstitialAd != null) {
            mBaseInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Both paths end in DeactiveFun: at once when no ad exists or none has loaded, otherwise
     * through onAdClosed once the shown ad is dismissed.
     */
    public void showAdmobIntrestitial() {
        if (mBaseInterstitialAd == null || !mBaseInterstitialAd.isLoaded()) {
            DeactiveFun();
        } else {
            mBaseInterstitialAd.show();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.border_settings_constratint);
        initAdmobInterstitial();
        loadAdmobInterstitial();
        this.showNotchSettings  = findViewById(R.id.showNotchSettings);
        this.showImageSettings = findViewById(R.id.showImageSettings);
        this.deactive = findViewById(R.id.diactive);
        // Both sub-setting entries start hidden; each is shown again below once its switch has its
        // stored state.
        this.showImageSettings.setVisibility(View.GONE);
        this.showNotchSettings.setVisibility(View.GONE);
        this.animbounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.deactive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAdmobIntrestitial();
            }
        });
        // prefs is first assigned here, after the deactivate listener is set but before any seek
        // bar or switch reads it. A reader moved above this line would hit a null field.
        this.prefs = getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);
        // Each seek bar id is paired with the exact key its value is saved under; the border size
        // key has a different form from the others and must be matched as written.
        bindSeekBar(R.id.seekBarSpeed, "com.edge.borderlight.livewallpaper.borderlightwall.cyclespeed");
        bindSeekBar(R.id.seekBarBorderSize, "edge.light.bordersize");
        bindSeekBar(R.id.seekBarRadiusBottom, "com.edge.borderlight.livewallpaper.borderlightwall.radiusbottom");
        bindSeekBar(R.id.seekBarRadiusTop, "com.edge.borderlight.livewallpaper.borderlightwall.radiustop");
        Switch switchNotch = findViewById(R.id.switchNotch);
        // The stored state is applied before the listener exists, so this setChecked runs no
        // listener code. That is why visibility is set separately just below.
        switchNotch.setChecked(this.prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch", false));
        switchNotch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    showNotchSettings.setVisibility(View.VISIBLE);
                } else {
                    showNotchSettings.setVisibility(View.GONE);
                }
                Main_Boder_Settings.this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch", isChecked).apply();
            }
        });
        if (switchNotch.isChecked()) {
            this.showNotchSettings.setVisibility(View.VISIBLE);
        } else {
            this.showNotchSettings.setVisibility(View.GONE);
        }
        Switch switchImage = findViewById(R.id.switchImage);
        // As with the notch switch, restoring the stored state here does not call ensureImage,
        // because the listener is attached afterwards.
        switchImage.setChecked(this.prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", false));
        switchImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    showImageSettings.setVisibility(View.VISIBLE);
                } else {
                    showImageSettings.setVisibility(View.GONE);
                }
                // Turning the switch off always stores false. Turning it on stores true only when
                // ensureImage returns true; otherwise the flag keeps its old value while the
                // switch stays checked, until onResume resets the switch from the flag.
                if (!isChecked || new Adapter_B_One().ensureImage(Main_Boder_Settings.this)) {
                    Main_Boder_Settings.this.prefs.edit().putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", isChecked).apply();
                }
            }
        });
        if (switchImage.isChecked()) {
            this.showImageSettings.setVisibility(View.VISIBLE);
        } else {
            this.showImageSettings.setVisibility(View.GONE);
        }
        // Each entry plays the bounce animation and opens its own settings screen without waiting
        // for the animation to finish.
        this.showNotchSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showNotchSettings.startAnimation(animbounce);
                Main_Boder_Settings.this.startActivity(new Intent(Main_Boder_Settings.this,BorderSetings.class));
            }
        });
        this.showImageSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showImageSettings.startAnimation(animbounce);
                Main_Boder_Settings.this.startActivity(new Intent(Main_Boder_Settings.this, Img_Wallpaper_Settings.class));
            }
        });
        findViewById(R.id.copySettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A null export means failure. The return after a successful copy keeps the
                // failure toast from also showing.
                String exportedData = new Adapter_B_Two(Main_Boder_Settings.this).exportSettings();
                if (exportedData != null) {
                    ((ClipboardManager) Main_Boder_Settings.this.getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Borderlight border_settings", exportedData));
                    Toast.makeText(Main_Boder_Settings.this, "Activity_Settings copied to clipboard!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Main_Boder_Settings.this, "Failed to export border_settings!", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.importSettings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Any missing piece in this chain, such as an empty clipboard or an item
                    // without text, throws and lands in the catch below, which shows the failure
                    // toast.
                    String clipboardData = ((ClipboardManager) Main_Boder_Settings.this.getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
                    // The prefix is 15 characters long, so substring(15) passes on only what
                    // follows it; for example, BORDERLIGHT_SETabc passes abc.
                    if (clipboardData.startsWith("BORDERLIGHT_SET")) {
                        if (Main_Boder_Settings.this.applyImportedSettings(clipboardData.substring(15))) {
                            Toast.makeText(Main_Boder_Settings.this, "Activity_Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            // Finishing and restarting with the same intent rebuilds the screen,
                            // so the seek bars and switches reread the newly imported preferences.
                            Intent okSettingsIntent = Main_Boder_Settings.this.getIntent();
                            Main_Boder_Settings.this.finish();
                            Main_Boder_Settings.this.startActivity(okSettingsIntent);
                        } else {
                            Toast.makeText(Main_Boder_Settings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                        }
                    } else if (clipboardData.startsWith("[") && clipboardData.endsWith("]")) {
                        if (new Adapter_B_Two(Main_Boder_Settings.this).importSettings(clipboardData)) {
                            Toast.makeText(Main_Boder_Settings.this, "Activity_Settings successfully imported from clipboard", Toast.LENGTH_LONG).show();
                            Intent okSettingsIntent = Main_Boder_Settings.this.getIntent();
                            Main_Boder_Settings.this.finish();
                            Main_Boder_Settings.this.startActivity(okSettingsIntent);
                        } else {
                            Toast.makeText(Main_Boder_Settings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Main_Boder_Settings.this, "Clipboard does not contain Borderlight border_settings!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Main_Boder_Settings.this, "Failed to import border_settings!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Lets the window extend past the screen decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Always plays the bounce, but clears the wallpaper only when the active live wallpaper comes
     * from this app's package. getWallpaperInfo is null for a static wallpaper, so in that case
     * nothing else happens.
     */
    public void DeactiveFun() {
        deactive.startAnimation(animbounce);
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        if (myWallpaperManager.getWallpaperInfo() != null && myWallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
            try {
                // If clear throws an IOException, the jump to StartActivity is skipped and the
                // error is only printed.
                myWallpaperManager.clear();
                Intent homeIntent = new Intent(Main_Boder_Settings.this, StartActivity.class);
                startActivity(homeIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * onActivityResult runs before onResume, so a flag it has just set or cleared reaches the
     * switch here. setChecked calls the listener only when the state actually changes, and that
     * call also updates the image entry's visibility.
     */
    public void onResume() {
        super.onResume();
        ((Switch) findViewById(R.id.switchImage)).setChecked(this.prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", false));
    }

/**
 * Finishes this screen through the default back handling, then opens StartActivity.
 */
@Override
        public void onBackPressed () {
            super.onBackPressed();
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
        }
    }
