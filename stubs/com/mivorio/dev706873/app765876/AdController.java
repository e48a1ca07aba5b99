package com.mivorio.dev706873.app765876;

import android.content.Context;

/**
 * Stand-in for the ad service's controller. The app's ad network is "none" and no ad service
 * exists here, so ads are never enabled.
 */
public class AdController
{
  public boolean isEnabled(Context context, String network)
  {
    return false;
  }

  public boolean check(Context context, String network)
  {
    return isEnabled(context, network);
  }
}
