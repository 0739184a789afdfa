/*
 * Exposes one permission name as a constant for code to reference.
 */
package com.seltavik;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.seltavik.permission.C2D_MESSAGE";
    }
}
