/*
 * Defines the app's C2D_MESSAGE permission name as a constant.
 */
package com.zalnetix.SmashBrick2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalnetix.SmashBrick2.permission.C2D_MESSAGE";
    }
}
