package com.mivorio.dev706873.app765876;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial. No ad network exists here: no ad ever loads or
 * shows, so showThen runs the action at once.
 */
final class InterstitialHelper extends InterstitialHelperBase
{
  @Override
  protected boolean canShow()
  {
    return false;
  }

  @Override
  protected int getState()
  {
    return ActionTiming.AFTER_AD_OR_FAILURE;
  }

  @Override
  protected void loadAd() {}

  @Override
  protected boolean isReady()
  {
    return false;
  }

  @Override
  protected boolean isLoaded()
  {
    return false;
  }

  @Override
  protected boolean showsOn(Activity activity)
  {
    return false;
  }
}
