// Test-only placeholder for an Android 16 (API 36) class. Robolectric 4.18.1's ShadowWallpaperManager
// names it in its method signatures, and the SDK 35 android-all jar these tests run on lacks it, so
// any use of WallpaperManager failed with NoClassDefFoundError. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {}
