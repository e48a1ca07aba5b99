/*
 * LinearLayout that, on its first draw on a hardware-accelerated canvas, records the canvas's
 * maximum bitmap width and height in the static TextureSize fields. Turning drawing on in both
 * constructors is what makes onDraw run at all, and turning it off afterwards stops further calls.
 */
package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
  @SuppressWarnings("unused")
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    setWillNotDraw(false);
  }

  @SuppressWarnings("unused")
  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);

    setWillNotDraw(false);
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
    {
      TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
      TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
    }
    setWillNotDraw(true);
  }
}
