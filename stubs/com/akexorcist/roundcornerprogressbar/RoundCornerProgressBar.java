package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the RoundCornerProgressBar library's view (not served): a horizontal progress bar
 * that shows the value given to setProgress.
 */
public class RoundCornerProgressBar extends ProgressBar {
    /**
     * Square-ended ProgressBar, unlike the library's rounded view.
     */
    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
    }
}
