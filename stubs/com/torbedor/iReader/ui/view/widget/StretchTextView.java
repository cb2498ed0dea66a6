// Stand-in for the host app's folding text widget (the host is not part of this project).
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text folded to a line limit, with a toggle that expands and folds it and tells the listener. While
 * folded and cut, the last line fades into the gradient colours.
 */
public class StretchTextView extends LinearLayout implements View.OnClickListener {

    public interface IStretchListener {
        void onStateChange(boolean isStretch);
    }

    public final TextView mDescText;
    private final TextView toggle;
    private final Paint fadePaint = new Paint();
    private IStretchListener listener;
    private int[] fadeColors;
    private float[] fadePositions;
    private int maxLines = Integer.MAX_VALUE;
    private boolean spread;
    private boolean useStretchStyle = true;
    private int nightTextColor;

    public StretchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mDescText = new TextView(context);
        addView(mDescText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextColor(0xFF3A7BD5);
        toggle.setOnClickListener(this);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mDescText.setText(text);
    }

    public void setTextSize(float size) {
        mDescText.setTextSize(size);
        toggle.setTextSize(size);
    }

    public void setTextColor(int color) {
        mDescText.setTextColor(color);
    }

    public void setNightTextColor(int color) {
        nightTextColor = color;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        mDescText.setMaxLines(spread ? Integer.MAX_VALUE : maxLines);
    }

    public void setIsSpread(boolean spread) {
        this.spread = spread;
        mDescText.setMaxLines(spread ? Integer.MAX_VALUE : maxLines);
    }

    public void setStretchListener(IStretchListener listener) {
        this.listener = listener;
    }

    public void setUseStretchStyle(boolean useStretchStyle) {
        this.useStretchStyle = useStretchStyle;
        requestLayout();
    }

    public void setGradientColorPostionArr(int[] colors, float[] positions) {
        fadeColors = colors;
        fadePositions = positions;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setIsSpread(!spread);
        if (listener != null) {
            listener.onStateChange(spread);
        }
    }

    /** Folded text is cut when its layout holds more lines than shown, or ellipsizes the last. */
    private boolean isCut() {
        Layout layout = mDescText.getLayout();
        if (layout == null || maxLines == Integer.MAX_VALUE) {
            return false;
        }
        int shown = Math.min(maxLines, layout.getLineCount());
        return layout.getLineCount() > maxLines || layout.getEllipsisCount(shown - 1) > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        toggle.setVisibility(View.GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (useStretchStyle && (spread || isCut())) {
            toggle.setText(spread ? "Less" : "More");
            toggle.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!spread && fadeColors != null && isCut()) {
            Layout layout = mDescText.getLayout();
            int line = Math.min(maxLines, layout.getLineCount()) - 1;
            float top = mDescText.getTop() + mDescText.getPaddingTop() + layout.getLineTop(line);
            float bottom = mDescText.getTop() + mDescText.getPaddingTop() + layout.getLineBottom(line);
            fadePaint.setShader(new LinearGradient(getWidth() * 0.5f, 0, getWidth(), 0, fadeColors, fadePositions, Shader.TileMode.CLAMP));
            canvas.drawRect(getWidth() * 0.5f, top, getWidth(), bottom, fadePaint);
        }
    }
}
