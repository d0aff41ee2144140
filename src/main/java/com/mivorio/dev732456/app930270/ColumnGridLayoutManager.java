/*
 * Grid layout manager that can raise its column count to fit the RecyclerView's measured width.
 * The count given through setSpanCount is kept as the base. On attach, and again after the first
 * layout if the view had no width yet, computeSpanCount derives a count from that base and hands
 * it to the grid without changing the base. The view is held weakly and cleared on detach, so
 * computeSpanCount falls back to the base while detached.
 */
package com.mivorio.dev732456.app930270;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a detached RecyclerView alive; an empty reference means
     * the base count is used.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    protected final int computeSpanCount(int defaultColumns) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultColumns;
        }

        int viewWidth = recyclerView.getWidth();
        // Before the first layout the width is 0, so the count is computed again once layout has
        // run.
        if (viewWidth == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultColumns;
        }

        Context context = recyclerView.getContext();
        if (DisplayUtils.isDynamicColumnsEnabled(context)) {
            int referenceWidth = DisplayUtils.getReferenceWidth(context);
            int displayColumns = defaultColumns;
            int smallestDistance = Integer.MAX_VALUE;
            int previousDistance = Integer.MAX_VALUE;

            // Pick the column count whose column width is closest to the reference column width
            for (int step = 0; step < 9; step++) {
                int columns = defaultColumns + step;
                // Integer division, e.g. base 2, width 1000, reference 400 gives a target of 200;
                // 3 columns give 133, 4 give 50, 5 give 0, and 6 give 34, which is worse than the
                // previous step, so the loop stops and returns 5.
                int distance = Math.abs((viewWidth / columns) - (referenceWidth / defaultColumns));
                if (distance < smallestDistance) {
                    smallestDistance = distance;
                    displayColumns = columns;
                } else if (distance > previousDistance) {
                    // Column width shrinks as columns grow, so distance falls and then rises, and
                    // the first rise ends the search; the result is at most base + 8.
                    break;
                }
                previousDistance = distance;
            }

            return displayColumns;
        }

        return defaultColumns;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        super.setSpanCount(computeSpanCount(this.requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // A span count set here becomes the base for computeSpanCount; computed counts go
        // straight to super, so they never become the base.
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }


    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView view) {
            this.recyclerView = view;
        }

        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < 16) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Goes to super so the computed count does not overwrite requestedSpanCount.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}
