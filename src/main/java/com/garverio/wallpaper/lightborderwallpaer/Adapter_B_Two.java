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

/**
 * Exports and imports a fixed set of preference values as one compact string. Only keys listed in
 * intKeys or boolKeys are ever read or written.
 */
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
        // HashSet iteration order is unspecified, so entry order can differ between exports.
        // Import looks up each entry by key and does not rely on order.
        for (String str : this.intKeys) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append('_');
            }
            stringBuilder.append(formatIntEntry(str));
        }
        for (String str : this.boolKeys) {
            stringBuilder.append('_');
            stringBuilder.append(formatBoolEntry(str));
        }
        return stringBuilder.toString();
    }

    // GZIP + Base64 (NO_WRAP), wrapped in square brackets
    private String compress(String str) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes());
            // The GZIP stream must be closed before toByteArray so the trailer is flushed. Reading
            // the bytes earlier would give a truncated archive.
            gZIPOutputStream.close();
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return "[" + new String(Base64.encode(toByteArray, Base64.NO_WRAP)) + "]";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String decompress(String str) throws IOException {
        try {
            // substring drops the brackets added by compress. Input shorter than two characters
            // throws here, and that is rethrown as IOException.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(str.substring(1, str.length() - 1), Base64.NO_WRAP));
            GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            StringBuilder stringBuilder = new StringBuilder();
            byte[] bArr = new byte[32];
            while (true) {
                int read = gZIPInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                stringBuilder.append(new String(bArr, 0, read));
            }
            gZIPInputStream.close();
            byteArrayInputStream.close();
            return stringBuilder.toString();
        } catch (Throwable th) {
            throw new IOException(th);
        }
    }

    private String formatBoolEntry(String str) {
        return str.replace("com.edge.borderlight.livewallpaper.borderlightwall.", "") + ":" + (this.prefs.getBoolean(str, false) ? "1" : "0");
    }

    private String formatIntEntry(String str) {
        // The shared prefix is removed to shorten the text, giving entries such as
        // "cyclespeed:10". importSettings prepends it again before matching, unless the key
        // matches without it.
        return str.replace("com.edge.borderlight.livewallpaper.borderlightwall.", "") + ":" + Integer.toString(this.prefs.getInt(str, 0));
    }

    public String exportSettings() {
        return compress(buildSettingsData());
    }

    public boolean importSettings(String str) {
        try {
            // Takes the bracketed export or the plain entry list inside it. Entries whose key is
            // in neither set are skipped without error.
            String[] stringSplit = (str.startsWith("[") ? decompress(str) : str).split("_");
            SharedPreferences.Editor edit = this.prefs.edit();
            for (String str2 : stringSplit) {
                String[] stringSplit2 = str2.split(":");
                // Keys exported without the shared prefix, such as the border size, match as they
                // are.
                String str3 = this.intKeys.contains(stringSplit2[0]) ? stringSplit2[0] : "com.edge.borderlight.livewallpaper.borderlightwall." + stringSplit2[0];
                if (this.intKeys.contains(str3)) {
                    // A malformed number throws here. The catch then returns false before apply,
                    // so no value from this import is stored.
                    edit.putInt(str3, Integer.parseInt(stringSplit2[1]));
                } else if (this.boolKeys.contains(str3)) {
                    // enableimage is written only when canUseImage returns true. Otherwise the
                    // stored value stays as it was.
                    if (!str3.equals("com.edge.borderlight.livewallpaper.borderlightwall.enableimage") || new Adapter_B_One().canUseImage(this.context)) {
                        edit.putBoolean(str3, stringSplit2[1].equals("1"));
                    }
                }
            }
            // All edits are committed together. An exception earlier leaves the preferences
            // unchanged.
            edit.apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
