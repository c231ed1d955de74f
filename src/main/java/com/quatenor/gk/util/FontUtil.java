/*
 * Text helpers that put a bundled asset font over letters and digits or over one character, indent
 * paragraphs with full-width spaces, and read a manifest meta-data string. The typeface is loaded
 * from assets into a shared static field on first use by either span method and is reused
 * afterwards.
 */
package com.quatenor.gk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.quatenor.gk.views.CustomTypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontUtil {
    private static Typeface typeface = null;

    public static CharSequence buildFontSpans(Context context, String text) {
        boolean hasAlphanumeric = false;
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF");
        }

        SpannableString span = new SpannableString(text);
        // Each single ASCII letter or digit gets its own span; for "ab 12" four spans are set and
        // the space is left alone.
        Pattern p = Pattern.compile("[a-zA-Z0-9]");
        Matcher m = p.matcher(text);
        while (m.find()) {
            hasAlphanumeric = true;
            span.setSpan(new CustomTypefaceSpan("", typeface), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Returns the plain String when nothing matched, so callers get a CharSequence of either
        // kind.
        return hasAlphanumeric ? span : text;
    }

    public static SpannableString applyFontToThirdChar(Context context, String text) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZKTJW.TTF");
        }

        SpannableString span = new SpannableString(text);
        // Spans only the character at index 2; the text needs at least three characters or setSpan
        // throws.
        span.setSpan(new CustomTypefaceSpan("", typeface), 2, 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static String indentParagraph(String text) {
        String indent = "\u3000\u3000";
        // Two ideographic spaces go in front and again after every newline, so "a\nb" becomes the
        // two spaces, "a", a newline, the two spaces, then "b".
        return (indent + text).replace("\n", "\n" + indent);
    }

    /**
     * Returns null for a null context, an empty key, missing metadata, a missing key or an unknown
     * package name; only NameNotFoundException is caught.
     */
    public static String getMetaDataString(Context context, String key) {
        String v = null;
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return v;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return v;
            }
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null || ai.metaData == null) {
                return v;
            }
            v = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
}
