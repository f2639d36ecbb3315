/*
 * Renders a live wallpaper that strokes a rotating blue, red and green sweep gradient along a
 * rounded screen-edge path, with an optional notch cut into the top edge and an optional user
 * image behind it. onSurfaceChanged sizes the canvas, builds the paints and gradient, opens the
 * preferences store, then builds the path and loads the image; drawFrame needs all of these, so it
 * must not run before the first surface change. onVisibilityChanged starts or stops a loop in
 * which RedrawTask calls drawFrame and drawFrame posts RedrawTask again. Each frame blends locked
 * and unlocked settings through computeProgress, which depends on the keyguard state recorded by
 * updateKeyguardState, while PrefsChangeListener rebuilds the path or reloads the image when the
 * matching keys change.
 */
package com.garverio.wallpaper.lightborderwallpaer;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

/**
 * Borderlight live wallpaper.
 * Displays a colorful framed border around the screen edge.
 */
public class BorderlightWallpaperService extends WallpaperService {
    /**
     * One engine per wallpaper instance; all of its drawing state is created in onSurfaceChanged
     * and rebuilt on every surface change.
     */
    private class WallpaperEngine extends Engine {
        private Paint strokePaint;
        private Paint fillPaint;

        /**
         * Mirrors the last onVisibilityChanged value, and drawFrame returns at once while it is
         * false.
         */
        private boolean visible;

        // border geometry (screen edge)
        private Path borderPath;
        /**
         * A copy of borderPath with an inverse fill, so filling it paints everything outside the
         * border shape.
         */
        private Path maskPath;

        // color gradient
        private SweepGradient sweepGradient;

        // user-provided background image
        private Bitmap backgroundImage;
        /**
         * True when the wallpaper became visible with the keyguard already unlocked, which makes
         * computeProgress return 1 right away with no unlock fade.
         */
        private boolean startedUnlocked;
        private boolean keyguardLocked;
        /**
         * System.nanoTime() of the most recent locked-to-unlocked change seen by
         * updateKeyguardState, or 0 when visibility began unlocked.
         */
        private long unlockTime = 0;
        private Paint imagePaint;
        private ColorMatrix colorMatrix;
        private ColorMatrix scaleMatrix;
        private ColorMatrixColorFilter colorMatrixFilter;
        /**
         * Each drawFrame posts this same task again, so removing it from drawHandler is enough to
         * stop the redraw loop.
         */
        private Runnable drawRunnable = new RedrawTask(this);
        private Handler drawHandler = new Handler();
        /**
         * System.nanoTime() when the wallpaper last became visible; both the grow-in animation and
         * the gradient rotation are timed from it.
         */
        private long animStartTime = 0;
        private boolean isLandscape;
        /**
         * In landscape these hold the portrait-oriented size (the surface's height and width
         * swapped), and drawFrame rotates the canvas to match.
         */
        private int canvasHeight;
        private int canvasWidth;
        private SurfaceHolder surfaceHolder;
        public SharedPreferences prefs;
        private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
        public WallpaperEngine() {
        }

        /**
         * Traces the border counter-clockwise from the top-right corner, across the top (straight
         * or with a notch), down the left, across the bottom and back up the right, using relative
         * moves, so every segment must add up for the path to close on the screen edges.
         */
        public void buildBorderPath() {
            // With the extra 2 pixels added below, this places the path one pixel outside the
            // canvas, e.g. width 1080 gives x from -1 to 1081 and height 2400 gives y from -1 to
            // 2401.
            float fillInset = -1f;

            float radiusTop = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.radiustop", 0);
            float radiusBottom = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.radiusbottom", 0);

            float notchHeight = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.notchheight", 0);
            // The stored value is doubled, so the full notch width is twice the stored preference.
            float notchWidth = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.notchwidth", 0) * 2;
            float notchCurveTop = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.notchradiustop", 0);
            float notchCurveBottom = prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.notchradiusbottom", 0);

            // the path extends one pixel beyond each screen edge
            float screenW = canvasWidth + 2;
            float screenH = canvasHeight + 2;

            // Width of the straight top run between the two corner curves, e.g. 1082 - 40 - 40 =
            // 1002 for a top radius of 40.
            float topRowW = screenW - radiusTop - radiusTop;
            // Straight top length on each side of the notch, e.g. (1002 - 200) / 2 = 401 for a
            // notch width of 200.
            float notchSidesW = (topRowW - notchWidth) / 2;
            // Fullness 0 gives a bulge equal to the bottom notch radius and fullness 100 gives 0,
            // which turns the bottom notch corners from a rounded curve into a sharp corner.
            float notchBottomBulge = (1f - prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.notchfullnessbottom", 0) / 100.0f) * notchCurveBottom;

            borderPath = new Path();
            // Starts on the right edge, one radius below the top-right corner; the first curve
            // ends on the top edge.
            borderPath.moveTo(screenW + fillInset, radiusTop + fillInset);
            borderPath.rQuadTo(0.0f, -radiusTop, -radiusTop, -radiusTop);

            // The notch is only cut in portrait and only when the notch switch is on; otherwise
            // the top edge is one straight run.
            if (isLandscape || !prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch", false)) {
                borderPath.rLineTo(-topRowW, 0.0f);
            } else {
                // cool path for the notch
                borderPath.rLineTo(-notchSidesW + notchCurveTop, 0);
                borderPath.rQuadTo(-notchCurveTop, 0, -notchCurveTop, notchCurveTop);
                borderPath.rLineTo(0, notchHeight - notchCurveTop - notchCurveBottom);
                borderPath.rQuadTo(-notchBottomBulge, notchCurveBottom - notchBottomBulge,
                        -notchCurveBottom, notchCurveBottom);
                // Crosses the notch floor between the two bottom curves; together with the curves
                // and both side runs the branch moves left by exactly topRowW, the same as the
                // straight case.
                borderPath.rLineTo(notchCurveBottom - notchWidth + notchCurveBottom, 0);
                borderPath.rQuadTo(notchBottomBulge - notchCurveBottom, -notchBottomBulge, -notchCurveBottom, -notchCurveBottom);
                borderPath.rLineTo(0, -notchHeight + notchCurveTop + notchCurveBottom);
                borderPath.rQuadTo(0, -notchCurveTop, -notchCurveTop, -notchCurveTop);
                borderPath.rLineTo(-notchSidesW + notchCurveTop, 0);
            }

            // From here the path is identical for both top-edge variants: top-left corner, left
            // side, bottom corners, right side.
            borderPath.rQuadTo(-radiusTop, 0.0f, -radiusTop, radiusTop);
            // The vertical run leaves room for a top and a bottom corner, so radii larger than
            // half the screen height make this length negative.
            borderPath.rLineTo(0.0f, screenH - radiusTop - radiusBottom);
            borderPath.rQuadTo(0.0f, radiusBottom, radiusBottom, radiusBottom);
            borderPath.rLineTo(screenW - radiusBottom - radiusBottom, 0.0f);
            borderPath.rQuadTo(radiusBottom, 0.0f, radiusBottom, -radiusBottom);
            borderPath.rLineTo(0.0f, -screenH + radiusBottom + radiusTop);
            borderPath.close();
            // Built after borderPath is closed so the mask covers exactly what lies outside the
            // border, including the notch and the corner cutouts.
            maskPath = new Path(borderPath);
            // INVERSE_EVEN_ODD fills the region outside the path; drawn in black over the stroke
            // it hides the outer half of the centred stroke, so the visible border is about half
            // of borderSize.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        /**
         * Draws one frame and then posts RedrawTask, so frames keep coming until the engine is
         * hidden or destroyed.
         */
        public void drawFrame() {

            if (!visible) return;

            updateKeyguardState();
            // The keyguard state is refreshed before locking the canvas, so computeProgress in
            // this frame uses the current lock state.
            Canvas canvas = surfaceHolder.getSurface().lockHardwareCanvas();

            // Rotating by -90 degrees and shifting down by canvasWidth maps a portrait point (x,
            // y) to (y, canvasWidth - x), so the portrait-built path fits the landscape surface.
            if (isLandscape) {
                Matrix matrix = new Matrix();
                matrix.preRotate(-90);
                matrix.postTranslate(0, canvasWidth);
                canvas.setMatrix(matrix);
            }
            // start the border animation 300ms after becoming visible
            long nsFromStart = System.nanoTime() - (animStartTime + 300000000);
            // nsFromStart holds nanoseconds, so this gives milliseconds since the delayed start,
            // negative for the first 300 ms. Clamped below, it grows the border from 0 over 1000
            // ms with an overshoot, scaled between the locked and unlocked sizes by
            // computeProgress.
            int msFromStart = (int) (nsFromStart / 1000000);
            // border size interpolator
            float borderSize = lerp(
                    prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.bordersizelockscreen", 20),
                    prefs.getInt("edge.light.bordersize", 20),
                    computeProgress())
                    * new OvershootInterpolator().getInterpolation(
                    Math.max(Math.min(msFromStart, 1000), 0) / 1000f);
            // Clears the whole surface first, because the stroke and mask do not cover the area
            // inside the border.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // draw the user-provided image if there is one
            if (backgroundImage != null &&
                    prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.enableimage", false)) {
                // set saturation as defined by user
                colorMatrix.setSaturation(
                        lerp(1.0f - prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationlocked", 50) / 100.0f,
                                1.0f - prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.imagedesaturationunlocked", 50) / 100.0f,
                                computeProgress()));

                // set opacity as defined by user
                float visibility = lerp(
                        prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilitylocked", 50) / 100.0f,
                        prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.imagevisibilityunlocked", 50) / 100.0f,
                        computeProgress());
                // setSaturation resets the whole colour matrix each frame, so this scale applies
                // once per frame instead of piling up; scaling red, green and blue by the
                // visibility value darkens the image toward black.
                scaleMatrix.setScale(visibility, visibility, visibility, 1.0f);
                colorMatrix.postConcat(new ColorMatrix(scaleMatrix));
                imagePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

                // Centres the image and is negative when the image is larger, e.g. canvas 1080 and
                // image 1200 give -60; the subtraction is integer division before the float
                // conversion.
                float cxImg = (canvasWidth - backgroundImage.getWidth()) / 2;
                float cyImg = (canvasHeight - backgroundImage.getHeight()) / 2;

                canvas.drawBitmap(backgroundImage, cxImg, cyImg, imagePaint);
            }

            // set rotation positions
            double rotation = msFromStart;
            // Higher speed values shorten the period: speed 10 gives 11^1.3, about 22.6 ms per
            // degree (a full turn in about 8 s), and speed 20 gives 1 ms per degree.
            double period = Math.pow((21 - prefs.getInt("com.edge.borderlight.livewallpaper.borderlightwall.cyclespeed",
                    10)), 1.3);
            // Degrees of rotation since the delayed start, negative during the first 300 ms.
            rotation = rotation / period;
            Matrix matrix = new Matrix();
            matrix.preRotate((float) rotation, canvasWidth / 2, canvasHeight / 2);
            // The rotation pivots on the canvas centre, the same point the gradient was centred
            // on, so the colours turn around the border instead of drifting.
            sweepGradient.setLocalMatrix(matrix);

            // draw strokes
            strokePaint.setStrokeWidth(borderSize);
            // A stroke width of 0 would draw a hairline, so the border is skipped while the
            // grow-in animation keeps the size at or near 0.
            if (borderSize > 0.001f) {
                canvas.drawPath(borderPath, strokePaint);
            }

            // draw mask
            canvas.drawPath(maskPath, fillPaint);
            // The frame is posted before the next redraw is queued, so each pass through the loop
            // shows exactly one frame.
            surfaceHolder.getSurface().unlockCanvasAndPost(canvas);

            // Keeps the redraw loop going; onVisibilityChanged and onDestroy remove the pending
            // task to stop it.
            drawHandler.post(drawRunnable);
        }

        /**
         * Replaces backgroundImage with whatever Adapter_B_One.loadBitmap returns; drawFrame
         * checks for null before drawing it.
         */
        public void loadBackgroundImage() {
            backgroundImage = new Adapter_B_One().loadBitmap(getApplicationContext());
        }

        /**
         * Returns the blend factor for locked and unlocked settings, from 0 while locked to 1 once
         * fully unlocked.
         */
        private float computeProgress() {
            if (keyguardLocked) {
                return 0.0f;
            } else if (startedUnlocked) {
                return 1.0f;
            } else {
                // interpolate color & width changes
                float alphaProgress;
                // An unlock within 200 ms of becoming visible fades in over 120 ms; a later unlock
                // fades over 500 ms, e.g. 250 ms after the unlock gives 0.5.
                if ((unlockTime - animStartTime) < 200000000) {
                    alphaProgress = (System.nanoTime() - unlockTime) / 1000000L / 120.0f;
                } else {
                    alphaProgress = (System.nanoTime() - unlockTime) / 1000000L / 500.0f;
                }
                return Math.min(1.0f, alphaProgress);
            }
        }

        /**
         * Tracks only the locked-to-unlocked change, so unlockTime is set once per unlock and not
         * on every frame.
         */
        private void updateKeyguardState() {
            Context context = getApplicationContext();
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);

            // This check treats any keyguard that restricts input as locked.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLocked = true;
            } else if (keyguardLocked) {
                keyguardLocked = false;
                // Starts the unlock fade measured by computeProgress.
                unlockTime = System.nanoTime();
            }
        }

        /**
         * Colours are taken from the bundled R.drawable.back image, not from the user-selected
         * background.
         */
        @Override
        public WallpaperColors onComputeColors() {
            Resources resources = getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.back);
            return WallpaperColors.fromBitmap(bitmap);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            surfaceHolder = holder;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            drawHandler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // The orientation comes from the resource configuration, not from comparing width and
            // height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                canvasWidth = height;
                canvasHeight = width;
                isLandscape = true;
            } else {
                canvasWidth = width;
                canvasHeight = height;
                isLandscape = false;
            }

            // mask paint
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(0xFF000000);
            // stroke paint
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xFFFFFFFF);
            // image paint
            imagePaint = new Paint();
            imagePaint.setColor(0xFFFFFFFF);
            colorMatrix = new ColorMatrix();

            scaleMatrix = new ColorMatrix();
            colorMatrix.postConcat(scaleMatrix);
            colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorMatrixFilter);

            // initialize color gradient
            sweepGradient = new SweepGradient(canvasWidth / 2,
                    canvasHeight / 2,
                    new int[]{0xFF0000FF, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF},
                    null);
            // The gradient is applied through the stroke paint, so only the border shows these
            // colours.
            strokePaint.setShader(sweepGradient);

            // The same preferences file the settings activity writes, so edits there reach
            // drawFrame on the next frame.
            prefs = getSharedPreferences("com.edge.borderlight.livewallpaper.borderlightwall", MODE_PRIVATE);

            // A new listener is registered on each surface change.
            prefListener = new PrefsChangeListener(this);
            prefs.registerOnSharedPreferenceChangeListener(prefListener);

            // calculating border path
            buildBorderPath();

            // load background image (user-set)
            loadBackgroundImage();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;

            if (visible) {
                animStartTime = System.nanoTime();
                updateKeyguardState();
                // Read right after updating keyguardLocked, so it reflects the lock state at the
                // moment the wallpaper was shown.
                startedUnlocked = !keyguardLocked;
                // When shown unlocked, the stored unlock time is cleared; when shown locked it is
                // kept until the next unlock overwrites it.
                unlockTime = startedUnlocked ? 0 : unlockTime;
                // Starts the redraw loop; animStartTime was set just above, so the grow-in
                // animation restarts each time the wallpaper is shown.
                drawHandler.post(drawRunnable);
            } else {
                // Stops the loop; drawFrame also returns early while hidden.
                drawHandler.removeCallbacks(drawRunnable);
            }
        }

        /**
         * Linear blend: t = 0 gives f0, t = 1 gives f1, e.g. lerp(10, 30, 0.25) = 15.
         */
        private float lerp(float f0, float f1, float t) {
            return f0 + (f1 - f0) * t;
        }

        /**
         * Holds the engine explicitly so the handler can call drawFrame again on the thread whose
         * looper drawHandler was created on.
         */
        class RedrawTask implements Runnable {
            final WallpaperEngine engine;

            RedrawTask(WallpaperEngine engine) {
                this.engine = engine;
            }

            public void run() {
                engine.drawFrame();
            }
        }

        class PrefsChangeListener implements
                SharedPreferences.OnSharedPreferenceChangeListener {
            final WallpaperEngine engine;

            PrefsChangeListener(WallpaperEngine engine) {
                this.engine = engine;
            }

            @Override
            public void onSharedPreferenceChanged(
                    SharedPreferences prefs, String key) {
                // Only geometry keys rebuild the path; other settings such as size, speed and
                // image levels are read by drawFrame on every frame and need no action here.
                if (key.equals("com.edge.borderlight.livewallpaper.borderlightwall.enablenotch") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.radiustop") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.radiusbottom") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.notchwidth") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.notchheight") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.notchradiustop") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.notchradiusbottom") ||
                        key.equals("com.edge.borderlight.livewallpaper.borderlightwall.notchfullnessbottom")
                ) {
                    // rebuild notch path
                    synchronized (this) {
                        engine.buildBorderPath();
                    }
                } else if (key.equals("com.edge.borderlight.livewallpaper.borderlightwall.hasnewimage")) {
                    // Clearing the flag below fires this listener again with the flag false, and
                    // this check makes that second call do nothing.
                    if (engine.prefs.getBoolean("com.edge.borderlight.livewallpaper.borderlightwall.hasnewimage", false)) {
                        // clear the new image flag
                        engine.prefs.edit()
                                .putBoolean("com.edge.borderlight.livewallpaper.borderlightwall.hasnewimage", false)
                                .apply();
                        // load new image
                        engine.loadBackgroundImage();
                    }
                }
            }
        }

    }

    /**
     * Every request from the system gets a fresh engine with its own state.
     */
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

}
