package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The user's theme choice, with or without the background image, kept in the preferences and used
 * by every screen.
 */
public final class ThemeHelper
{
  private static final String KEY_BACKGROUND_IMAGE = "theme_background_image";

  public static int resolve(Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_BACKGROUND_IMAGE, true)
      ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
      : R.style.DetailOverrides_UnpinnedNoImage;
  }

  /**
   * Handles the theme options: stores the choice and recreates the screen in the new theme.
   * Returns false for any other item.
   */
  public static boolean onOptionsItemSelected(Activity activity, MenuItem item)
  {
    int id = item.getItemId();
    if (id != R.id.theme_with_image && id != R.id.theme_no_image)
      return false;

    PreferenceManager.getDefaultSharedPreferences(activity).edit()
      .putBoolean(KEY_BACKGROUND_IMAGE, id == R.id.theme_with_image).apply();
    activity.recreate();
    return true;
  }

  private ThemeHelper() {}
}
