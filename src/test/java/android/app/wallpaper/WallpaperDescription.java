package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names; SDK 35 lacks it,
 * and without it WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription
{
}
