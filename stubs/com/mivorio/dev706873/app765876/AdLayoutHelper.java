package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service's layout helper. No ad service exists here: no ad ever loads, the
 * content-ad layout stays empty, and every call returns at once.
 */
public final class AdLayoutHelper
{
  public static void loadContentAd(Activity activity, LinearLayout contentAdLayout) {}

  public static void showContentAd(Activity activity, LinearLayout contentAdLayout, AdConfig.AdPlacement placement) {}

  public static void setup(Activity activity, LinearLayout contentAdLayout) {}

  public static void onActivityCreated() {}

  public static void onInterstitialFinished() {}

  private AdLayoutHelper() {}
}
