/*
 * A ViewPager that can hold one pending page state for the activity; showItem moves to a page,
 * animated when smoothScroll is true.
 */
package com.mivorio.dev732456.app930270;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * State held for a page until a page is selected, when the activity clears it.
     */
    Object pendingPageState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
