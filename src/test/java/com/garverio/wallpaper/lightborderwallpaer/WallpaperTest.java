/*
 * Runs the wallpaper engine on a bitmap-backed surface and reads pixels from its frames. Before
 * each test, plainBorder turns off the corner radii, the notch and the image, so the border is a
 * plain rectangle. Each test sets prefs, builds the holder, which creates the engine and makes it
 * visible, and then lets frames run in real time before checking pixels. The notch test also
 * changes a pref while the engine is running.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import static com.garverio.wallpaper.lightborderwallpaer.ScreensTest.P;
import static com.garverio.wallpaper.lightborderwallpaer.ScreensTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The wallpaper's frames, drawn on a surface the test hands the engine as the picker would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Before
    public void plainBorder() {
        // Radii of 0 keep the border straight at the middle column, where the pixel checks look.
        prefs().edit().putInt(P + "radiustop", 0).putInt(P + "radiusbottom", 0)
                .putBoolean(P + "enablenotch", false).putBoolean(P + "enableimage", false).apply();
    }

    /** Only the inner half of the stroke shows, so a border of size n colours the top n / 2 rows. */
    private static void assertBorderSize(Bitmap frame, int size) {
        // For size 40 this checks that row 17 is opaque and row 22 is clear, 3 rows inside and 2
        // rows outside the 20-row edge, which leaves room for antialiasing.
        assertEquals(255, Color.alpha(frame.getPixel(frame.getWidth() / 2, size / 2 - 3)));
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, size / 2 + 2)));
    }

    @Test
    public void frameStrokesTheBorderAtItsSize() {
        // The lock screen size of 10 differs from the main size of 40, so the check shows which
        // size was drawn.
        prefs().edit().putInt("edge.light.bordersize", 40).putInt(P + "bordersizelockscreen", 10).apply();
        BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(300, 500);
        wallpaper.runFrames(1400);
        assertBorderSize(wallpaper.frame, 40);
        assertNotNull(wallpaper.engine.onComputeColors());
    }

    @Test
    public void lockedFrameUsesTheLockScreenSize() {
        prefs().edit().putInt("edge.light.bordersize", 10).putInt(P + "bordersizelockscreen", 40).apply();
        Context app = RuntimeEnvironment.getApplication();
        // Restricted input mode makes the keyguard report locked, and the check expects the lock
        // screen size of 40 rather than the main size of 10.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(300, 500);
        wallpaper.runFrames(1400);
        assertBorderSize(wallpaper.frame, 40);
    }

    @Test
    public void turningTheNotchOnRebuildsThePath() {
        prefs().edit().putInt("edge.light.bordersize", 10).putInt(P + "notchwidth", 40).putInt(P + "notchheight", 80)
                .putInt(P + "notchradiustop", 10).putInt(P + "notchradiusbottom", 10).apply();
        BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(300, 500);
        wallpaper.runFrames(100);
        // Pixel (150, 40) sits on the middle column, 40 rows down. It is clear with no notch and
        // black once a notch 40 wide and 80 high is drawn.
        assertEquals(0, Color.alpha(wallpaper.frame.getPixel(150, 40)));
        // Set while the engine is running, so the following frames must pick up the change and
        // rebuild the path.
        prefs().edit().putBoolean(P + "enablenotch", true).apply();
        wallpaper.runFrames(100);
        assertEquals(Color.BLACK, wallpaper.frame.getPixel(150, 40));
    }

    @Test
    public void pickedImageIsKeptAndDrawn() throws Exception {
        // Full visibility and no desaturation keep the image's green unchanged in the drawn frame.
        prefs().edit().putInt(P + "imagevisibilityunlocked", 100).putInt(P + "imagedesaturationunlocked", 0).apply();
        Bitmap picked = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/picked.png");
        // The content resolver serves these PNG bytes for the uri, just as a picker's result would
        // point to them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Img_Wallpaper_Settings settings = Robolectric.setupActivity(Img_Wallpaper_Settings.class);
        assertFalse(prefs().getBoolean(P + "enableimage", false));
        settings.findViewById(R.id.setBgImage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // Answering request code 1 with the uri makes the screen keep the image, enable it and set
        // hasnewimage.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(new Adapter_B_One().canUseImage(settings));
        assertTrue(prefs().getBoolean(P + "enableimage", false));
        assertTrue(prefs().getBoolean(P + "hasnewimage", false));

        // The new engine loads the kept image; pixel (150, 250) is the centre of the 300 x 500
        // frame.
        BitmapSurfaceHolder wallpaper = new BitmapSurfaceHolder(300, 500);
        wallpaper.runFrames(100);
        assertEquals(Color.GREEN, wallpaper.frame.getPixel(150, 250));
    }
}
