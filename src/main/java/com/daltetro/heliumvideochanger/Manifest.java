/*
 * Keeps the C2D_MESSAGE permission name as a constant, so callers need not repeat the string.
 */
package com.daltetro.heliumvideochanger;

public final class Manifest {
    /**
     * Permission declared in the manifest.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.daltetro.heliumvideochanger.emotions.permission.C2D_MESSAGE";
    }
}
