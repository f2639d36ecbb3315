/*
 * Packs a fixed set of wallpaper settings into one text string and restores them, using the same
 * shared-preferences file that BorderHelp fills with defaults. The constructor fills two key sets,
 * one for integers and one for booleans. Export walks both sets and formats each stored value as a
 * short "key:value" entry. It joins the entries with '_', then gzips and Base64-encodes the result
 * inside square brackets. Import reverses this and writes only keys found in the sets, committing
 * all of them together or none if any entry fails.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Adapter_B_Two {
    private Context context;
    private SharedPreferences prefs;
    private Set<String> intKeys = new HashSet<>();
    private Set<String> boolKeys = new HashSet<>();

    public Adapter_B_Two(Context context) {
        this.context = context;
        // Same file name that BorderHelp writes its defaults into, so both see the same values.
        this.prefs = context.getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", Context.MODE_PRIVATE);
        this.intKeys.add("edge.light.bordersize");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.bordersizelockscreen");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.cyclespeed");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationlocked");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationunlocked");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilitylocked");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilityunlocked");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.notchfullnessbottom");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.notchwidth");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.notchheight");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.notchradiusbottom");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.notchradiustop");
        this.intKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.radiustop");
        this.boolKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch");
        this.boolKeys.add("com.edge.borderlight.livewallpaper.borderlightwall.enableimage");
    }

    // Entries are "key:value", separated by '_'
    private String buildSettingsData() {
        StringBuilder stringBuilder = new StringBuilder();
        // HashSet order is unspecified, so entry order can differ between runs; this is harmless
        // because import matches each entry by key.
        for (String key : this.intKeys) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('_');
            }
            stringBuilder.append(formatIntEntry(key));
        }
        // intKeys is never empty, so the builder already holds text when this loop runs and the
        // unconditional separator never leads the result, e.g. "..._enablenotch:1_enableimage:0".
        for (String key : this.boolKeys) {
            stringBuilder.append('_');
            stringBuilder.append(formatBoolEntry(key));
        }
        return stringBuilder.toString();
    }

    // GZIP + Base64 (NO_WRAP), wrapped in square brackets
    private String compress(String data) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(data.getBytes());
            // Closing the gzip stream before toByteArray flushes the remaining compressed data and
            // the trailer; reading the buffer earlier would give a truncated stream.
            gZIPOutputStream.close();
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return "[" + new String(Base64.encode(toByteArray, Base64.NO_WRAP)) + "]";
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null instead of an exception, and exportSettings passes that null
            // through unchanged.
            return null;
        }
    }

    private String decompress(String text) throws IOException {
        try {
            // The first and last characters are dropped as the brackets compress added. Input
            // shorter than two characters makes substring throw, which the catch below turns into
            // an IOException.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(text.substring(1, text.length() - 1), Base64.NO_WRAP));
            GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            StringBuilder stringBuilder = new StringBuilder();
            byte[] buffer = new byte[32];
            while (true) {
                int read = gZIPInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(new String(buffer, 0, read));
            }
            gZIPInputStream.close();
            byteArrayInputStream.close();
            return stringBuilder.toString();
        } catch (Throwable th) {
            throw new IOException(th);
        }
    }

    private String formatBoolEntry(String key) {
        // Any value other than true, including a key never saved, exports as "0".
        return key.replace("com.edge.borderlight.livewallpaper.borderlightwall.", "") + ":" + (this.prefs.getBoolean(key, false) ? "1" : "0");
    }

    private String formatIntEntry(String key) {
        // The shared prefix is removed to shorten the text, giving entries such as
        // "cyclespeed:10". importSettings prepends it again before matching, unless the key
        // matches without it.
        return key.replace("com.edge.borderlight.livewallpaper.borderlightwall.", "") + ":" + Integer.toString(this.prefs.getInt(key, 0));
    }

    /**
     * Keys never saved export as 0 or "0", so importing the result stores those zeros explicitly.
     */
    public String exportSettings() {
        return compress(buildSettingsData());
    }

    public boolean importSettings(String settings) {
        try {
            // Takes the bracketed export or the plain entry list inside it. Entries whose key is
            // in neither set are skipped without error.
            String[] entries = (settings.startsWith("[") ? decompress(settings) : settings).split("_");
            // All writes go to one editor that is applied only after every entry is parsed, so a
            // bad entry anywhere leaves the stored settings unchanged.
            SharedPreferences.Editor edit = this.prefs.edit();
            for (String entry : entries) {
                // An entry without ':' makes parts[1] throw, so the method returns false. An empty
                // input gives one empty entry that matches no key and is skipped, so the result is
                // still true.
                String[] parts = entry.split(":");
                // Keys exported without the shared prefix, such as the border size, match as they
                // are.
                String key = this.intKeys.contains(parts[0]) ? parts[0] : "com.edge.borderlight.livewallpaper.borderlightwall." + parts[0];
                // For "cyclespeed:10" the bare key is not in intKeys, so the prefixed key is
                // looked up and found, and 10 is stored. A later duplicate entry overwrites an
                // earlier one.
                if (this.intKeys.contains(key)) {
                    edit.putInt(key, Integer.parseInt(parts[1]));
                } else if (this.boolKeys.contains(key)) {
                    // The image flag is written only when canUseImage on a new Adapter_B_One
                    // returns true; otherwise its stored value is left as it was.
                    if (!key.equals("com.edge.borderlight.livewallpaper.borderlightwall.enableimage") || new Adapter_B_One().canUseImage(this.context)) {
                        edit.putBoolean(key, parts[1].equals("1"));
                    }
                }
            }
            edit.apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
