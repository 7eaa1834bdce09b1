package com.velvetec.client;

/**
 * Not the real resolver: com.velvetec.client's hidden-name resolver is not in the tree and is not
 * made to work (README, "Kept out"). This class exists only so that GCIsolatedSecurityService
 * compiles. It resolves no name: resolve always throws, so the service's error path ends in
 * that exception instead of a log entry.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    /**
     * Throws for every key, offset and index, so no caller ever gets a value back from this
     * method.
     */
    public static Object resolve(char key, int offset, int index) {
        throw new UnsupportedOperationException("hidden names are not resolved in this build");
    }
}
