package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the given spacing, in dp, between the cells of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
  private final int spacing;

  public GridSpacingDecoration(Context context, float spacingDp)
  {
    spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
  }

  /**
   * Splits the spacing between neighbouring columns so that every column keeps the same width;
   * each row after the first gets the whole spacing above it.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
    int position = parent.getChildAdapterPosition(view);
    int column = position % spanCount;
    outRect.left = column * spacing / spanCount;
    outRect.right = spacing - (column + 1) * spacing / spanCount;
    outRect.top = position >= spanCount ? spacing : 0;
  }
}
