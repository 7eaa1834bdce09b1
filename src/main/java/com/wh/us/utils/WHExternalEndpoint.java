package com.wh.us.utils;

/**
 * Endpoints of the backend under a base URL of the configuration.
 */
public enum WHExternalEndpoint {
    BETS("bets");

    private final String path;

    WHExternalEndpoint(String path) {
        this.path = path;
    }

    /**
     * Example: "http://host/bets/api/v1/" gives "http://host/bets/api/v1/bets".
     */
    public String uri(String baseUrl) {
        // Plain concatenation: the base URL must end with "/" or the path runs into its last
        // segment.
        return baseUrl + path;
    }
}
