/*
 * Grid layout manager that picks its column count from the hosting RecyclerView's width on
 * tablets. When attached, it keeps a weak reference to the view and recalculates the span count,
 * using the current count as the minimum. If the view has no width yet, a one-shot global layout
 * listener repeats the calculation after layout. The overridden setSpanCount keeps the spanCount
 * field in step with the grid.
 */
package com.mivorio.dev706873.app765876;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected int spanCount;
    /**
     * Weak so the manager does not keep a detached view alive. It is cleared on detach, after
     * which calculateSpanCount just returns its argument.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    protected final int calculateSpanCount(int minimumSpanCount) {
        // At most nine counts are tried, from the minimum upward.
        final int bestSpanOffsetLimit = 9;

        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return minimumSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            // Not laid out yet: recalculate once the layout pass has happened
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

            return minimumSpanCount;
        }

        Context context = recyclerView.getContext();
        boolean isTablet = DisplayHelper.isTablet(context);
        if (isTablet) {
            int containerWidth = recyclerView.getWidth();
            // Target column width is the screen width split into the minimum count, so
            // minimumSpanCount must be positive here.
            int targetWidth = DisplayHelper.getScreenWidth(context) / minimumSpanCount;
            int bestSpanCount = minimumSpanCount;
            int bestDistance = Integer.MAX_VALUE;
            int lastDistance = Integer.MAX_VALUE;
            // Example: screen width 1200, minimum 2 and container 1000 give a target of 600. Two
            // columns are 500 wide (distance 100) and three are 333 wide (distance 267), so the
            // loop ends with 2.
            for (int current = 0; current < bestSpanOffsetLimit; current++) {
                int currentSpanCount = minimumSpanCount + current;
                int currentSpanWidth = containerWidth / currentSpanCount;
                int currentDistance = Math.abs(currentSpanWidth - targetWidth);
                if (currentDistance < bestDistance) {
                    bestSpanCount = currentSpanCount;
                    bestDistance = currentDistance;
                }
                else if (currentDistance > lastDistance) {
                    break;
                }

                lastDistance = currentDistance;
            }

            return bestSpanCount;
        }
        else {
            return minimumSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);

        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);

        // The current count is passed as the minimum, and bestSpanCount only grows from it, so the
        // result is never below the current count.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself first, so each listener recalculates only once.
            // Below Jelly Bean only the deprecated removeGlobalOnLayoutListener exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The cast requires the RecyclerView to still use a GridLayoutManager when layout
            // completes, or it throws ClassCastException. spanCount is read at that time, not when
            // the listener was registered.
            GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
