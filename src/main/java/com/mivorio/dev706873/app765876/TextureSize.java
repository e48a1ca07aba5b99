package com.mivorio.dev706873.app765876;

/**
 * Largest bitmap the display can draw, recorded by MaxTextureSizeLinearLayout on its first
 * hardware-accelerated draw. Until then it holds 2048, the smallest limit devices report, so
 * image decoding stays within it.
 */
public final class TextureSize
{
  public static int maxWidth = 2048;
  public static int maxHeight = 2048;

  private TextureSize() {}
}
