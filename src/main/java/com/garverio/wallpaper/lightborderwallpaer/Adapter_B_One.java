package com.garverio.wallpaper.lightborderwallpaer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the background image as one file in the app's private storage, where the wallpaper loads
 * it from.
 */
public class Adapter_B_One {
    private static final String IMAGE_FILE = "background_image";

    /**
     * Copies the picked image into the kept file, then sets hasnewimage, which the wallpaper's
     * listener waits for to reload the image.
     */
    public void saveImage(Uri uri, Activity activity) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = activity.openFileOutput(IMAGE_FILE, Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        activity.getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", Context.MODE_PRIVATE).edit()
                .putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.hasnewimage", true)
                .apply();
    }

    public void importImage(Uri uri, Activity activity) throws IOException {
        saveImage(uri, activity);
    }

    /**
     * Returns the kept image, or null when there is none.
     */
    public Bitmap loadBitmap(Context context) {
        try (InputStream in = context.openFileInput(IMAGE_FILE)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean canUseImage(Context context) {
        return context.getFileStreamPath(IMAGE_FILE).exists();
    }

    /**
     * Returns true when an image is kept. Otherwise it opens the image picker for request code 1,
     * as Img_Wallpaper_Settings does, and returns false.
     */
    public boolean ensureImage(Main_Boder_Settings activity) {
        if (canUseImage(activity)) {
            return true;
        }
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(i, "Select image"), 1);
        return false;
    }
}
