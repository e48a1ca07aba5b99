/*
 * A plain ViewPager under its own name; the two-argument constructor lets a layout inflate it.
 */
package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager
{
  public PhotoViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
