/*
 * RecyclerView that gives up its adapter whenever it leaves the window.
 */
package com.mivorio.dev732456.app930270;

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
        // Detaches the adapter and recycles the current item views; a view attached again must be
        // given its adapter again.
        swapAdapter(null, true);
    }
}
