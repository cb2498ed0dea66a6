/*
 * An ImageView showing the like icon, with a tint that follows the liked state and dark mode.
 * setLiked stores the state, then tints or clears the tint, and on a like it may play a 1.3x
 * scale-up that carries a LikeAnimatorListener for this view. playScaleDownAnimation is
 * package-visible and takes the view from 1.3x back to 1.
 */
package com.torbedor.plugin.uiLib.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;

public class LikeView extends ImageView {

    private boolean liked;

    private boolean darkMode = false;

    public LikeView(Context context) {
        super(context);

        // Every constructor sets the same icon, so the view starts with the unliked look.
        setDefaultIcon(context);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setDefaultIcon(context);
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setDefaultIcon(context);
    }

    @TargetApi(21)
    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setDefaultIcon(context);
    }

    private void setDefaultIcon(Context context) {

        setImageResource(R.drawable.icon_like);
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * 是否为夜间模式
     *
     * @param darkMode 是否开启夜间模式
     */
    public void setDarkMode(boolean darkMode) {
        // Only stored; the tint changes on the next setLiked call.
        this.darkMode = darkMode;
    }

    /**
     * 设置喜欢
     *
     * @param liked 是否喜欢
     * @param playAnim 是否播放动效
     */
    public void setLiked(boolean liked, boolean playAnim) {
        this.liked = liked;

        // A like is tinted in either mode; an unlike is tinted only in dark mode, and in light
        // mode the filter is cleared so the icon shows its own colours.
        if (liked) {
            if(darkMode){
                setColorFilter(PluginRely.getColor(R.color.icon_like_dark));
            }else {
                setColorFilter(PluginRely.getColor(R.color.icon_like));
            }

            // Unliking never animates, whatever playAnim is.
            if(playAnim) {
                playScaleUpAnimation();
            }
        }else {
            if(darkMode) {
                setColorFilter(PluginRely.getColor(R.color.icon_normal_dark));
            }else {
                clearColorFilter();
            }
        }
    }

    private void playScaleUpAnimation() {
        // Scales from 1 to 1.3 over 300 ms after a start delay of 2000/90 = 22 ms, as the integer
        // division drops the fraction.
        ObjectAnimator anim = ObjectAnimator

                .ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofFloat("scaleX", 1F, 1F * 1.3F),
                        PropertyValuesHolder.ofFloat("scaleY", 1F, 1F * 1.3F))
                .setDuration(600 / 2);

        anim.addListener(new LikeAnimatorListener(this));
        anim.setStartDelay(2000 / 90);
        anim.start();
    }

    /* package */
    final void playScaleDownAnimation() {
        // Runs for 250 ms, with no listener.
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1F * 1.3F, 1F),
                PropertyValuesHolder.ofFloat("scaleY", 1F * 1.3F, 1F))
                .setDuration(500 / 2).start();
    }
}
