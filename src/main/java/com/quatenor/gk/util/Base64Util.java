package com.quatenor.gk.util;

import android.util.Base64;

public class Base64Util {
    /**
     * Base64 without line breaks, e.g. "7:abc" gives "NzphYmM=".
     */
    public static String encode(byte[] data) {
        // NO_WRAP matters because the result goes into the Authorization header.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
