/*
 * RecyclerView that drops its adapter whenever it leaves the window: swapAdapter(null, true)
 * removes and recycles the existing item views, so an adapter must be set again after reattaching.
 */
package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        swapAdapter(null, true);
    }
}
