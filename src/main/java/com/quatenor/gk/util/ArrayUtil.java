package com.quatenor.gk.util;

import java.util.Random;

public class ArrayUtil {

    /**
     * One element of the array, chosen at random.
     */
    public static String pick(String[] items) {
        // items must not be empty, because nextInt(0) throws IllegalArgumentException.
        return items[new Random().nextInt(items.length)];
    }
}
