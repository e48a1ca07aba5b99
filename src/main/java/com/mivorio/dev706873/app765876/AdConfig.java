package com.mivorio.dev706873.app765876;

/**
 * Where an ad is placed on a screen.
 */
public final class AdConfig
{
  public enum AdPlacement
  {
    CONTENT
  }

  private AdConfig() {}
}
