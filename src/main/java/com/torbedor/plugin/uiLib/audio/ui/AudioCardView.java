/*
 * Shows an audio card made of a seek bar, a duration label and one of two play controls, all
 * inflated from one layout. The style picks the control and the label format: style 1 shows
 * PlayControlView and the time left, and style 2 shows PlayAnimBtnView and "position / duration".
 * Data and play callbacks are passed on to an AudioControlHelper, which the view clears on detach
 * and notifies on attach. A setDuration call with position 0 resets the label and posts a
 * DurationUpdateTask, which fixes the label's minimum width and then writes the time.
 */
package com.torbedor.plugin.uiLib.audio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.uiLib.IAudioCardView;
import com.torbedor.iReader.module.idriver.uiLib.bean.AudioInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.voice.util.TimeUtils;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.widget.CircleDrawable;
import com.torbedor.plugin.uiLib.widget.MoveConflictSeekBar;

public class AudioCardView extends FrameLayout implements IAudioCardView {

    private View contentView;
    private MoveConflictSeekBar seekBar;
    TextView durationView;
    /**
     * 当前控制图标
     */
    public IAudioControlView controlView;
    /**
     * Stays 2 when no attributes are given; inflating from XML without audioCardStyle gives 1. Any
     * value other than 1 or 2 leaves controlView and durationText null.
     */
    private int style = 2;
    /**
     * Placeholder text that is shown until a positive duration arrives. Its shape, with or without
     * hours and with one or two fields, follows style.
     */
    private String durationText;
    /**
     * Only the (Context, int) constructor creates this, and every method that forwards to it
     * checks it for null first.
     */
    private AudioControlHelper presenter;

    public AudioCardView(Context context) {
        this(context, null);
    }

    public AudioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCardView(Context context, int style) {
        super(context);
        this.style = style;
        initView(context);
        presenter = new AudioControlHelper(this);
    }

    public AudioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioCardView);
            style = typedArray.getInt(R.styleable.AudioCardView_audioCardStyle, 1);
            typedArray.recycle();
        }

        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view is inflated with attachToRoot false and added with addView at the end, after
        // style has chosen which control is visible.
        contentView = LayoutInflater.from(context).inflate(R.layout.audio_player_simple, this, false);
        seekBar = (MoveConflictSeekBar) contentView.findViewById(R.id.seekBar);
        durationView = (TextView) contentView.findViewById(R.id.tv_duration);
        PlayControlView playControlView = (PlayControlView) contentView.findViewById(R.id.play_control_view);
        PlayAnimBtnView animView = (PlayAnimBtnView) contentView.findViewById(R.id.PlayAnimBtnView);
        // Only the chosen control is stored in controlView, so status clicks go to the one that is
        // visible.
        if (style == 1) {
            playControlView.setVisibility(VISIBLE);
            animView.setVisibility(GONE);
            controlView = playControlView;
            durationText = "00:00";
        } else if (style == 2) {
            playControlView.setVisibility(GONE);
            animView.setVisibility(VISIBLE);
            controlView = animView;
            durationText = "00:00 / 00:00";
        }
        addView(contentView);
    }

    public void setRoundCorners(boolean hasRoundCorner) {
        if (hasRoundCorner) {
            setBackgroundResource(R.drawable.bg_audio_view_corners);
        } else {
            setBackgroundColor(PluginRely.getColor(R.color.audio_view_bg));
        }
    }

    /**
     * Color arguments are resource ids resolved through PluginRely.getColor. The pressed state is
     * added before the empty state set because the first matching entry wins and the empty set
     * matches every state; in the other order the pressed circle would never show.
     */
    public void setPlayControlViewBg(PlayControlView playControlView, int pressedColor, int normalColor) {
        StateListDrawable bg = new StateListDrawable();
        CircleDrawable pressedDrawable = new CircleDrawable(PluginRely.getColor(pressedColor));
        CircleDrawable normalDrawable = new CircleDrawable(PluginRely.getColor(normalColor));
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        bg.addState(new int[]{}, normalDrawable);
        playControlView.setDrawableBg(bg);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    public void updateProgress(boolean isSecondProgress, int progress) {
        if (seekBar != null) {
            if (isSecondProgress) {
                // The int is compared against a float, so 99 and any higher value become 100. For
                // example, secondary progress 99 is drawn as 100 and the buffer bar looks full.
                if (progress > 98.5f) {
                    progress = 100;
                }
                seekBar.setSecondaryProgress(progress);
            } else {
                seekBar.setProgress(progress);
            }
        }
    }

    public void setOnStatusClickListener(OnClickListener listener) {
        // controlView is null when style is neither 1 nor 2, so no listener is set in that case.
        if (controlView != null) {
            ((View) controlView).setOnClickListener(listener);
        }
    }

    public void setDuration(final int duration, final int position) {
        if (durationView != null) {
            //重置时间,重新统计
            if (position == 0) {
                durationView.setMinWidth(0);
                if (duration >= 3600000) {
                    if (style == 1) {
                        durationText = "00:00:00";
                    } else if (style == 2) {
                        durationText = "00:00:00 / 00:00:00";
                    }
                } else {
                    if (style == 1) {
                        durationText = "00:00";
                    } else if (style == 2) {
                        durationText = "00:00 / 00:00";
                    }
                }

                durationView.setText(durationText);
                durationView.post(new DurationUpdateTask(this, duration, position));
            } else {
                updateDurationText(duration, position);
            }
        }
    }

    /**
     * Keeps the placeholder when duration is 0 or negative. For example, with duration 200000 and
     * position 50000, style 1 formats 150000 (the time left), and style 2 formats 50000 and 200000
     * joined by " / ".
     */
    final void updateDurationText(int duration, int position) {
        String text = durationText;
        if (duration > 0) {
            if (style == 1) {
                text = TimeUtils.timeToMediaString2(duration - position);
            } else if (style == 2) {
                text = TimeUtils.timeToMediaString2(position) + " / " + TimeUtils.timeToMediaString2(duration);
            }
        }
        durationView.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is cleared whenever the view leaves the window, and it is told again
        // through onAttachedToWindow when the view returns.
        if (presenter != null) {
            presenter.clear();
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	if (presenter != null) {
            presenter.onAttachedToWindow();
        }
    }

    @Override
    public View getAudioCardView() {
        return this;
    }

    @Override
    public void setData(AudioInfo info) {
        if (presenter != null) {
            presenter.setData(info);
        }
    }

    @Override
    public int getCurStyle() {
        return style;
    }

    @Override
    public void setPlayCallback(Callback callback) {
        if (presenter != null) {
            presenter.setPlayCallback(callback);
        }
    }
}
