package com.mivorio.dev706873.app765876;

import android.content.Context;

/**
 * Screen facts for layout decisions.
 */
public final class DisplayHelper
{
  /** Screens whose shorter side is at least 600dp count as tablets. */
  public static boolean isTablet(Context context)
  {
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public static int getScreenWidth(Context context)
  {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  private DisplayHelper() {}
}
