package com.garverio.wallpaper.lightborderwallpaer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of showing the wallpaper: a surface holder whose surface draws into a bitmap,
 * bound to an engine of BorderlightWallpaperService as the picker binds it.
 */
class BitmapSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    final Bitmap frame;
    final WallpaperService.Engine engine;
    private final Surface surface = new Surface() {
        @Override
        public Canvas lockHardwareCanvas() {
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    BitmapSurfaceHolder(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine = Robolectric.setupService(BorderlightWallpaperService.class).onCreateEngine();
        engine.onCreate(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    /** Runs the engine's frames for the given real time, which its animation is timed by. */
    void runFrames(long millis) {
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
