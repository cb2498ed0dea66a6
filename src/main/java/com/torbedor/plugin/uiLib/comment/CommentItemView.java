/*
 * Shows one comment row built from a CommentInfo and handles the taps on it. The constructor
 * inflates the layout once and wires the click and stretch listeners. setData then rebinds every
 * child from the comment and its mExt extras, so one view can show a different comment each time
 * it is called. Taps on the avatar or nick open a profile, the book and program cards open their
 * URLs, the body opens a menu dialog, and the like area starts a LikeTask after a login check. The
 * package's stretch listeners and like classes read and update the comment, listener and like
 * views through package-private access.
 */
package com.torbedor.plugin.uiLib.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.View.box.NightRelativeLayout;
import com.torbedor.iReader.View.box.NightTextView;
import com.torbedor.iReader.module.idriver.uiLib.ICommentListener;
import com.torbedor.iReader.module.idriver.uiLib.ICommentView;
import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.CircleImageView;
import com.torbedor.iReader.ui.view.widget.BookCoverView;
import com.torbedor.iReader.ui.view.widget.StretchTextView;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.model.base.DataResponse;
import com.torbedor.plugin.uiLib.util.CommonUtil;
import com.torbedor.plugin.uiLib.util.ImageUtil;
import com.torbedor.plugin.uiLib.util.StringUtil;
import com.torbedor.plugin.uiLib.widget.LikeView;

public class CommentItemView extends FrameLayout implements View.OnClickListener, ICommentView {

    /**
     * Reset on every setData from the mExt key "isDarkMode", or to false when mExt is null.
     * setLikeNumStyle reads it, so the like colours follow whichever comment was bound last.
     */
    private boolean darkMode = false;

    private final NightRelativeLayout contentLayout;
    private CircleImageView avatarView;
    private NightTextView nickView;
    private LinearLayout likeLayout;
    /**
     * Package-private so LikeResultTask can redraw the count and the like icon when a like
     * response arrives.
     */
    TextView likedNumView;
    LikeView likeView;
    private StretchTextView contentView;

    private StretchTextView quoteView;

    private RelativeLayout quoteLayout;
    private NightTextView timeView;

    private RelativeLayout bookLayer;
    private BookCoverView bookCover;
    private TextView bookNameView;
    private TextView bookAuthorView;

    private LinearLayout programLayer;
    private TextView programTitleView;
    private TextView ownerNameView;

    /**
     * The comment currently bound. It is null until setData runs. The stretch listeners, LikeTask
     * and LikeResultTask all read it through the view.
     */
    CommentInfo comment;

    /**
     * Built in setData only when the mExt type is 1. The book-card click does nothing while it is
     * still null.
     */
    private BookInfo book;

    /**
     * Built in setData only when the mExt type is 2. The program-card click does nothing while it
     * is still null.
     */
    private ProgramInfo program;

    /**
     * Set through setCommentListener and may be null. The stretch listeners and LikeResultTask
     * check it before calling updateData.
     */
    ICommentListener listener;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The book cover is 48dp wide with 12dp margins, converted to pixels for the current
        // display density.
        int coverWidth = CommonUtil.dipToPixel(context, 48);
        int coverMargin = CommonUtil.dipToPixel(context, 12);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stops child views from taking focus away from the row.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Inflated with attachToRoot false and then added explicitly, so this FrameLayout holds
        // the layout root as its single child.
        addView(LayoutInflater.from(context).inflate(R.layout.item_comment, this, false));

        contentLayout = (NightRelativeLayout) findViewById(R.id.ll_content);

        avatarView = (CircleImageView) findViewById(R.id.iv_comment_per);
        avatarView.setBorder(PluginRely.getColor(R.color.common_divider), 1);
        avatarView.setOnClickListener(this);

        nickView = (NightTextView) findViewById(R.id.tv_comment_per);
        nickView.setOnClickListener(this);

        likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        likedNumView = (TextView) findViewById(R.id.tv_liked_num);
        likeView = (LikeView) findViewById(R.id.v_like);

        contentView = (StretchTextView) findViewById(R.id.tv_comment);
        contentView.setTextSize(14);
        // Starts with no line limit; setData may apply comment.contentMaxLine later.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setTextColor(PluginRely.getColor(R.color.main_text));
        contentView.setNightTextColor(ContextCompat.getColor(contentView.getContext(), R.color.main_text_night));
        // The listener writes the expand state back into the comment, so the next setData restores
        // the same state.
        contentView.setStretchListener(new ContentStretchListener(this));

        quoteView = (StretchTextView) findViewById(R.id.tv_quote);
        quoteLayout = (RelativeLayout) findViewById(R.id.quote_layout);
        quoteView.setTextSize(12);
        quoteView.setTextColor(PluginRely.getColor(R.color.default_text));
        quoteView.setNightTextColor(ContextCompat.getColor(quoteView.getContext(), R.color.second_text_night));
        quoteView.setStretchListener(new QuoteStretchListener(this));

        timeView = (NightTextView) findViewById(R.id.tv_time);

        contentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);

        bookLayer = (RelativeLayout) findViewById(R.id.layer_book);
        bookCover = (BookCoverView) findViewById(R.id.bcv_cover);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        bookAuthorView = (TextView) findViewById(R.id.tv_book_author);
        bookCover.setCoverWidth(coverWidth, true);
        // offset the cover margins by its shadow so the visible cover keeps the intended spacing
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookCover.getLayoutParams();
        layoutParams.leftMargin = coverMargin - bookCover.getShadowHor();
        layoutParams.rightMargin = coverMargin - bookCover.getShadowHor();
        layoutParams.topMargin = coverMargin - bookCover.getShadowHeightTop();
        layoutParams.bottomMargin = coverMargin - bookCover.getShadowHeightBottom();
        bookCover.setLayoutParams(layoutParams);
        bookLayer.setOnClickListener(this);

        programLayer = (LinearLayout) findViewById(R.id.layer_program);
        programTitleView = (TextView) findViewById(R.id.tv_program_title);
        ownerNameView = (TextView) findViewById(R.id.tv_owner_name);
        programLayer.setOnClickListener(this);

        // Night-mode colours are set once here, while setData switches between day and night for
        // each comment.
        contentLayout.setNightBackground(PluginRely.getDrawable(R.drawable.bg_list_item_night));
        nickView.setNightTextColor(PluginRely.getColor(R.color.second_text_night));
        timeView.setNightTextColor(PluginRely.getColor(R.color.second_text_night));
    }

    @Override
    public View getCommentView() {
        return this;
    }

    /**
     * comment must be non-null because it is dereferenced right away. Every visibility and
     * listener is set again on each call, so nothing carries over from the comment shown before,
     * with the book and program fields as the only exception.
     */
    public void setData(CommentInfo comment) {
        this.comment = comment;
        // -1 means no avatar was supplied. A missing or -1 "defaultAvatar" in mExt falls back to
        // icon_default_avatar, which is also used as the placeholder while a remote avatar loads.
        int defaultAvatar = -1;
        if (comment.mExt != null) {
            defaultAvatar = comment.mExt.getInt("defaultAvatar", -1);
        }
        if (defaultAvatar == -1) {
            defaultAvatar = R.drawable.icon_default_avatar;
        }
        if (StringUtil.isEmptyNull(comment.userAvatar)) {
            avatarView.setImageResource(defaultAvatar);
        } else {
            ImageUtil.loadImageQuick(avatarView, comment.userAvatar, defaultAvatar);
        }
        nickView.setText(comment.userNick);
        contentView.setText(comment.content);
        // For example, contentMaxLine 3 with the content folded limits the body to 3 lines. If the
        // content is stretched, or contentMaxLine is 0, there is no limit.
        if (!comment.isContentStretch && comment.contentMaxLine != 0) {
            contentView.setMaxLines(comment.contentMaxLine);
        } else {
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
        contentView.setIsSpread(comment.isContentStretch);

        timeView.setText(comment.publishTime);

        // These defaults apply when mExt is null: the quote is not marked deleted and the item
        // body stays clickable.
        int quoteStatus = 0;
        boolean canItemClick = true;
        if (comment.mExt != null) {
            // Avatar and nick taps are on unless mExt sets "canAvatarClick" to false.
            if (comment.mExt.getBoolean("canAvatarClick", true)) {
                avatarView.setOnClickListener(this);
                nickView.setOnClickListener(this);
            } else {
                avatarView.setOnClickListener(null);
                nickView.setOnClickListener(null);
            }
            // A missing "type" gives -1, which hides both the book card and the program card.
            int type = comment.mExt.getInt("type", -1);
            if (type == 1) { // book card
                book = new BookInfo(comment.mExt);
                // The card shows only if the extras' showBook flag is set; otherwise the layer is
                // hidden even for type 1.
                if (book.showBook) {
                    bookLayer.setVisibility(View.VISIBLE);
                    bookCover.setCover(24, book.picUrl);
                    bookNameView.setText(book.name);
                    bookAuthorView.setText(book.author);
                } else {
                    bookLayer.setVisibility(View.GONE);
                }
            } else {
                bookLayer.setVisibility(View.GONE);
            }
            if (type == 2) {  // program card
                program = new ProgramInfo(comment.mExt);
                if (program.showProgram) {
                    programLayer.setVisibility(View.VISIBLE);
                    programTitleView.setText(program.title);
                    // The owner line is hidden when there is no owner name, so no empty label is
                    // shown.
                    if (!TextUtils.isEmpty(program.ownerName)) {
                        ownerNameView.setVisibility(View.VISIBLE);
                        ownerNameView.setText("\u4e3b\u7406\u4eba\uff1a" + program.ownerName);
                    } else {
                        ownerNameView.setVisibility(View.GONE);
                    }

                } else {
                    programLayer.setVisibility(View.GONE);
                }
            } else {
                programLayer.setVisibility(View.GONE);
            }
            // The like area and the time are shown unless mExt sets these flags to false.
            boolean showLikeView = comment.mExt.getBoolean("showLikeView", true);
            boolean showTimeView = comment.mExt.getBoolean("showTimeView", true);
            if (showLikeView) {
                likeLayout.setVisibility(View.VISIBLE);
            } else {
                likeLayout.setVisibility(View.GONE);
            }
            if (showTimeView) {
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

            darkMode = comment.mExt.getBoolean("isDarkMode", false);
            quoteStatus = comment.mExt.getInt("quoteStatus", 0);
            canItemClick = comment.mExt.getBoolean("canItemClick", true);
            // The key's presence is checked rather than the value. The gradient fades from that
            // colour at alpha 0 (position 0) to the full colour from 0.6 to 1.
            if (comment.mExt.containsKey("commentExpandColor")) {
                int color = comment.mExt.getInt("commentExpandColor", -1);
                int[] colorsTranslate = {CommonUtil.getAlphaColor(color, 0), color, color};
                float[] position = {0, 0.6f, 1};
                contentView.setGradientColorPostionArr(colorsTranslate, position);
            } else {
                // Without a custom colour, the fade runs from transparent near-white to opaque
                // near-white.
                int[] colorsTranslate = {0x00FEFEFE, 0xFFFCFCFC, 0xFFFCFCFC};
                float[] position = {0, 0.6f, 1};
                contentView.setGradientColorPostionArr(colorsTranslate, position);
            }
        } else {
            // With no extras, every option falls back to its default, including dark mode off,
            // both cards hidden, and the like area and time shown. Settings from a comment bound
            // earlier are cleared this way.
            darkMode = false;
            avatarView.setOnClickListener(this);
            nickView.setOnClickListener(this);
            contentLayout.setOnClickListener(this);
            likeLayout.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
            bookLayer.setVisibility(View.GONE);
            programLayer.setVisibility(View.GONE);

            int[] colorsTranslate = {0x00FFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
            float[] position = {0, 0.6f, 1};
            contentView.setGradientColorPostionArr(colorsTranslate, position);
        }

        // Status 1 shows the quote fully expanded at any length, even when quoteUserNick is empty.
        // Otherwise a quote needs both the nick and the text to appear.
        if (1 == comment.status) {
            quoteView.setMaxLines(Integer.MAX_VALUE);
            quoteView.setIsSpread(true);
            quoteView.setText(comment.quote);
            quoteView.setVisibility(View.VISIBLE);
            quoteLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(comment.quoteUserNick) && !TextUtils.isEmpty(comment.quote)) {
            // Note, reply and topic styles (3, 4, 5) show a one-line quote cut with an ellipsis.
            // The exception is a folded quote with quoteMaxLine set; for example, quoteMaxLine 2
            // gives 2 lines.
            if (isNoteStyle() || isReplyStyle() || isTopicStyle()) {
                if (!comment.isQuoteStretch && comment.quoteMaxLine != 0) {
                    quoteView.setMaxLines(comment.quoteMaxLine);
                } else {
                    quoteView.setMaxLines(1);
                }
                // The stretch-style switch is applied only when CommonUtil.isThan11100() is true.
                if (CommonUtil.isThan11100()) {
                    quoteView.setUseStretchStyle(false);
                }
                // The ellipsis is set on the inner mDescText view that holds the quote text.
                quoteView.mDescText.setEllipsize(TextUtils.TruncateAt.END);
                // A "quoteStatus" of 1 in mExt replaces the quote with the tip_quote_delete
                // string.
                if (1 == quoteStatus) {
                    quoteView.setText(getResources().getString(R.string.tip_quote_delete));
                } else {
                    quoteView.setText(comment.quoteUserNick + "\uff1a" + comment.quote);
                }
            } else {
                // Other styles use a white fade and no limit unless quoteMaxLine is set and the
                // quote is folded. A row reused from styles 3 to 5 gets its stretch style back.
                quoteView.setMaxLines(Integer.MAX_VALUE);
                if (CommonUtil.isThan11100()) {
                    quoteView.setUseStretchStyle(true);
                }
                int color = PluginRely.getColor(R.color.white);
                int[] colors = new int[]{CommonUtil.getAlphaColor(color, 0), color, color};
                float[] positions = new float[]{0.0f, 0.6f, 1.0f};
                quoteView.setGradientColorPostionArr(colors, positions);
                quoteView.setText(comment.quoteUserNick + "\uff1a" + comment.quote);
                // This overrides the unlimited setting above when the quote is folded and
                // quoteMaxLine is non-zero.
                if (!comment.isQuoteStretch && comment.quoteMaxLine != 0) {
                    quoteView.setMaxLines(comment.quoteMaxLine);
                } else {
                    quoteView.setMaxLines(Integer.MAX_VALUE);
                }
            }
            // Both quote branches apply the stored expand state, so the quote opens the way the
            // user left it.
            quoteView.setIsSpread(comment.isQuoteStretch);
            quoteView.setVisibility(View.VISIBLE);
            quoteLayout.setVisibility(View.VISIBLE);
        } else {
            quoteView.setVisibility(View.GONE);
            quoteLayout.setVisibility(View.GONE);
        }

        // A count of zero shows empty text; other counts go through CommonUtil.formatLikeNum.
        likedNumView.setText(comment.likeNum == 0 ? "" : CommonUtil.formatLikeNum(comment.likeNum));
        setLikeNumStyle(comment.liked);
        likeView.setDarkMode(darkMode);
        // false is passed when binding, while LikeResultTask passes true when it updates the state
        // after a tap.
        likeView.setLiked(comment.liked, false);
        // Dark mode and canItemClick together choose the body's background and whether it takes
        // taps. In dark mode a clickable row gets the night item drawable, and a non-clickable one
        // gets a flat night colour. In day mode the background is white in both cases.
        if (darkMode) {
            if (canItemClick) {
                contentLayout.setOnClickListener(this);
                contentLayout.setBackgroundResource(R.drawable.bg_list_item_night);
            } else {
                contentLayout.setBackgroundColor(PluginRely.getColor(R.color.common_bg_night));
                contentLayout.setOnClickListener(null);
            }
        } else {
            if (canItemClick) {
                contentLayout.setOnClickListener(this);
                contentLayout.setBackgroundColor(PluginRely.getColor(R.color.white));
            } else {
                contentLayout.setBackgroundColor(PluginRely.getColor(R.color.white));
                contentLayout.setOnClickListener(null);
            }
        }
        if (darkMode) {
            quoteView.setBackgroundColor(this.getResources().getColor(R.color.color_bg_tv_night));
        } else {
            quoteView.setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        // The avatar mask follows dark mode only when CommonUtil.isThan11100() is true.
        if (CommonUtil.isThan11100()) {
            avatarView.setNeedMask(darkMode);
        }
    }

    public void setCommentListener(ICommentListener listener) {
        this.listener = listener;
    }

    /**
     * Styles 3, 4 and 5 pick the quote layout here and the like endpoint in LikeTask. Each of
     * these checks returns false while no comment is bound.
     */
    final boolean isNoteStyle() {
        return comment != null && comment.style == 3;
    }

    final boolean isReplyStyle() {
        return comment != null && comment.style == 4;
    }

    final boolean isTopicStyle() {
        return comment != null && comment.style == 5;
    }

    @Override
    public void onClick(View v) {
        // A tap that PluginRely.inQuickClick(400) reports as a quick repeat is dropped, so a
        // double tap does not fire twice.
        if (PluginRely.inQuickClick(400)) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_content:
                showReplyDialog();
                break;
            case R.id.tv_comment_per:
            case R.id.iv_comment_per:
                // Opens the profile by the comment's userName only when CommonUtil.isThan10600()
                // is true. The context must be an Activity because of the cast.
                if (CommonUtil.isThan10600()) {
                    PluginRely.startActivityOrFragment((Activity) getContext(), "ireaderpro://native/user/profile?targetUser="
                            + comment.userName, null);
                }
                break;
            case R.id.ll_like:
                onLikeClick();
                break;
            case R.id.layer_book:
                if (book != null) {
                    PluginRely.startActivityOrFragment((Activity) getContext(), book.jumpUrl, null);
                }
                break;
            case R.id.layer_program:
                if (program != null) {
                    PluginRely.startActivityOrFragment((Activity) getContext(), program.url, null);
                }
                break;
            default:
                break;
        }

    }

    /**
     * With no network a toast is shown and no request is made.
     */
    private void onLikeClick() {
        if (PluginRely.isNetInvalid()) {
            PluginRely.showToast(R.string.net_invaible);
        } else {
            requestLike();
        }
    }

    private void requestLike() {
        // LikeTask runs through CommonUtil.doWithCheckLogin, and the view's context is cast to
        // Activity for it.
        CommonUtil.doWithCheckLogin((Activity) getContext(), new LikeTask(this));
    }

    /**
     * The colour comes from two inputs. In dark mode it is icon_like_dark when liked and
     * second_text_night when not; in day mode it is icon_like or second_text.
     */
    final void setLikeNumStyle(boolean isLiked) {
        if (darkMode) {
            likedNumView.setTextColor(PluginRely.getColor(isLiked ? R.color.icon_like_dark : R.color.second_text_night));
        } else {
            likedNumView.setTextColor(PluginRely.getColor(isLiked ? R.color.icon_like : R.color.second_text));
        }
    }

    public CommentInfo getData() {
        return comment;
    }

    /**
     * result must be a String; the TypeReference keeps the generic DataResponse<LikeInfo> type
     * for fastjson.
     */
    final DataResponse<LikeInfo> parseLikeResponse(Object result) {
        // LikeHttpListener treats a null return, or a response that is not a success, as no
        // change.
        return JSON.parseObject((String) result, new LikeResponseType(this));
    }

    private void showReplyDialog() {
        // The menu needs the commenter's userName; without it a message is logged and nothing
        // opens.
        if (comment == null || comment.userName == null) {
            LOG.E("CommentView", "\u56de\u590d\u8bc4\u8bba\u6570\u636e\u4e0d\u5168");
            return;
        }

        new CommentMenuView(getContext()).showFeedBackDialog(comment, listener);
    }

    public ICommentListener getEditorListener() {
        return listener;
    }

}
