// Stand-in for android.app.wallpaper.WallpaperDescription (API 36, absent from SDK 35's android-all): Robolectric 4.18.1's ShadowWallpaperManager names it in its fields and methods, so WallpaperManager cannot load under SDK 35 without it.
package android.app.wallpaper;

/**
 * An empty final class with no members, so it can be loaded but carries no data.
 */
public final class WallpaperDescription {
}
