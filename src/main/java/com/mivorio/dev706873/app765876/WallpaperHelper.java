package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper: apps that take a photo through ATTACH_DATA, and
 * the system's wallpaper picker as the fallback.
 */
public final class WallpaperHelper
{
  public static boolean isChooserSupported()
  {
    return handled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }

  public static boolean hasSystemPicker()
  {
    return handled(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  public static void showSystemPicker(Activity activity)
  {
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
  }

  public static boolean canUseChooser()
  {
    return isChooserSupported();
  }

  public static boolean hasFallback()
  {
    return hasSystemPicker();
  }

  public static void runFallback(Activity activity)
  {
    showSystemPicker(activity);
  }

  private static boolean handled(Intent intent)
  {
    return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
  }

  private WallpaperHelper() {}
}
