/*
 * A tracked drag moves the status between PULL_DOWN and RELEASE_REFRESH. Letting go in
 * RELEASE_REFRESH, or a call to beginRefreshing, moves it to REFRESHING, and endRefreshing brings
 * it back to IDLE. The header is moved only through this layout's top padding. changeStatus is the
 * one place that stores the status and tells the holder about it. Touches are passed on until
 * setRefreshViewHolder has supplied a header, because both touch handlers check for a null
 * headerView first.
 */
package com.valnovia.library.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belnelia.news.R;

/**
 * Pull down over the content to refresh. The header from the refresh view holder sits above the
 * content, hidden by a negative top padding; pulling while the registered list is at its top
 * shows it, and letting go past its full height starts refreshing, which calls the delegate.
 */
public class BGARefreshLayout extends LinearLayout {

    public enum RefreshStatus { IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Load-more is not offered by this layout (the holder's flag), so this is not called. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private View headerView;
    /**
     * This is the pixel height from a dimension resource. The top padding runs from minus this
     * value (header hidden) up to zero (header fully shown), or beyond zero while a long drag is
     * under way.
     */
    private int headerHeight;
    private RecyclerView recyclerView;
    private RefreshStatus status = RefreshStatus.IDLE;
    private final int touchSlop;
    /**
     * Both touch handlers store the Y of the ACTION_DOWN here, so a drag is measured from where
     * the finger went down.
     */
    private float downY;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This is the smallest downward move, in pixels, that counts as a pull. Smaller moves stay
        // with the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        refreshViewHolder = holder;
        // Removes an earlier holder's header, so only one header sits at index 0.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = holder.getRefreshHeaderView();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.bga_refresh_header_height);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // The header starts hidden, because a top padding of minus its height pushes it above the
        // layout's top edge.
        setHeaderOffset(-headerHeight);
        // Brings the new header's text in line with the current status.
        holder.showStatus(status);
    }

    /** The list whose top decides whether a pull shows the header. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return status;
    }

    /** Shows the header as refreshing and calls the delegate, unless already refreshing. */
    public void beginRefreshing() {
        if (status == RefreshStatus.REFRESHING) {
            return;
        }
        changeStatus(RefreshStatus.REFRESHING);
        // A padding of zero shows the whole header for as long as refreshing lasts.
        setHeaderOffset(0);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Does nothing unless the layout is refreshing, so a pull that is still in progress is not
        // reset.
        if (status != RefreshStatus.REFRESHING) {
            return;
        }
        changeStatus(RefreshStatus.IDLE);
        setHeaderOffset(-headerHeight);
    }

    /** The content below the header fills the layout's height, whatever the header shows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super pass measures the header. The loop then measures every other child again at
        // exactly the layout's own size, so the padding only shifts the content down and never
        // squeezes it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no touch is taken from the children, so the list scrolls as usual.
        if (headerView == null || status == RefreshStatus.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture only for a downward move beyond the slop while the list
                // cannot scroll further up. For example, with a slop of 8, a 10 px downward move
                // at the list's top is taken, but the same move mid-list is not.
                return ev.getY() - downY > touchSlop && !contentCanScrollUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerView == null || status == RefreshStatus.REFRESHING) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header follows at half the finger's distance and never goes above fully
                // hidden. For example, with headerHeight 120, a 100 px drag gives -120 + 50 = -70
                // (PULL_DOWN), and a 240 px drag gives 0, which already counts as RELEASE_REFRESH.
                int offset = (int) Math.max(-headerHeight, -headerHeight + (event.getY() - downY) / 2);
                setHeaderOffset(offset);
                changeStatus(offset >= 0 ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is treated like a release, so a cancelled drag that got past the
                // threshold still starts refreshing.
                if (status == RefreshStatus.RELEASE_REFRESH) {
                    beginRefreshing();
                } else {
                    changeStatus(RefreshStatus.IDLE);
                    setHeaderOffset(-headerHeight);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean contentCanScrollUp() {
        // With no list registered, every downward drag beyond the slop counts as being at the top.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    private void changeStatus(RefreshStatus newStatus) {
        // Repeated MOVE events that keep the same status do not update the header again.
        if (status != newStatus) {
            status = newStatus;
            if (refreshViewHolder != null) {
                refreshViewHolder.showStatus(status);
            }
        }
    }

    private void setHeaderOffset(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
