/*
 * Orders adapter positions as the header row (0 or 1), then one row per data item, then the
 * load-more footer (0 or 1). getItemCount, getItemViewType and every notify call compute these
 * offsets from getHeaderLayoutCount, mData.size() and getLoadMoreViewCount. Load-more runs as a
 * small state machine. Binding the footer while idle moves it to loading and asks the listener,
 * and loadMoreComplete returns it to idle. loadMoreEnd stops it until setNewData,
 * setOnLoadMoreListener or re-enabling resets it.
 */
package com.valnovia.library.recyclerviewadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnelia.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: one row layout (or one per item type, see
 * BaseMultiItemQuickAdapter), an optional header row at adapter position 0 and, once a load-more
 * listener is set, a footer row after the data that asks the listener for more when it shows.
 * Positions handed to listeners and getItem are data positions (the header not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types reserved for the header and footer; subclass item types must differ from them.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * DEFAULT: the footer asks when bound. LOADING: asked, waiting for loadMoreComplete or
     * loadMoreEnd. END: asks no more.
     */
    private static final int LOAD_MORE_DEFAULT = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first row is created.
     */
    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;

    /**
     * Created on the first addHeaderView; every header view goes into this one vertical row.
     */
    private LinearLayout mHeaderLayout;
    /**
     * Used only to post the load-more request; while null, the request is made during binding.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList. A given list is held as is, so changes to it
        // show after the next notify.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        // Layout 0, so subclasses using this constructor supply layouts through getLayoutId.
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K holder, T item);

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the data. */
    public T getItem(int position) {
        // Takes a data position: with a header row, adapter position 3 is getItem(2).
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the data; load-more starts over. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Without a listener load-more stays off. With one, new data turns it back on even after
        // loadMoreEnd.
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // A header layout with no views counts as no header row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Adds a view to the header row (one row at adapter position 0 holding all header views). */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        // Only the first view inserts a row; later views grow the existing row in place.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Turns the load-more footer on; the listener is asked for more when the footer shows. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // Sends no notify, so the footer appears on the next refresh. It stays hidden while the
        // data is empty.
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        // The footer counts before and after decide the notification. The footer sits right after
        // the data, e.g. at 11 with a header and 10 items.
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** The page asked for has arrived: the next time the footer shows, more is asked for. */
    public void loadMoreComplete() {
        // Without a footer there is nothing to update.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        // If the footer is still on screen, the rebind asks for the next page straight away.
        notifyItemChanged(getHeaderLayoutCount() + mData.size());
    }

    /** There is no more: the footer says so and asks for nothing until setNewData. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_END;
        // The rebind shows the end text, and requestMore no longer asks.
        notifyItemChanged(getHeaderLayoutCount() + mData.size());
    }

    private int getLoadMoreViewCount() {
        // A footer needs a listener, the enable flag and at least one item.
        return mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int dataPosition = position - header;
        // With a header and 10 items, positions 1..10 are data 0..9 and 11 is the footer.
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter's default gives 0 for every row.
        return super.getItemViewType(position);
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            // One header layout is reused for every header holder, so it is detached from any
            // previous parent before being handed out again.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return (K) new BaseViewHolder(mHeaderLayout);
        }
        if (viewType == LOADING_VIEW) {
            // Footer rows get neither the adapter reference nor a click listener.
            return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.brvah_load_more, parent, false));
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        if (mOnItemClickListener != null) {
            // The position is read at click time and turned into a data position, so it stays
            // correct after inserts and moves.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                    holder.getLayoutPosition() - getHeaderLayoutCount()));
        }
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            boolean end = mLoadMoreStatus == LOAD_MORE_END;
            holder.setGone(R.id.brvah_loading_progress, !end)
                    .setText(R.id.brvah_load_text, mContext.getString(end ? R.string.brvah_load_end : R.string.brvah_loading));
            // Binding the footer is what triggers the request.
            requestMore();
            return;
        }
        // Subtracting the header row gives the data index.
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    /** The footer shows: ask once for more, after the layout pass. */
    private void requestMore() {
        // Only an idle footer asks, so rebinding while loading or ended requests nothing.
        if (mLoadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        // Set before the call, so a rebind before the listener answers does not ask twice.
        mLoadMoreStatus = LOAD_MORE_LOADING;
        if (mRecyclerView != null) {
            // Posting moves the call out of onBindViewHolder, so a listener that adds data and
            // notifies does not do it mid-layout.
            mRecyclerView.post(() -> {
                // Read again when the post runs.
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            // Without a RecyclerView the listener runs inside onBindViewHolder.
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }
}
