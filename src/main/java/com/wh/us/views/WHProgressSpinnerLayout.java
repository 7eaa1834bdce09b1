package com.wh.us.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A layer over a screen's content that shows a spinner while it loads.
 */
public class WHProgressSpinnerLayout extends FrameLayout {

    private ProgressBar progressSpinner;

    public WHProgressSpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressSpinner = new ProgressBar(context);
        // Hidden until showProgressSpinner.
        progressSpinner.setVisibility(GONE);
        // Centred in the layer at its natural size.
        addView(progressSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // the layer takes the touches meant for the content below while it is shown
        setClickable(true);
    }

    public void showProgressSpinner() {
        progressSpinner.setVisibility(VISIBLE);
    }

    public void dismissProgressSpinner() {
        progressSpinner.setVisibility(GONE);
    }

    public boolean isShowing() {
        // Showing only when both the layer itself and its spinner are visible.
        return getVisibility() == VISIBLE && progressSpinner.getVisibility() == VISIBLE;
    }
}
