// Stand-in for Glide (not the real library): only the hex digit table.
package com.bumptech.glide.util;

public final class Util {
    public static final char[] HEX_CHAR_ARRAY = "0123456789abcdef".toCharArray();

    private Util() {
    }
}
