// Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow on SDK 35 loads this class,
// which android-all 15 lacks. Nothing uses it.
package android.app.wallpaper;

public class WallpaperDescription {
}
