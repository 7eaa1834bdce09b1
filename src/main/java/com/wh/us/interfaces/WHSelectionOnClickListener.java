package com.wh.us.interfaces;

import android.view.View;

/**
 * Told which selection (or other keyed item of a row) was tapped or long pressed, by its id or key.
 */
public interface WHSelectionOnClickListener {

    /**
     * The id may be a selection id, ticket key or row position string.
     */
    void selectionOnClick(View view, String selectionId);

    void selectionOnLongClick(View view, String selectionId);
}
