/*
 * Supplies a card view, its creation time and an animator built for that view.
 */
package com.pelvavik.plugin;

import android.animation.Animator;
import android.view.View;

public interface CardAnimator {
    View getCardView();

    long getCreatedTime();

    Animator createAnimator(View cardView);
}
