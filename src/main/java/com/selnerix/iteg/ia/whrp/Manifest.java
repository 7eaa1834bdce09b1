/*
 * Holds permission name strings as constants in a nested permission class, so other code can use
 * them without repeating the literal text.
 */
package com.selnerix.iteg.ia.whrp;

public final class Manifest {

    /**
     * Permission names, each scoped with the com.selnerix.whrp prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selnerix.whrp.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.selnerix.whrp.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.selnerix.whrp.permission.UA_DATA";
    }
}
