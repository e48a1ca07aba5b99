package com.mivorio.dev706873.app765876;

/**
 * The app's styleable attribute sets, in the index order the custom views read them.
 */
public final class AttrResources
{
  public static final class Styleable
  {
    /** 0 aspectRatioMode, 1 heightRatio, 2 ratioTargetView, 3 widthRatio. */
    public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

    private Styleable() {}
  }

  private AttrResources() {}
}
