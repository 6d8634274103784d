/*
 * Holds the package's custom messaging permission name as a string constant for code to reference.
 */
package com.zentelio.soulgauge_google.ww;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zentelio.soulgauge_google.ww.permission.C2D_MESSAGE";
    }
}
