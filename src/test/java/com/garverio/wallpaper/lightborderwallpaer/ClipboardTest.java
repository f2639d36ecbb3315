/*
 * Checks the settings screen's copy and import buttons against the clipboard service. Each test
 * starts from known prefs (border size 30, cycle speed 7, notch on), written before the screen
 * opens. It then places text on the clipboard, clicks import, and reads the latest toast and the
 * prefs. The tests cover the bracketed form that copy produces, the BORDERLIGHT_SET text form and
 * rejected input.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import static com.garverio.wallpaper.lightborderwallpaer.ScreensTest.P;
import static com.garverio.wallpaper.lightborderwallpaer.ScreensTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Copying the settings to the clipboard and importing them back through the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    private Main_Boder_Settings settings;

    @Before
    public void openSettings() {
        // Written before setupActivity so the screen starts from these values; the failure test
        // later checks that they survive.
        prefs().edit().putInt("edge.light.bordersize", 30).putInt(P + "cyclespeed", 7)
                .putBoolean(P + "enablenotch", true).apply();
        settings = Robolectric.setupActivity(Main_Boder_Settings.class);
    }

    /**
     * Text of the first item of the current clip; it throws if nothing has been placed there.
     */
    private String clip() {
        return ((ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Import reads only from the clipboard, so the text is put there first and then the button is
     * clicked.
     */
    private void importText(String text) {
        ((ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("test", text));
        settings.findViewById(R.id.importSettings).performClick();
    }

    @Test
    public void copiedSettingsImportBackWhole() {
        settings.findViewById(R.id.copySettings).performClick();
        String copied = clip();
        assertTrue(copied.startsWith("["));
        // Changing every value before the import makes the later asserts prove that the values
        // came from the clip.
        prefs().edit().putInt("edge.light.bordersize", 1).putInt(P + "cyclespeed", 1)
                .putBoolean(P + "enablenotch", false).apply();

        importText(copied);
        assertEquals("Activity_Settings successfully imported from clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals(30, prefs().getInt("edge.light.bordersize", 0));
        assertEquals(7, prefs().getInt(P + "cyclespeed", 0));
        assertTrue(prefs().getBoolean(P + "enablenotch", false));
    }

    @Test
    public void borderlightSetTextApplies() {
        // Each pair is name:value and pairs are joined by underscores; short names land under P,
        // edge.light.bordersize keeps its full name, and 0 turns the boolean off.
        importText("BORDERLIGHT_SETcyclespeed:12_edge.light.bordersize:44_enablenotch:0");
        assertEquals("Activity_Settings successfully imported from clipboard", ShadowToast.getTextOfLatestToast());
        assertEquals(12, prefs().getInt(P + "cyclespeed", 0));
        assertEquals(44, prefs().getInt("edge.light.bordersize", 0));
        assertFalse(prefs().getBoolean(P + "enablenotch", true));
    }

    @Test
    public void wrongTextGivesItsMessageAndChangesNothing() {
        importText("hello");
        assertEquals("Clipboard does not contain Borderlight border_settings!", ShadowToast.getTextOfLatestToast());

        // Bracketed text passes the first check but cannot be read, so it gives the second
        // message.
        importText("[H4sIAAAAdamaged]");
        assertEquals("Failed to import border_settings!", ShadowToast.getTextOfLatestToast());

        // A bad value after a good one leaves both keys unchanged: cycle speed stays 7, not 3, so
        // the import applies all or nothing.
        importText("BORDERLIGHT_SETcyclespeed:3_edge.light.bordersize:x");
        assertEquals("Failed to import border_settings!", ShadowToast.getTextOfLatestToast());
        assertEquals(30, prefs().getInt("edge.light.bordersize", 0));
        assertEquals(7, prefs().getInt(P + "cyclespeed", 0));
    }
}
