package com.mivorio.dev706873.app765876;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the chosen theme, the layout, the title, Up on detail screens and
 * the ads, each through a hook that a screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme has to be in place before any layout is inflated.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
  }

  /**
   * Lays the screen out and titles it; a detail screen offers Up. Ads load only where the screen
   * allows them and the ad service has them.
   */
  protected void initializeContent()
  {
    setLayoutView();
    setTitle(getActivityTitle());
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
      actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
    if (isAdEnabled() && isAdLoaded())
      loadAds();
  }

  protected void setupActivity()
  {
    initializeContent();
  }

  protected int getThemeStyle()
  {
    return ThemeHelper.resolve(this);
  }

  protected void setLayoutView()
  {
    setContentLayout();
  }

  protected void setContentLayout()
  {
  }

  protected boolean isDetailActivity()
  {
    return false;
  }

  /** Names the kind of screen; null where a screen names none. */
  protected String getActivityType()
  {
    return null;
  }

  protected String getActivityTitle()
  {
    return getActivityTitleText();
  }

  /** The manifest label, unless the screen names another. */
  protected String getActivityTitleText()
  {
    return getTitle().toString();
  }

  protected boolean isAdEnabled()
  {
    return true;
  }

  protected boolean isAdLoaded()
  {
    return checkAds();
  }

  protected boolean checkAds()
  {
    return new AdController().check(this, "none");
  }

  public void loadAds()
  {
    reloadAds();
  }

  public void reloadAds()
  {
  }

  public String[] getActivityClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected String[] getActivityClassNames()
  {
    return getActivityClasses();
  }
}
