package com.calmelor.android.All_Views.BottomBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar whose child views are its tabs. A tap on a tab selects it.
 */
public class ReadableBottomBar extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    private OnItemSelectListener listener;

    public ReadableBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> selectItem(index));
        }
        selectItem(0);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the tab and tells the listener. */
    public void selectItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) listener.onItemSelected(index);
    }
}
