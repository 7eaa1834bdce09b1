package com.wh.us.misc;

/**
 * The only methods a request can name.
 */
public enum WHHttpRequestType {
    GET, POST, PUT, HEAD, DELETE
}
