/*
 * Wraps an ad content view in a rounded, translucent card that is sized to the screen, and builds
 * the card's show animation. The constructor settles the display time first. initCardView then
 * records the screen size and builds the card, and createAnimator later uses that screen size for
 * the slide offsets. The card is held only weakly, so getCardView can return null once nothing
 * else references it.
 */
package com.pelvavik.plugin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 带渐入滑动动画的卡片容器
 *
 */
public class AdCardWrapper implements CardAnimator {
    // 卡片View
    public WeakReference<View> cardViewRef;
    public final Context context;
    public int screenWidth;
    public int screenHeight;
    /**
     * Both property names come from AdKeyProvider.decode, and they name the properties that every
     * ObjectAnimator in createAnimator drives.
     */
    public final String slideProperty = AdKeyProvider.decode("");
    public final String alphaProperty = AdKeyProvider.decode("");

    public final long createdTime; // 此卡片对象实例化的时间
    /**
     * Default hold time, replaced only when the request supplies a positive duration.
     */
    public long displayDurationMs = 8000; // 默认显示8秒

    public AdCardWrapper(final Context ctx, final AdRequest request, final View view) {
        this.context = ctx;
        this.createdTime = System.currentTimeMillis();
        if (request != null) {
            long ms = request.getDisplayDuration();
            if (ms > 0) {
                this.displayDurationMs = ms;
            }
        }
        // Runs after displayDurationMs is settled and needs a non-null view, whose context
        // supplies the corner radius.
        initCardView(view);
    }

    @Override
    public View getCardView() {
        return cardViewRef != null ? cardViewRef.get() : null;
    }

    @Override
    public long getCreatedTime() {
        return this.createdTime;
    }

    /**
     * 初始化卡片View
     *
     * @param view 卡片内容View
     */
    public final void initCardView(final View view) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // Side margins scale with screen width; for example, a 1080 px width gives (int) 22.74 =
        // 22 px on each side.
        final int lmrMargin = (int) (screenWidth * 0.021055013F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = lmrMargin;
        layoutParams.rightMargin = lmrMargin;
        AdCardView cardView = new AdCardView(context);
        cardView.setLayoutParams(layoutParams);
        cardView.setCardElevation(30);
        cardView.setRadius(DimenUtils.dp2px(view.getContext(), 10));
        cardView.setCardBackgroundColor(Color.argb(245, 255, 255, 255));
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(viewParams);
        cardView.addView(view);
        cardViewRef = new WeakReference<>(cardView);
    }

    @Override
    public Animator createAnimator(final View cardAwakeView) {
        Rect globalRect = new Rect();
        cardAwakeView.getGlobalVisibleRect(globalRect); // 获取当前卡片位置Rect
        // Offsets scale with screen height: at 2340 px, targetTy is (int) 129.02 = 129 and startTy
        // is (int) 64.5 = 64.
        int targetTy = (int) (screenHeight * 0.0551388F); // 目标偏移
        final int startTy = (int) (targetTy * 0.5); // 起始偏移为目标的一半
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder slideAwake = PropertyValuesHolder.ofFloat(slideProperty, startTy, targetTy);
        PropertyValuesHolder alphaAwake = PropertyValuesHolder.ofFloat(alphaProperty, 0, 1);
        ObjectAnimator awakeAnimator = ObjectAnimator.ofPropertyValuesHolder(cardAwakeView, slideAwake, alphaAwake);
        awakeAnimator.setDuration(500);
        // An alpha animation from 1 to 1 changes nothing visible and only holds the card for
        // displayDurationMs between the two 500 ms transitions.
        PropertyValuesHolder alphaDuration = PropertyValuesHolder.ofFloat(alphaProperty, 1, 1);
        ObjectAnimator durationAnimator = ObjectAnimator.ofPropertyValuesHolder(cardAwakeView, alphaDuration);
        durationAnimator.setDuration(displayDurationMs);
        PropertyValuesHolder slideOut = PropertyValuesHolder.ofFloat(slideProperty, targetTy, startTy);
        PropertyValuesHolder alphaOut = PropertyValuesHolder.ofFloat(alphaProperty, 1, 0);
        ObjectAnimator cancel = ObjectAnimator.ofPropertyValuesHolder(cardAwakeView, slideOut, alphaOut);
        cancel.setDuration(500);
        // Sequential play gives fade-in and slide, then hold, then fade-out and slide back; with
        // the default hold the whole set runs 500 + 8000 + 500 = 9000 ms.
        animatorSet.playSequentially(awakeAnimator, durationAnimator, cancel);
        return animatorSet;
    }
}
