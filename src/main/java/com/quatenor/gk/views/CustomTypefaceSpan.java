package com.quatenor.gk.views;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface (TypefaceSpan alone only takes a family name).
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The typeface is also set for measuring, so line widths match the drawn glyphs. family
        // only reaches the superclass.
        paint.setTypeface(typeface);
    }
}
