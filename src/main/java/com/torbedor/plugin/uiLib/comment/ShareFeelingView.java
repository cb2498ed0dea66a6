/*
 * Shows a comment as a share card with the user's nick, the comment text and a book line. The book
 * line is filled from the feeling_share_bottom_bookname string and is hidden when the comment has
 * no book name. All three constructors go through initViews, which inflates the layout once and
 * keeps the three text views. setShareInfo then fills those views, and it can be called again to
 * show another comment.
 */
package com.torbedor.plugin.uiLib.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.module.idriver.uiLib.bean.CommentInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.plugin.uiLib.R;
import com.torbedor.plugin.uiLib.util.StringUtil;

public class ShareFeelingView extends FrameLayout {

    private TextView userNameView;
    private TextView contentView;
    private CommentInfo shareInfo;
    private TextView contentAuthorView;

    public ShareFeelingView(@NonNull Context context) {
        this(context, null);
    }

    public ShareFeelingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFeelingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // The card fills its parent in both directions, and the inflated root below gets the same
        // match-parent size inside this FrameLayout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated without attaching, so the FrameLayout params can be set before addView at the
        // end of this method.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_share_feeling, this, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        userNameView = (TextView) rootView.findViewById(R.id.tv_user);
        this.contentView = (TextView) rootView.findViewById(R.id.tv_content);
        contentAuthorView = (TextView) rootView.findViewById(R.id.tv_content_author);
        addView(rootView);
    }

    /**
     * shareInfo must be non-null because its fields are read right away. Nick and content are set
     * on every call.
     */
    public void setShareInfo(CommentInfo shareInfo) {
        this.shareInfo = shareInfo;
        this.userNameView.setText(shareInfo.userNick);
        this.contentView.setText(shareInfo.content);
        // A null or empty book name hides the book line, so no half-filled label is shown.
        if (StringUtil.isEmptyNull(shareInfo.bookName)) {
            contentAuthorView.setVisibility(GONE);
        } else {
            contentAuthorView.setVisibility(VISIBLE);
            // The book name is formatted into the feeling_share_bottom_bookname resource string,
            // which is read from the app context.
            contentAuthorView.setText(String.format(PluginRely.getAppContext().getString(R.string.feeling_share_bottom_bookname), shareInfo.bookName));
        }
    }
}
