/*
 * Bottom menu for one comment, offering reply, copy, share, report, delete and cancel.
 * showFeedBackDialog stores the comment and listener, hides the entries that comment does not
 * allow, applies a dark or light palette and shows this view inside a bottom dialog. Most actions
 * close that dialog first. Reply and delete then post runnables that check login; delete continues
 * through a confirm dialog, a signed HTTP request and DeleteHttpListener before notifying the
 * listener. The comment's style number picks both the delete endpoint and the reply editor setup.
 */
package com.torbedor.plugin.uiLib.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.Platform.Share.ShareHelper;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.idriver.uiLib.ICommentListener;
import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.model.base.BaseResponse;
import com.torbedor.plugin.uiLib.util.CommonUtil;

/**
 * Description: 评论操作菜单弹出框
 */

public class CommentMenuView extends FrameLayout implements View.OnClickListener {

    /**
     * Set by setData. The helper runnables and listeners in this package reach it through their
     * owner chains. Share, copy and the delete paths read it directly, so it must be set before
     * any click is handled.
     */
    CommentInfo commentInfo;
    /**
     * Receives the delete, showEditor and hideEditor callbacks; when it is null, those callbacks
     * are skipped.
     */
    ICommentListener commentListener;

    private ViewGroup layerRoot;
    private ViewGroup layerItems;
    private ViewGroup layerReply;
    private TextView tvReply;
    private ViewGroup layerCopy;
    private TextView tvCopy;
    private ViewGroup layerShare;
    private TextView tvShare;
    private ViewGroup layerInform;
    private TextView tvInform;
    private ViewGroup layerDelete;
    private TextView tvDelete;
    private View divider;
    private TextView tvCancel;

    /**
     * Intrinsic width of the last icon passed to setIconDrawable. adjustButtonLayout uses it to
     * space the buttons, so the icons must be set before that runs.
     */
    private int iconWidth;
    
    /**
     * Created by showFeedBackDialog. Until then it is null, which makes dismissDialog a no-op and
     * isShown false.
     */
    private ZYDialog dialog;

    public CommentMenuView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommentMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the parent, so the layout's views become children of this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, this);
        layerRoot = view.findViewById(R.id.layer_root);
        layerItems = view.findViewById(R.id.layer_items);
        layerReply = view.findViewById(R.id.layer_reply);
        tvReply = view.findViewById(R.id.tv_reply);
        layerCopy = view.findViewById(R.id.layer_copy);
        tvCopy = view.findViewById(R.id.tv_copy);
        layerShare = view.findViewById(R.id.layer_share);
        tvShare = view.findViewById(R.id.tv_share);
        layerInform = view.findViewById(R.id.layer_inform);
        tvInform = view.findViewById(R.id.tv_inform);
        layerDelete = view.findViewById(R.id.layer_delete);
        tvDelete = view.findViewById(R.id.tv_delete);
        divider = view.findViewById(R.id.divider);
        tvCancel = view.findViewById(R.id.tv_cancel);

        // Listeners go on the text views, not on their surrounding layers, which is why onClick
        // switches on the text view ids.
        tvReply.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvInform.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 快速点击屏蔽
        if (PluginRely.inQuickClick(400)) return;

        switch (v.getId()) {
            case R.id.tv_reply: { // 回复
                openReply();
                break;
            }
            case R.id.tv_delete: { // 删除
                confirmDelete();
                break;
            }
            case R.id.tv_copy: { // 复制
                copyContent();
                break;
            }
            case R.id.tv_share: { // 分享
                // When canShare is false the tap does nothing, not even closing the menu;
                // showFeedBackDialog normally hides this entry in that case.
                if (commentInfo.canShare) {
                    shareBook();
                }
                break;
            }
            case R.id.tv_inform: { // 举报
                reportComment();
                break;
            }
            case R.id.tv_cancel: {
                dismissDialog();
                break;
            }
        }
    }

    /**
     * Renders the comment into a ShareFeelingView and hands it to ShareHelper with a link built
     * from the base URL, the bookId and the channel id.
     */
    private void shareBook() {
        dismissDialog();
        ShareFeelingView feelingView = new ShareFeelingView(getContext());
        feelingView.setShareInfo(commentInfo);
        ShareHelper.shareImg(feelingView, PluginRely.URL_BASE_PHP + "/zybk/share/book?bookId=" + commentInfo.bookId + "&p2=" + PluginRely.getChannelId());
    }

    private void reportComment() {
        dismissDialog();
        // The menu is closed before this check, so a missing comment still dismisses it.
        if (commentInfo == null) {
            return;
        }
        String url = PluginRely.URL_BASE_PHP + "/zyuc/topic/report?circleId=" + commentInfo.circleId + "&topicId=" + commentInfo.id;
        // Requires the view's context to be an Activity, otherwise the cast throws.
        PluginRely.startActivityOrFragment((Activity) getContext(), url, null);
    }

    private void confirmDelete() {
        dismissDialog();
        ActivityBase activity = (ActivityBase) getContext();
        // The login check and confirm dialog run 20 ms later on the activity's handler, after the
        // menu dialog has been dismissed; DeleteCheckRunnable continues the flow.
        activity.getHandler().postDelayed(new DeleteCheckRunnable(this), 20);
    }

    /**
     * Runs after the user confirms in the delete dialog. It shows a cancelable progress dialog,
     * picks the endpoint by style and issues the request; DeleteHttpListener hides the progress
     * and reports the outcome.
     */
    final void requestDelete() {
        // With no network only a toast appears and no progress dialog opens, so nothing needs
        // hiding.
        if (PluginRely.isNetInvalid()) {
            PluginRely.showToast(R.string.net_invaible);
            return;
        }
        // Cancelling this progress dialog reaches DialogCancelListener, which cancels httpChannel
        // when it is set.
        PluginRely.showProgressDialog("请求中", new DialogCancelListener(this));
        DeleteHttpListener deleteHttpListener = new DeleteHttpListener(this);
        String url;
        // The branches are tested in order: style 3 note comment, 4 note reply, 5 topic comment.
        if (isNoteComment()) { // 删除长笔记评论
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zybk/api/note/deleteReply")
                    .addParam("id", String.valueOf(commentInfo.id))
                    .build();
        } else if (isReplyComment()) { // 删除长笔记回复
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zybk/api/reply/delete")
                    .addParam("id", String.valueOf(commentInfo.id))
                    .build();
        } else if (isTopicComment()) { //删除随感评论
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zybk/api/topic/delete")
                    .addParam("id", String.valueOf(commentInfo.id))
                    .build();
        } else { //评论
            // Every other style, including 1 and 2, ends here, and this endpoint names the
            // parameter topicId rather than id.
            url = new CommonUtil.SignedUrlBuilder(PluginRely.URL_BASE_PHP + "/zyuc/api/topic/delete")
                    .addParam("topicId", String.valueOf(commentInfo.id))
                    .build();
        }
        PluginRely.getUrlString(2, url, deleteHttpListener, null);
    }

    /**
     * This and the two predicates below return false when no comment is set.
     */
    final boolean isNoteComment() { // 是否长笔记评论
        return commentInfo != null && commentInfo.style == 3;
    }
    
    final boolean isReplyComment() { // 是否长笔记回复
        return commentInfo != null && commentInfo.style == 4;
    }

    final boolean isTopicComment() { // 是否随感评论
        return commentInfo != null && commentInfo.style == 5;
    }

    /**
     * Read by DialogCancelListener, which cancels it when it is non-null.
     */
    PluginRely.HttpChannelContainer httpChannel;

    /**
     * Bound to the looper of the thread that constructs this view; DeleteHttpListener posts the
     * success handling through it.
     */
    public Handler handler = new Handler();

    /**
     * Parses a String body with fastjson into a BaseResponse via CommentParseType. Any non-String
     * result, null included, yields null, which DeleteHttpListener treats as a failure.
     */
    BaseResponse parseResult(Object result) {
        return result instanceof String ? JSON.parseObject((String) result, new CommentParseType(this)) : null;
    }

    private void copyContent() {
        // Copies the raw content text, then closes the menu and confirms with a toast.
        CommonUtil.copyToClip(getContext(), commentInfo.content);
        dismissDialog();
        PluginRely.showToast("复制成功");
    }

    private void openReply() {
        dismissDialog();
        ActivityBase activity = (ActivityBase) getContext();
        // Like delete, the login check and the editor run 20 ms later on the activity's handler,
        // after the menu dialog has been dismissed.
        activity.getHandler().postDelayed(new ReplyCheckRunnable(this), 20);
    }

    /**
     * Builds a one-key JSON object, e.g. id 42 gives {"reference":42}. It is used as the reply
     * editor's ext value for topic comments.
     */
    String buildReferenceJson(int id) {
        return "{\"reference\":" + id + "}";
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShown() {
        // Reports the dialog's visibility rather than this view's own, and is false before the
        // first show.
        return dialog == null ? false : dialog.isShowing();
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCommentListener(ICommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void showFeedBackDialog(CommentInfo commentInfo, ICommentListener commentListener) {
        setData(commentInfo);
        setCommentListener(commentListener);

        // Counts the visible entries, starting from five and dropping one per hidden entry. The
        // total only decides whether to switch to the two-button layout.
        int count = 5;
        String uName = commentInfo.userName;
        // For styles 3 to 5, delete and report follow the canDelete and canInform flags in mExt,
        // both hidden by default. E.g. canDelete true, canInform false, canShare false and
        // canReply false give 5-1-1-1 = 2.
        if (isNoteComment() || isReplyComment() || isTopicComment()) {
            if (commentInfo.mExt != null && commentInfo.mExt.getBoolean("canDelete", false)) {
                layerDelete.setVisibility(View.VISIBLE);
            } else {
                layerDelete.setVisibility(View.GONE);
                count--;
            }
            if (commentInfo.mExt != null && commentInfo.mExt.getBoolean("canInform", false)) {
                layerInform.setVisibility(View.VISIBLE);
            } else {
                layerInform.setVisibility(View.GONE);
                count--;
            }
        } else { //评论
            // For other styles the layout's own visibility stands unless the logged-in user wrote
            // the comment. In that case delete shows, report hides and the count drops by one for
            // the hidden report; a comment by someone else changes nothing here.
            if (uName.equals(PluginRely.getUserName()) && PluginRely.isLoginSuccess()) {
                layerDelete.setVisibility(View.VISIBLE);
                count--;
                layerInform.setVisibility(View.GONE);
            }
        }

        if (!commentInfo.canShare) {
            layerShare.setVisibility(View.GONE);
            count--;
        }

        // 是否显示回复按钮
        boolean isDarkMode = false;
        // Without mExt, reply stays visible and the light palette is used.
        if (commentInfo.mExt != null) {
            boolean canReply = commentInfo.mExt.getBoolean("canReply", true);
            if (!canReply) {
                layerReply.setVisibility(View.GONE);
                count--;
            }

            isDarkMode = commentInfo.mExt.getBoolean("isDarkMode", false);
        }

        // Only reply, delete and copy get icons here, so iconWidth ends up as the copy icon's
        // width.
        setIconDrawable(tvReply, isDarkMode ? R.drawable.icon_reply_dark : R.drawable.icon_reply);
        setIconDrawable(tvDelete, isDarkMode ? R.drawable.icon_delete_dark : R.drawable.icon_delete);
        setIconDrawable(tvCopy, isDarkMode ? R.drawable.icon_copy_dark : R.drawable.icon_copy);

        layerRoot.setBackgroundColor(isDarkMode ? PluginRely.getColor(R.color.common_bg_night) : PluginRely.getColor(R.color.white));
        tvReply.setTextColor(isDarkMode ? PluginRely.getColor(R.color.second_text_night) : PluginRely.getColor(R.color.second_text));
        tvCopy.setTextColor(isDarkMode ? PluginRely.getColor(R.color.second_text_night) : PluginRely.getColor(R.color.second_text));
        tvShare.setTextColor(isDarkMode ? PluginRely.getColor(R.color.second_text_night) : PluginRely.getColor(R.color.second_text));
        tvInform.setTextColor(isDarkMode ? PluginRely.getColor(R.color.second_text_night) : PluginRely.getColor(R.color.second_text));
        tvDelete.setTextColor(isDarkMode ? PluginRely.getColor(R.color.second_text_night) : PluginRely.getColor(R.color.second_text));
        divider.setBackgroundColor(isDarkMode ? PluginRely.getColor(R.color.common_bg_night_pressed) : PluginRely.getColor(R.color.common_divider));
        tvCancel.setTextColor(isDarkMode ? PluginRely.getColor(R.color.main_text_night) : PluginRely.getColor(R.color.main_text));
        tvCancel.setBackgroundColor(isDarkMode ? PluginRely.getColor(R.color.common_bg_night) : PluginRely.getColor(R.color.white));

        // With exactly two buttons left, they are widened and evenly spaced instead of using the
        // default layout.
        if (count == 2) {
            adjustButtonLayout();
        }
        
        // Each call builds a new dialog with this view as its root and overwrites the previous
        // reference.
        dialog = ZYDialog.newDialog(getContext()).setRootView(this).setGravity(Gravity.BOTTOM).setCancelable(true).create();
        dialog.show();
    }

    private void adjustButtonLayout() {
        // Splits the leftover width into three gaps and halves each one, because every gap is made
        // of two adjacent margins. E.g. display 1080 and icon 96: (1080-192)/3/2 = 148.
        int margin = (int) ((PluginRely.getDisplayWidth() - iconWidth * 2) / 3f / 2);
        LinearLayout.LayoutParams itemsLp = (LinearLayout.LayoutParams) layerItems.getLayoutParams();
        itemsLp.leftMargin = margin;
        itemsLp.rightMargin = margin;
        layerItems.setLayoutParams(itemsLp);

        layoutButton(layerReply, tvReply, margin);
        layoutButton(layerDelete, tvDelete, margin);
        layoutButton(layerCopy, tvCopy, margin);
        layoutButton(layerShare, tvShare, margin);
        layoutButton(layerInform, tvInform, margin);
    }

    /**
     * Gives each layer half the display width with the shared margin on both sides, and
     * left-aligns its text. Hidden layers get the same params but take no space while GONE.
     */
    private void layoutButton(ViewGroup layer, TextView tv, int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layer.getLayoutParams();
        layoutParams.width = (int) (PluginRely.getDisplayWidth() / 2f);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layer.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams tvLayoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
        tvLayoutParams.gravity = Gravity.LEFT;
        tv.setLayoutParams(tvLayoutParams);
    }

    private void setIconDrawable(TextView tv, int resId) {
        // Bounds are set to the intrinsic size because setCompoundDrawables needs explicit bounds;
        // the icon is placed above the text.
        Drawable drawable = getResources().getDrawable(resId);
        iconWidth = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

}
