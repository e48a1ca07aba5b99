package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.content.Intent;

/**
 * The app's licence state and its share message.
 */
public final class LicenseChecker
{
  /**
   * Restricted unless the licence service confirms this install; a restricted app offers no
   * wallpaper actions.
   */
  public static boolean isRestricted()
  {
    return !LicenseService.isLicensed();
  }

  /**
   * A chooser that sends the app's name and its store link as text.
   */
  public static Intent createShareIntent(Context context)
  {
    String name = context.getString(R.string.app_name);
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, name);
    intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
    return Intent.createChooser(intent, context.getString(R.string.share_using));
  }

  private LicenseChecker() {}
}
