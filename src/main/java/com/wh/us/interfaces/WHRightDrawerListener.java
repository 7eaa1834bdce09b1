package com.wh.us.interfaces;

/**
 * Told by the main host when its right drawer (the bet slip side) opens or closes.
 */
public interface WHRightDrawerListener {

    void onRightDrawerOpened();

    /**
     * Only the drawer's state is reported; no reason for the change.
     */
    void onRightDrawerClosed();
}
