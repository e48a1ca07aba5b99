package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens, giving the interstitial ad its turn first.
 */
public final class ActivityLauncher
{
  private static final InterstitialHelperBase interstitial = new InterstitialHelper();

  public static void start(final Activity activity, final Intent intent)
  {
    interstitial.showThen(new Runnable()
    {
      @Override
      public void run()
      {
        activity.startActivity(intent);
      }
    });
  }

  private ActivityLauncher() {}
}
