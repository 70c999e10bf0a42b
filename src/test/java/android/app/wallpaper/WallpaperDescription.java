package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which the SDK 35 android-all lacks; an empty class lets that shadow load.
 */
public final class WallpaperDescription
{
}
