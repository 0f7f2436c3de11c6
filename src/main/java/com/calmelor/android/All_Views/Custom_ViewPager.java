/*
 * ViewPager whose finger paging can be switched off: when disabled, both touch handlers return
 * false without reaching ViewPager, so drags neither take touches from child views nor move the
 * page.
 */
package com.calmelor.android.All_Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class Custom_ViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public Custom_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    /**
     * Paging starts enabled; the flag is read on every touch event, so a change takes effect on
     * the next touch.
     */
    public void setPagingEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
}
