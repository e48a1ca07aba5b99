package com.mivorio.dev706873.app765876;

/**
 * When InterstitialHelperBase runs the action handed to showThen, relative to the ad.
 */
final class ActionTiming
{
  static final int BEFORE_AD = 0;
  static final int ON_SHOW = 1;
  static final int AFTER_AD = 2;
  static final int AFTER_AD_OR_FAILURE = 3;

  private ActionTiming() {}
}
