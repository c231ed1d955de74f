package com.quatenor.gk.views.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Gives a view a drop shadow: its background becomes a rounded shape casting the shadow, with the
 * view's own background laid over the shape. The shadow fits inside the view's bounds, so the
 * shape is inset by the shadow radius and moved against the offset.
 */
public class ShadowBuilder {

    private final View view;
    private float shapeRadius;
    private int shadowColor;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;

    private ShadowBuilder(View view) {
        this.view = view;
    }

    /**
     * Everything left unset stays 0: square corners, no shadow radius or offset, and a shadow
     * colour of 0.
     */
    public static ShadowBuilder of(View view) {
        return new ShadowBuilder(view);
    }

    public ShadowBuilder setShapeRadius(float radius) {
        shapeRadius = radius;
        return this;
    }

    public ShadowBuilder setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public ShadowBuilder setShadowRadius(int radius) {
        shadowRadius = radius;
        return this;
    }

    public ShadowBuilder setOffsetX(int offset) {
        offsetX = offset;
        return this;
    }

    public ShadowBuilder setOffsetY(int offset) {
        offsetY = offset;
        return this;
    }

    public void apply() {
        // Shadow layers are drawn in software only.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Drawable shadow = new ShadowDrawable(this);
        Drawable background = view.getBackground();
        if (background == null) {
            view.setBackground(shadow);
            return;
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, background});
        // Matches the shape drawn by ShadowDrawable, so the view's background covers the shape
        // exactly. Radius 10 and offset (0, 4) give insets of 10, 6, 10 and 14.
        layers.setLayerInset(1, shadowRadius - offsetX, shadowRadius - offsetY,
                shadowRadius + offsetX, shadowRadius + offsetY);
        view.setBackground(layers);
    }

    private static class ShadowDrawable extends Drawable {
        private final ShadowBuilder builder;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF shape = new RectF();

        ShadowDrawable(ShadowBuilder builder) {
            this.builder = builder;
            // The shape is filled white; when the view has a background, the background covers it.
            paint.setColor(Color.WHITE);
            // The shadow is fixed here, but draw reads the radius and offsets again on every
            // frame; setters called after apply move the shape without changing its shadow.
            paint.setShadowLayer(builder.shadowRadius, builder.offsetX, builder.offsetY, builder.shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Moving the shape against the offset keeps the shadow inside the bounds. With radius
            // 10 and offset 4, the bottom edge sits 14 px up, and the shadow reaches 14 - 4 - 10 =
            // 0 px from the bottom.
            shape.set(b.left + builder.shadowRadius - builder.offsetX, b.top + builder.shadowRadius - builder.offsetY,
                    b.right - builder.shadowRadius - builder.offsetX, b.bottom - builder.shadowRadius - builder.offsetY);
            canvas.drawRoundRect(shape, builder.shapeRadius, builder.shapeRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the blurred shadow and the rounded corners leave see-through
            // pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
