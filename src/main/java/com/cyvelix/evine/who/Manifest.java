/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.cyvelix.evine.who;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyvelix.evine.who.permission.C2D_MESSAGE";
    }
}
