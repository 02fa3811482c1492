/*
 * Forwards drawing, size, opacity, alpha, dither, color filter and bounds to a single inner
 * Drawable. A null inner Drawable acts as empty: intrinsic sizes are -1, opacity is TRANSPARENT,
 * and every other call does nothing.
 */
package com.soltanex.quiz;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WrappedDrawable extends Drawable {

    private Drawable wrapped;

    public WrappedDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public Drawable getWrapped() {
        return wrapped;
    }

    @Override public int getIntrinsicHeight() {
        return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
    }

    @Override public int getIntrinsicWidth() {
        return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
    }

    @Override public int getOpacity() {
        return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
    }

    @Override public void setAlpha(int alpha) {
        if (wrapped != null) wrapped.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter cf) {
        if (wrapped != null) wrapped.setColorFilter(cf);
    }

    @Override public void setDither(boolean dither) {
        if (wrapped != null) wrapped.setDither(dither);
    }

    @Override public void setFilterBitmap(boolean filter) {
        if (wrapped != null) wrapped.setFilterBitmap(filter);
    }

    /**
     * Bounds reach the inner Drawable only here, so each setBounds on the wrapper that changes its
     * bounds is copied to the inner one before drawing.
     */
    @Override protected void onBoundsChange(Rect bounds) {
        if (wrapped != null) wrapped.setBounds(bounds);
    }

    @Override public void draw(Canvas canvas) {
        if (wrapped != null) wrapped.draw(canvas);
    }
}
