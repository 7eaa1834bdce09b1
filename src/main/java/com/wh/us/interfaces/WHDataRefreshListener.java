package com.wh.us.interfaces;

/**
 * Callbacks of an action or repository; the tag names the one that reports.
 */
public interface WHDataRefreshListener {

    void dataRefreshStart(String tag);

    void dataRefreshDidFinish(String tag);

    /**
     * WHACSubmissionFragment shows this status code when no server message exists.
     */
    void dataRefreshWithError(int statusCode, String tag);
}
