// Stand-in for RoundKornerLayout, which is not served here: a plain RelativeLayout, corners square.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundKornerRelativeLayout extends RelativeLayout {
    public RoundKornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
