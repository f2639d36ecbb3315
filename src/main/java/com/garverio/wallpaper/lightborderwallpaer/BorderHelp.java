/*
 * Entry screen that sends the user to the wallpaper settings when this app's live wallpaper is
 * already set. Otherwise it resets the stored settings to defaults and shows a button that opens
 * the system preview for BorderlightWallpaperService. onCreate chooses between these routes,
 * writes the defaults into the preferences file Adapter_B_Two also reads, and fades the screen in.
 * When the window regains focus after the preview, onWindowFocusChanged checks again and moves on
 * to Settings_Border if the wallpaper is now active. Pressing back opens Activate_Second instead.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class BorderHelp extends AppCompatActivity {
    Animation animbounce;
    /**
     * Set only after the defaults are written, so the focus handler acts only for an instance that
     * showed the intro; it stays false on the early-exit route.
     */
    boolean setupDone;
    Button intro_button;

    /**
     * On API 23 and later this asks for external-storage write access with request code 1; older
     * versions grant it at install, so nothing is asked.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.border_help);

        requestPermission();
        checkSystemWritePermission();

        this.intro_button = findViewById(R.id.intro_button);
        this.animbounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.setupDone = false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // getWallpaperInfo returns null when a static image is the wallpaper, so the null check
        // must come first. Only a live wallpaper from this package skips the intro.
        if (wallpaperManager.getWallpaperInfo() != null && wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
            startActivity(new Intent(this, Settings_Border.class));
            finish();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Execution would continue after finish(), so return here to keep the saved settings.
            return;
        }
        // Only reached while this app's wallpaper is not active: these defaults replace any
        // values saved earlier.
        SharedPreferences.Editor edit = getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE).edit();
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.cyclespeed", 10);
        edit.putInt("edge.light.bordersize", 20);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.bordersizelockscreen", 20);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.radiusbottom", 76);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.radiustop", 96);
        edit.putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch", true);
        edit.putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", false);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.notchwidth", 158);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.notchheight", 80);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.notchradiustop", 28);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.notchradiusbottom", 50);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.notchfullnessbottom", 82);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilitylocked", 100);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilityunlocked", 40);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationlocked", 0);
        edit.putInt("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationunlocked", 50);
        edit.apply();
        this.setupDone = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // The window background fades from transparent to opaque black over 1000 ms after a 300 ms
        // delay.
        ObjectAnimator backgroundFade = ObjectAnimator.ofObject(getWindow().getDecorView(), "backgroundColor", new ArgbEvaluator(), Color.TRANSPARENT, Color.BLACK);
        backgroundFade.setInterpolator(new DecelerateInterpolator());
        backgroundFade.setStartDelay(300);
        backgroundFade.setDuration(1000);
        // The button fade has no start delay, so the button appears over the first 1000 ms while
        // the background only starts darkening at 300 ms.
        ObjectAnimator buttonFade = ObjectAnimator.ofFloat(findViewById(R.id.intro_button), "alpha", 0.0f, 1.0f).setDuration(1000);
        // with() starts both animators together, and each keeps its own delay and duration.
        animatorSet.play(backgroundFade).with(buttonFade);
        animatorSet.start();
        this.intro_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BorderHelp.this.Introbtn();
            }
        });
    }

    private void Introbtn() {
        // The component extra makes the system open the preview for this service directly rather
        // than the general wallpaper list.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, BorderlightWallpaperService.class));
        startActivity(intent);
        // Must follow startActivity to replace the default transition for that launch.
        overridePendingTransition(R.anim.introfadein, R.anim.introfadeout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for request code 101 are swallowed here; the storage request made with code 1
        // still reaches the superclass.
        if (requestCode != 101) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below API 23 this reports false; otherwise it reports whether the app may change system
     * settings.
     */
    private boolean checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return Settings.System.canWrite(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns here when the preview closes. If the user applied the wallpaper, the
        // settings screen opens; otherwise the intro stays so the button can be pressed again.
        if (hasFocus && this.setupDone) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager.getWallpaperInfo() == null || !wallpaperManager.getWallpaperInfo().getPackageName().equals(getPackageName())) {
                return;
            }
            startActivity(new Intent(this, Settings_Border.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Activate_Second is started after the default back handling, and finish() keeps this
        // screen out of the back stack.
        startActivity(new Intent(getApplicationContext(), Activate_Second.class));
        finish();
    }
}
