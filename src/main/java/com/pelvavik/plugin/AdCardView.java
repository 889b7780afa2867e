/*
 * A FrameLayout whose background is its own GradientDrawable, so the corner radius and fill color
 * setters change that drawable and the view shows the result; elevation is set on the view itself.
 */
package com.pelvavik.plugin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * Rounded card container.
 */
public class AdCardView extends FrameLayout {
    public final GradientDrawable background = new GradientDrawable();

    public AdCardView(Context context) {
        super(context);
        setBackground(background);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }
}
