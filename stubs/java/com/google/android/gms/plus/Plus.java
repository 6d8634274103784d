/*
 * Stand-in for Google+'s Plus API options, which can't be had here; GameHelper only keeps them.
 */
package com.google.android.gms.plus;

public final class Plus {
    public static final class PlusOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
