/*
 * Holds one constant: the full name of the app's custom receive permission.
 */
package com.galrovio.slg.uc;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.galrovio.slg.uc.permission.MIPUSH_RECEIVE";
    }
}
