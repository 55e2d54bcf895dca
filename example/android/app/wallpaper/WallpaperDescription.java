// Part of the host, not of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
// Android 16 class in its methods, and SDK 35's android-all lacks it, so any use of
// WallpaperManager under Robolectric fails with NoClassDefFoundError. The empty class lets the
// shadow load; its methods that take one run on SDK 36 only.
package android.app.wallpaper;

public final class WallpaperDescription {
}
