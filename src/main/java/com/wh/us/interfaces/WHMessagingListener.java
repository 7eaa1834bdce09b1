package com.wh.us.interfaces;

/**
 * Hears the messages of the topics it listens on (WHMessagingClient), on the UI thread.
 */
public interface WHMessagingListener {

    /**
     * Declared to throw, so a handler may let its errors pass to the caller.
     */
    void messageArrived(String topic, String message) throws Exception;
}
