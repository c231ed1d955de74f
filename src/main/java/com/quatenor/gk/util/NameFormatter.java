package com.quatenor.gk.util;

/**
 * The sender's name as the letter cards show it: "过客·" and the name. The dot is the third
 * character, the one FontUtil.applyFontToThirdChar sets in the other font.
 */
public class NameFormatter {

    public static String formatName(String name) {
        // For example, "abc" gives "过客·abc". The prefix is always three characters.
        return "过客·" + name;
    }
}
