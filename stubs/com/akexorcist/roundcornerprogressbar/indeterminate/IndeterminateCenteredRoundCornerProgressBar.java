package com.akexorcist.roundcornerprogressbar.indeterminate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the RoundCornerProgressBar library's indeterminate view (not served): a spinning
 * progress bar.
 */
public class IndeterminateCenteredRoundCornerProgressBar extends ProgressBar {
    /**
     * Circular spinner, unlike the library's centered bar.
     */
    public IndeterminateCenteredRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
