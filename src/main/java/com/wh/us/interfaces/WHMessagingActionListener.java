package com.wh.us.interfaces;

import java.util.List;

/**
 * The outcome of a topic subscription (WHMessagingClient), on the UI thread.
 */
public interface WHMessagingActionListener {

    void onSuccess(List<String> topics);

    /**
     * Both outcomes name the topics of the request that reported.
     */
    void onFailure(List<String> topics, Throwable exception);
}
