package com.mivorio.dev706873.app765876;

/**
 * The launcher: a dashboard with its action bar and a content ad slot.
 */
public class MainActivity extends DashboardActivity
{
  @Override
  protected boolean shouldHideActionBar()
  {
    return false;
  }

  @Override
  protected boolean hasContentAd()
  {
    return true;
  }
}
