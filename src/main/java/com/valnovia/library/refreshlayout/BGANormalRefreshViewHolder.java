/*
 * Keeps the header's three texts and background colour, inflates the header on first request and
 * then reuses it, and switches its spinner and text to match a refresh status. BGARefreshLayout
 * calls getRefreshHeaderView before showStatus, which it has to, because showStatus looks up views
 * in headerView and that stays null until the first inflation.
 */
package com.valnovia.library.refreshlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnelia.news.R;

/**
 * The pull-down header: a spinner and a text that follows the refresh status.
 */
public class BGANormalRefreshViewHolder {

    private final Context context;
    private View headerView;
    /**
     * Zero means no colour was set, and the header then keeps its layout's own background.
     */
    private int backgroundColorRes;
    private String pullDownText;
    private String releaseText;
    private String refreshingText;

    /** loadingMoreEnabled: the layout offers no load-more footer; callers pass false. */
    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        // The three texts start from string resources, and the setters below replace them.
        this.context = context;
        pullDownText = context.getString(R.string.bga_refresh_pull_down);
        releaseText = context.getString(R.string.bga_refresh_release);
        refreshingText = context.getString(R.string.bga_refresh_refreshing);
    }

    /**
     * This is read only when the header is first inflated, so a colour set after
     * getRefreshHeaderView has run is not applied.
     */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
    }

    /**
     * A new text appears at the next showStatus call, because showStatus reads these fields each
     * time it runs.
     */
    public void setPullDownRefreshText(String text) {
        pullDownText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    View getRefreshHeaderView() {
        if (headerView == null) {
            // It is inflated without a parent, and BGARefreshLayout adds it at index 0 with its
            // own layout params.
            headerView = LayoutInflater.from(context).inflate(R.layout.bga_refresh_header, null);
            if (backgroundColorRes != 0) {
                headerView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
            }
        }
        return headerView;
    }

    void showStatus(BGARefreshLayout.RefreshStatus status) {
        TextView text = headerView.findViewById(R.id.bga_refresh_text);
        headerView.findViewById(R.id.bga_refresh_progress).setVisibility(
                status == BGARefreshLayout.RefreshStatus.REFRESHING ? View.VISIBLE : View.GONE);
        // REFRESHING shows the spinner and the refreshing text, and RELEASE_REFRESH shows the
        // release text. IDLE and PULL_DOWN both show the pull-down text, with the spinner gone.
        text.setText(status == BGARefreshLayout.RefreshStatus.REFRESHING ? refreshingText
                : status == BGARefreshLayout.RefreshStatus.RELEASE_REFRESH ? releaseText : pullDownText);
    }
}
