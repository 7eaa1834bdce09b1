package com.wh.us.interfaces;

import android.view.View;

/**
 * Told by WHRecyclerTouchListener which row of a list was tapped or long pressed.
 */
public interface WHClickListener {

    /**
     * The position can be RecyclerView.NO_POSITION for a row being removed.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
