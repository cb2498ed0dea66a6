/*
 * Draws a book cover: shadows around a cover rectangle, a placeholder bitmap cross-faded into the
 * loaded cover, a radial gradient over it and an optional rank badge, or, in open-book mode, a
 * white panel with centred text. onMeasure derives the height from the width, onLayout calls
 * layoutCover to compute every rect, and onDraw paints in a fixed order from those rects without
 * computing geometry itself. setImageBitmap with animation runs a ValueAnimator whose listener
 * calls setCoverAlpha, which splits one alpha between the placeholder paint and the cover paint.
 * Setters that change flags request a layout so the rects are rebuilt before the next draw.
 */
package com.torbedor.plugin.uiLib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.CommonUtil;
import com.torbedor.plugin.uiLib.util.GraphicsUtil;
import com.torbedor.plugin.uiLib.util.ImageUtil;
import com.torbedor.plugin.uiLib.util.StringUtil;

public class BookCoverView2 extends BaseCoverView {

    /**
     * Computed once when the class loads, from the application context rather than the view's own
     * context, so every instance shares the same pixel sizes.
     */
    private static int shadowRightPx = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_r);
    private static int shadowLeftPx = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);
    private static int rightBorderPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 1.3f);
    private static int bottomLinePx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 0.2f);
    private static int thinLinePx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 1);
    private static int smallGapPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 3);
    private static int thickLinePx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 2.5f);
    private static int largeGapPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 5);
    private static int mediumGapPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 4);
    private static int largeMediumGapPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 8);
    private static int pad6Px = CommonUtil.dipToPixel(PluginRely.getAppContext(), 6);
    private static int pad20Px = CommonUtil.dipToPixel(PluginRely.getAppContext(), 20);
    private static int cornerOffsetPx = CommonUtil.dipToPixel(PluginRely.getAppContext(), 3);
    private static int shadowTopPx = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_top);
    private static int shadowBottomPx = PluginRely.getAppContext().getResources().getDimensionPixelSize(R.dimen.item_book_shadow_bottom);

    /**
     * Draws the loaded cover; its alpha follows coverAlpha and its colour filter follows the
     * pressed state.
     */
    private Paint coverPaint;
    private Paint gradientPaint;
    private Rect boundsRect;
    private Rect coverRect;
    private RectF coverRectF;
    private RectF rightShadowRect;
    private RectF leftShadowRect;
    private Paint rightShadowPaint;
    private Paint bottomLinePaint;
    private RectF bottomShadowRect;
    private RectF bottomLineRect;
    /**
     * Built on the first draw after a layout gives a positive radius, from the gradient fields of
     * that moment, and then reused by every later draw.
     */
    private RadialGradient radialGradient;
    private Bitmap coverBitmap;
    private Resources resources;
    private Bitmap defaultCoverBitmap;
    private Bitmap leftShadowBitmap;
    private String openBookText;
    private Paint whitePaint;
    private Bitmap audioShadowBitmap;
    private float textWidth;
    private Paint.FontMetrics fontMetrics;
    private Paint textPaint;
    private Paint defaultCoverPaint;
    private Drawable backgroundDrawable;
    private Drawable leftShadowDrawable;
    private Drawable topShadowDrawable;
    private Drawable rightShadowDrawable;
    private Drawable bottomShadowDrawable;
    private Drawable rankDrawable;

    private Drawable magazineBgTwoLeft;
    private int rankWidth;
    private int rankHeight;
    private int rankRightMargin;
    private int lineWidth;
    private Rect rankRect;
    private String coverUrl;
    private Paint tagPaint;
    /**
     * Set by bindType: 1 forces a square height in onMeasure unless singleBook is set, 3 selects
     * the larger gaps and line width, and 4 draws the stacked magazine edges behind the cover.
     */
    private int coverStyle = 0;

    private int gapSmall;
    private int gapMedium;
    private PaintFlagsDrawFilter drawFilter;
    private boolean hasTag = false;

    private Drawable magazineBgOneTop;
    private Drawable magazineBgOneLeft;
    private Drawable magazineBgTwoTop;
    private boolean showCover = true;
    private boolean hasLeftShadow;
    private boolean hasRightShadow;
    /**
     * Read from the bottomShadow attribute; it scales the measured height by four fifths and sets
     * bottomShadowRect in layoutCover.
     */
    private boolean fourFifthsRatio;

    /**
     * Set by layoutCover from the cover's width and height and used by drawGradient to build the
     * shader.
     */
    float gradientCenterX, gradientCenterY, gradientRadius;
    private boolean hasBottomLine;
    private boolean showRightShadow = true;
    private boolean showLeftShadow = true;
    private boolean showBackground = true;
    private boolean openBookMode = false;
    private boolean singleBook = false;
    int gradientStartColor;
    int gradientEndColor;
    /**
     * 0 shows only the placeholder and 1 only the cover; values in between cross-fade them through
     * the two paints' alphas.
     */
    private float coverAlpha;
    private ValueAnimator coverAnimator;

    private Rect tempRect;

    public BookCoverView2(Context context) {
        this(context, null);
    }

    public BookCoverView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each of the four flags defaults to false when its attribute is absent; the array is
        // recycled before initPaints, which reads no attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookView, defStyleAttr, 0);
        hasLeftShadow = typedArray.getBoolean(R.styleable.BookView_leftShadow, false);
        hasRightShadow = typedArray.getBoolean(R.styleable.BookView_rightShadow, false);
        fourFifthsRatio = typedArray.getBoolean(R.styleable.BookView_bottomShadow, false);
        hasBottomLine = typedArray.getBoolean(R.styleable.BookView_bottomLine, false);
        typedArray.recycle();
        initPaints();
    }

    /**
     * Creates the paints, bitmaps and rects once per view so onDraw allocates nothing; it must run
     * before any layout or draw, since every draw method reads these fields.
     */
    private void initPaints() {
        resources = getResources();

        coverPaint = GraphicsUtil.getPaint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        whitePaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        textPaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0x59222222);
        textPaint.setTextSize(CommonUtil.dipToPixel(getContext(), 13));
        // Taken after setTextSize so the metrics match the 13dp text that drawOpenBookText
        // centres.
        fontMetrics = textPaint.getFontMetrics();
        defaultCoverPaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        rightShadowPaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        bottomLinePaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        tagPaint = GraphicsUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        tagPaint.setTextSize(CommonUtil.dipToPixel(getContext(), 10));
        tagPaint.setColor(resources.getColor(R.color.item_book_tv_tag_operation_color));

        // The resource is cast to BitmapDrawable, and the null check covers only a missing
        // drawable.
        BitmapDrawable defaultCoverDrawable = (BitmapDrawable) GraphicsUtil.getDrawable(R.drawable.cover_default);
        if (defaultCoverDrawable != null) {
            defaultCoverBitmap = defaultCoverDrawable.getBitmap();
        }

        BitmapDrawable leftShadowBitmapDrawable = (BitmapDrawable) GraphicsUtil.getDrawable(R.drawable.book_left_shadow);
        if (leftShadowBitmapDrawable != null) {
            leftShadowBitmap = leftShadowBitmapDrawable.getBitmap();
        }
        // drawOpenBookCover draws this bitmap only while ImageUtil reports it as not recycled.
        audioShadowBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.subcribe_audio_shadow);
        backgroundDrawable = GraphicsUtil.getDrawable(R.drawable.base_shadow_bg);
        leftShadowDrawable = GraphicsUtil.getDrawable(R.drawable.shadow_left);
        topShadowDrawable = GraphicsUtil.getDrawable(R.drawable.shadow_top);
        rightShadowDrawable = GraphicsUtil.getDrawable(R.drawable.shadow_right);
        bottomShadowDrawable = GraphicsUtil.getDrawable(R.drawable.shadow_bottom);

        bottomLinePaint.setColor(resources.getColor(R.color.color_book_bottom_line));
        rightShadowPaint.setColor(resources.getColor(R.color.color_book_bottom_shadow));

        boundsRect = new Rect();
        coverRect = new Rect();
        coverRectF = new RectF();
        rightShadowRect = new RectF();
        leftShadowRect = new RectF();
        bottomShadowRect = new RectF();
        bottomLineRect = new RectF();

        tempRect = new Rect();
        rankRect = new Rect();

        gradientStartColor = resources.getColor(R.color.item_book_cover_gradient_start_color);
        gradientEndColor = resources.getColor(R.color.item_book_cover_gradient_end_color);

        rankWidth = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_width);
        rankHeight = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_height);
        rankRightMargin = getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_iv_rank_right_margin);

        // These defaults equal the values bindType sets for any style other than 3.
        gapSmall = smallGapPx;
        lineWidth = thinLinePx;
        gapMedium = mediumGapPx;

        // Clears no flags and adds anti-aliasing and bitmap filtering; drawCover installs it on
        // the canvas just before drawing the cover.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Each strip gets its own drawable; drawShadowBackground sets its bounds right before
        // drawing it.
        magazineBgOneTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magazineBgOneLeft = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_one));
        magazineBgTwoTop = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
        magazineBgTwoLeft = new ColorDrawable(resources.getColor(R.color.color_magazine_bg_two));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given whatever its mode; the height is derived from it unless the
        // parent fixes the height exactly, and style 1 overrides even an exact height.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(heightMode!=MeasureSpec.EXACTLY || coverStyle == 1) {
            if (singleBook) {
                // For example, a width of 970 gives a height of 1240.
                height = width * 1240 / 970;
            } else {
                if (fourFifthsRatio) {
                    // Integer arithmetic runs left to right: a width of 920 with the right shadow
                    // gives 920*4/5 = 736, then 736*1240/920 = 992, where without the four-fifths
                    // flag it would be 1240. The 860 divisor used without the right shadow makes
                    // the view taller for the same width.
                    height = (width) * 4 / 5 * 1240 / (showRightShadow ? 920 : 860);
                } else {
                    height = width * 1240 / (showRightShadow ? 920 : 860);
                }

                // Only reached outside single-book mode, so a single book keeps its 1240/970 ratio
                // even in style 1.
                if (coverStyle == 1) {
                    height = width;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    public void setIsSingleBook(boolean isSingleBook) {
        singleBook = isSingleBook;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // getWidth and getHeight hold the final size here, so every rect read by onDraw is rebuilt
        // after each layout.
        super.onLayout(changed, left, top, right, bottom);
        layoutCover(getWidth(), getHeight());
    }

    /**
     * The flag changes both the measured ratio (920 or 860) and the right inset of coverRect,
     * hence the layout request.
     */
    public void needRightShadow(boolean need) {
        showRightShadow = need;
        requestLayout();
    }

    /**
     * Changes only the left inset of coverRect in layoutCover.
     */
    public void needLeftShadow(boolean need) {
        showLeftShadow = need;
        requestLayout();
    }

    public void needBg(boolean need) {
        showBackground = need;
        requestLayout();
    }


    private void layoutCover(int width, int height) {

        boundsRect.set(0, 0, width, height);
        // The shadow insets apply only while backgroundDrawable is non-null; setting it to null
        // makes the cover fill the whole view.
        if (backgroundDrawable != null) {
            coverRect.set(
                    boundsRect.left + (showLeftShadow ? shadowLeftPx : 0),
                    boundsRect.top + shadowTopPx,
                    boundsRect.right - (showRightShadow ? shadowRightPx : 0),
                    boundsRect.bottom - shadowBottomPx
            );
        } else {
            coverRect.set(boundsRect);
        }

        if (fourFifthsRatio) {
        }
        // The cover is trimmed by rightBorderPx first, and rightShadowRect then takes the last
        // rightBorderPx of the trimmed rect, so the strip is drawn over the cover's right edge.
        if (hasRightShadow) {
            coverRect.set(coverRect.left, coverRect.top, coverRect.right - rightBorderPx, coverRect.bottom);
        }

        if (fourFifthsRatio) {
            // Uses the bottom coordinate, not the height, with integer division: a bottom of 190
            // gives a top of 190*16/19 = 160.
            bottomShadowRect.set(coverRect.left, coverRect.bottom * 16 / 19, coverRect.right, coverRect.bottom);
        }
        if (hasLeftShadow) {
            // The left shadow covers the leftmost tenth of the cover, for example 10px of a 100px
            // width.
            leftShadowRect.set(coverRect.left, coverRect.top, coverRect.left + coverRect.width() / 10, coverRect.bottom);
        }

        if (hasRightShadow) {
            rightShadowRect.set(coverRect.right - rightBorderPx, coverRect.top, coverRect.right, coverRect.bottom);
        }
        if (hasBottomLine) {
            bottomLineRect.set(coverRect.left, coverRect.bottom - bottomLinePx, coverRect.right, coverRect.bottom);
        }
        // The product is divided as integers before it becomes a float: a 100px cover gives
        // 1500/23 = 65, then a 3:4 placeholder 65 wide and about 86.7 tall, centred in coverRect.
        float defaultWidth = coverRect.width() * 15 / 23;
        float defaultHeight = defaultWidth * 4f / 3f;
        coverRectF.set(coverRect.centerX() - defaultWidth / 2, coverRect.centerY() - defaultHeight / 2, coverRect.centerX() + defaultWidth / 2, coverRect.centerY() + defaultHeight / 2);

        // The centre is measured from the view's origin, not coverRect's, and the radius is its
        // distance to the point (width, height), so the gradient reaches the far corner. A 100 by
        // 130 cover gives centre (30, 27.5) and radius sqrt(70² + 102.5²) ≈ 124.1.
        gradientCenterX = coverRect.width() * 0.3f;
        gradientCenterY = coverRect.width() * 0.275f;
        gradientRadius = (float) Math.sqrt((coverRect.width() - gradientCenterX) * (coverRect.width() - gradientCenterX) + (coverRect.height() - gradientCenterY) * (coverRect.height() - gradientCenterY));

    }

    /**
     * This doesn't invalidate, so the text shows on the next draw. Nothing here turns openBookMode
     * off again. The width is cleared, so the next draw measures the new text.
     */
    public void showOpenBookLibView(String text) {
        openBookText = text;
        textWidth = 0f;
        openBookMode = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Shadows go first so everything else paints over them, and the placeholder comes before
        // the cover so the cover fades in on top of it; tag, right shadow strip and bottom line
        // come last in either mode.
        drawShadowBackground(canvas);
        if (!openBookMode) {
            drawDefaultCover(canvas);
            drawCover(canvas);
            drawGradient(canvas);
            drawRank(canvas);
        } else {
            drawOpenBookCover(canvas);
            drawOpenBookText(canvas);
        }
        drawTag(canvas);
        drawRightShadow(canvas);
        drawBottomLine(canvas);
    }

    /**
     * When the background insets apply, coverRect.top already includes shadowTopPx, so the white
     * panel starts that distance again below it; its left edge is boundsRect.left + shadowLeftPx
     * whatever showLeftShadow is.
     */
    private void drawOpenBookCover(Canvas canvas) {
        if (!ImageUtil.isRecycle(audioShadowBitmap)) {
            canvas.drawBitmap(audioShadowBitmap, null, coverRect, whitePaint);
        }
        canvas.drawRect(boundsRect.left + shadowLeftPx, coverRect.top + shadowTopPx, coverRect.right, coverRect.bottom, whitePaint);
    }

    private void drawOpenBookText(Canvas canvas) {
        // Puts the middle of the text's top-to-bottom box at the view's vertical centre: with a
        // top of -12 and a bottom of 3 the baseline is getHeight()/2 + 7.5 - 3. The integer half
        // of the height drops any odd pixel.
        float baseLine = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // The width is measured while it is still 0, once for each text.
        if (textWidth == 0f && !StringUtil.isEmpty(openBookText)) {
            textWidth = textPaint.measureText(openBookText);
        }
        if (!StringUtil.isEmpty(openBookText)) {
            // Centred horizontally using the cached width.
            canvas.drawText(openBookText, getWidth() / 2 - textWidth / 2, baseLine, textPaint);
        }
    }

    private void drawShadowBackground(Canvas canvas) {
        if (showBackground) {
            // Style 4 draws only the top and left edges of two stacked pages; other styles draw
            // the left and top shadow drawables instead.
            if (coverStyle == 4) {
                //画两张类似书本的效果
                int offset = cornerOffsetPx;
                // The translates nest, so the first pair of strips sits one offset up and left of
                // the cover and the second pair two offsets; each restore undoes one save, and
                // both must pair up or the canvas stays shifted for the draws that follow.
                canvas.save();
                canvas.translate(-offset, -offset);
                magazineBgOneTop.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + offset);
                magazineBgOneTop.draw(canvas);
                magazineBgOneLeft.setBounds(coverRect.left, coverRect.top + offset, coverRect.left + offset, coverRect.bottom);
                magazineBgOneLeft.draw(canvas);

                canvas.save();
                canvas.translate(-offset, -offset);
                magazineBgTwoTop.setBounds(coverRect.left, coverRect.top, coverRect.right, coverRect.top + offset);
                magazineBgTwoTop.draw(canvas);
                magazineBgTwoLeft.setBounds(coverRect.left, coverRect.top + offset, coverRect.left + offset, coverRect.bottom);
                magazineBgTwoLeft.draw(canvas);
                canvas.restore();

                canvas.restore();
            } else {
                if (leftShadowDrawable != null) {
                    leftShadowDrawable.setBounds(boundsRect.left, coverRect.top, coverRect.left, coverRect.bottom);
                    leftShadowDrawable.draw(canvas);
                }
                if (topShadowDrawable != null) {
                    topShadowDrawable.setBounds(boundsRect.left, boundsRect.top, boundsRect.right, coverRect.top);
                    topShadowDrawable.draw(canvas);
                }
            }
            // Drawn for every style whenever showBackground is set, filling the space right of and
            // below the cover.
            rightShadowDrawable.setBounds(coverRect.right, coverRect.top, boundsRect.right, coverRect.bottom);
            rightShadowDrawable.draw(canvas);
            bottomShadowDrawable.setBounds(boundsRect.left, coverRect.bottom, boundsRect.right, boundsRect.bottom);
            bottomShadowDrawable.draw(canvas);
        }
    }

    /**
     * Doesn't call super, so no View background is set; the drawable only decides in layoutCover
     * whether the cover is inset for shadows, and since only a redraw is requested, a new inset
     * waits for the next layout.
     */
    @Override
    public void setBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidateCover();
    }

    private void drawDefaultCover(Canvas canvas) {
        // Once the cover has fully faded in, the placeholder would be hidden behind it, so it is
        // skipped.
        if (coverAlpha == 1 && coverBitmap != null) {
            return;
        }
        if (defaultCoverBitmap != null && showCover) {
            // Drawn into coverRectF, the smaller centred rect, with an alpha of 1 - coverAlpha.
            canvas.drawBitmap(defaultCoverBitmap, null, coverRectF, defaultCoverPaint);
        }
    }

    private void drawCover(Canvas canvas) {
        if (coverBitmap != null) {
            // The filter stays on the canvas for the draws that follow in this pass.
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(coverBitmap, null, coverRect, coverPaint);
            // The left shadow is drawn only over a loaded cover.
            drawLeftShadow(canvas);
        }
    }

    private void drawGradient(Canvas canvas) {
        if (!showCover) {
            return;
        }
        // The radius is 0 until the first layout, so nothing is drawn before then.
        if (gradientRadius > 0) {
            if (radialGradient == null) {
                radialGradient = new RadialGradient(gradientCenterX, gradientCenterY, gradientRadius, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
                gradientPaint.setShader(radialGradient);
            }
            canvas.drawRect(coverRect, gradientPaint);
        }
    }

    private void drawRank(Canvas canvas) {

        if (rankDrawable != null) {
            // The badge hangs from the cover's top edge, rankRightMargin in from its right edge.
            rankRect.set(coverRect.right - rankRightMargin - rankWidth, coverRect.top, coverRect.right - rankRightMargin, coverRect.top + rankHeight);
            rankDrawable.setBounds(rankRect);
            rankDrawable.draw(canvas);
        }
    }

    /**
     * Keeps the placeholder and gradient shown.
     */
    public void setShadow(boolean hasLeftShadow, boolean hasRightShadow, boolean fourFifthsRatio, boolean hasBottomLine) {
        setShadow(hasLeftShadow, hasRightShadow, fourFifthsRatio, hasBottomLine, true);
    }

    /**
     * Requests a layout, as the flags change the height and the rects computed in layoutCover.
     */
    public void setShadow(boolean hasLeftShadow, boolean hasRightShadow, boolean fourFifthsRatio, boolean hasBottomLine, boolean showCover) {
        this.hasLeftShadow = hasLeftShadow;
        this.hasRightShadow = hasRightShadow;
        this.fourFifthsRatio = fourFifthsRatio;
        this.hasBottomLine = hasBottomLine;
        this.showCover = showCover;
        requestLayout();
        invalidateCover();
    }

    private void drawLeftShadow(Canvas canvas) {
        if (hasLeftShadow && leftShadowBitmap != null) {
            // A null paint draws with default settings.
            canvas.drawBitmap(leftShadowBitmap, null, leftShadowRect, null);
        }
    }

    private void drawRightShadow(Canvas canvas) {
        if (hasRightShadow) {
            canvas.drawRect(rightShadowRect, rightShadowPaint);
        }
    }

    private void drawBottomLine(Canvas canvas) {
        if (hasBottomLine) {
            canvas.drawRect(bottomLineRect, bottomLinePaint);
        }
    }

    private void drawTag(Canvas canvas) {
    }

    @Override
    public void setImageDefault(BitmapDrawable drawable) {
        // A null drawable clears the placeholder, so drawDefaultCover draws nothing.
        if (drawable != null) {
            defaultCoverBitmap = drawable.getBitmap();
        } else {
            defaultCoverBitmap = null;
        }
        invalidateCover();
    }

    @Override
    public void setImageDefault(Bitmap bitmap) {
        defaultCoverBitmap = bitmap;
        invalidateCover();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean animation) {
        // Without animation, or with a null bitmap, the alpha jumps to 1, which also sets the
        // placeholder's paint alpha to 0, so after a null bitmap the placeholder is drawn fully
        // transparent.
        coverBitmap = bitmap;
        if (animation && coverBitmap != null) {
            startCoverAnimation();
        } else {
            setCoverAlpha(1);
        }
    }

    @Override
    public void resetCover() {
        // The alpha returns to 0 through resetAnimation, so the placeholder shows at full opacity
        // until the next setImageBitmap.
        coverBitmap = null;
        rankDrawable = null;
        coverUrl = null;
        resetAnimation();
    }

    /**
     * The two alphas add up to about 255: 0.25 gives the placeholder (int) (0.75*255) = 191 and
     * the cover (int) 63.75 = 63.
     */
    void setCoverAlpha(float alpha) {
        coverAlpha = alpha;
        defaultCoverPaint.setAlpha((int) ((1 - alpha) * 0xff));
        coverPaint.setAlpha((int) (alpha * 0xff));
        invalidateCover();
    }

    private void invalidateCover() {
        // From API 16 the redraw is deferred to the next animation frame; older versions
        // invalidate at once.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    public void resetAnimation() {
        if (coverAnimator != null) {
            // Cancelling stops update callbacks, so the alpha set next is not overwritten by a
            // later frame.
            coverAnimator.cancel();
        }
        setCoverAlpha(0);
    }

    public void startCoverAnimation() {
        // The animator is built once and reused. It starts only while VISIBLE; otherwise the cover
        // is shown at once, with no fade.
        if (coverAnimator == null) {
            // Animates from 0 to 1 over 500 ms, easing in and out.
            coverAnimator = ValueAnimator.ofFloat(0, 1);
            coverAnimator.setDuration(500);
            coverAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            coverAnimator.addUpdateListener(new CoverAnimationListener(this));
        }
        if (getVisibility() == VISIBLE) {
            coverAnimator.start();
        } else {
            setCoverAlpha(1);
        }
    }

    public void bindType(int type) {
        bindType(type, false);
    }

    /**
     * Style 3 selects the larger gaps and thicker line, any other style the defaults; the layout
     * request is needed because style 1 changes the measured height.
     */
    public void bindType(int type, boolean hasTag) {
        this.coverStyle = type;
        this.hasTag = hasTag;

        if (coverStyle == 3) {
            gapMedium = largeMediumGapPx;
            gapSmall = largeGapPx;
            lineWidth = thickLinePx;
        } else {
            gapMedium = mediumGapPx;
            gapSmall = smallGapPx;
            lineWidth = thinLinePx;
        }
        requestLayout();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // SRC_ATOP keeps each pixel's own alpha, so only drawn pixels are tinted and transparent
        // areas stay clear; the cover, the white panel and the placeholder are tinted, but the
        // shadows and the gradient are not.
        if (pressed) {
            coverPaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            whitePaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            defaultCoverPaint.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));

        } else {
            // Releasing removes the filters from all three paints.
            coverPaint.setColorFilter(null);
            defaultCoverPaint.setColorFilter(null);
            whitePaint.setColorFilter(null);
        }

        invalidateCover();
    }

    /**
     * Returns the bitmap last set, or null after resetCover.
     */
    public Bitmap getCover() {
        return coverBitmap;
    }


}
