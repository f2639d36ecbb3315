/*
 * Drives each screen with Robolectric and checks which screen it starts next and which prefs it
 * writes. The helpers here are shared with the other test classes: the app's prefs file, the key
 * prefix P, a way to make this app's wallpaper the active one, and a reader for started
 * activities. The tests follow the screens in order: splash, start, help, the hub, the border
 * settings and the notch settings.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The screens, each as the manifest joins it to the next. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Prefix of most pref keys; the border size key edge.light.bordersize is used without it.
     */
    static final String P = "com.edge.borderlight.livewallpaper.borderlightwall.";

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", 0);
    }

    /**
     * Makes BorderlightWallpaperService the current wallpaper; setWallpaperComponent needs this
     * permission granted first.
     */
    static void setThisWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, BorderlightWallpaperService.class));
    }

    /** The class of the next activity the screen started, skipping the permission requests. */
    static String next(Activity activity) {
        // Started intents are removed as they are read, so each call uses them up. Intents without
        // a component or for another package are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void splashOpensStartAfterThreeSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // At 2.9 s nothing has started yet; the next 0.1 s reaches the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(StartActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensBorderHelp() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.start_button).performClick();
        assertEquals(BorderHelp.class.getName(), next(start));
    }

    @Test
    public void borderHelpWritesDefaultsOpensPickerAndGoesOnOnceActive() {
        // Storing 5 first shows that the help screen overwrites the border size with its default
        // of 20 while this wallpaper is not active.
        prefs().edit().putInt("edge.light.bordersize", 5).apply();
        BorderHelp help = Robolectric.setupActivity(BorderHelp.class);
        assertEquals(20, prefs().getInt("edge.light.bordersize", 0));
        assertEquals(158, prefs().getInt(P + "notchwidth", 0));

        help.findViewById(R.id.intro_button).performClick();
        Intent picker = shadowOf(help).getNextStartedActivity();
        // Other intents, such as permission requests, can come first, so the loop skips ahead to
        // the live wallpaper picker.
        while (!"android.service.wallpaper.CHANGE_LIVE_WALLPAPER".equals(picker.getAction())) {
            picker = shadowOf(help).getNextStartedActivity();
        }
        ComponentName named = picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(BorderlightWallpaperService.class.getName(), named.getClassName());

        // Focus returning while another wallpaper is active starts nothing. Once this wallpaper is
        // set, the same callback moves on to the hub.
        help.onWindowFocusChanged(true);
        assertNull(next(help));
        setThisWallpaper();
        help.onWindowFocusChanged(true);
        assertEquals(Settings_Border.class.getName(), next(help));
    }

    @Test
    public void borderHelpBackOpensActivateSecond() {
        BorderHelp help = Robolectric.setupActivity(BorderHelp.class);
        help.onBackPressed();
        assertEquals(Activate_Second.class.getName(), next(help));
    }

    @Test
    public void borderHelpWithThisWallpaperActiveKeepsSettings() {
        setThisWallpaper();
        prefs().edit().putInt("edge.light.bordersize", 5).apply();
        // Only create runs, and that alone already opens the hub and leaves the stored size of 5
        // in place.
        BorderHelp help = Robolectric.buildActivity(BorderHelp.class).create().get();
        assertEquals(Settings_Border.class.getName(), next(help));
        assertEquals(5, prefs().getInt("edge.light.bordersize", 0));
    }

    @Test
    public void hubDeactivatesOnlyThisWallpaperAndOpensBorderSettings() {
        Settings_Border hub = Robolectric.setupActivity(Settings_Border.class);
        // While this wallpaper is not active, deactivate starts no screen.
        hub.findViewById(R.id.dactivate).performClick();
        assertNull(next(hub));
        hub.findViewById(R.id.bordersettings).performClick();
        assertEquals(Main_Boder_Settings.class.getName(), next(hub));

        setThisWallpaper();
        // Once this wallpaper is active, deactivating leads back to StartActivity.
        hub.findViewById(R.id.dactivate).performClick();
        assertEquals(StartActivity.class.getName(), next(hub));
    }

    @Test
    public void borderSettingsWriteTheirKeysAndOpenTheirLinks() {
        prefs().edit().putBoolean(P + "enablenotch", false).apply();
        Main_Boder_Settings settings = Robolectric.setupActivity(Main_Boder_Settings.class);
        ((SeekBar) settings.findViewById(R.id.seekBarBorderSize)).setProgress(33);
        assertEquals(33, prefs().getInt("edge.light.bordersize", 0));

        View notchLink = settings.findViewById(R.id.showNotchSettings);
        // The notch link stays hidden while enablenotch is false and appears once the switch turns
        // it on.
        assertEquals(View.GONE, notchLink.getVisibility());
        ((Switch) settings.findViewById(R.id.switchNotch)).setChecked(true);
        assertTrue(prefs().getBoolean(P + "enablenotch", false));
        assertEquals(View.VISIBLE, notchLink.getVisibility());
        notchLink.performClick();
        assertEquals(BorderSetings.class.getName(), next(settings));

        ((Switch) settings.findViewById(R.id.switchImage)).setChecked(true);
        // With no kept image, turning the image switch on opens the image chooser instead of
        // enabling the image, so enableimage stays false.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(prefs().getBoolean(P + "enableimage", false));
    }

    @Test
    public void notchSettingsWriteTheirKeys() {
        BorderSetings notch = Robolectric.setupActivity(BorderSetings.class);
        ((SeekBar) notch.findViewById(R.id.seekBarNotchHeight)).setProgress(61);
        // A progress set from code is stored as well, under P plus notchheight.
        assertEquals(61, prefs().getInt(P + "notchheight", 0));
    }
}
