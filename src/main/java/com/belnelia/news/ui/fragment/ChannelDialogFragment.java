/*
 * Full-screen dialog for editing the channel list as a four-column grid over one flat list. The
 * list holds a "my channels" header (type 1), then the selected channels (type 3), a "recommend"
 * header (type 2) and the unselected channels (type 4). The two channel lists arrive serialized in
 * the arguments and are retagged and merged in initRecyclerView. The adapter and
 * ItemDragHelperCallBack both report to this fragment. A drag start goes to the ItemTouchHelper,
 * and each move, swap or range change reorders the local list and forwards header-adjusted
 * positions to an optional ItemChangeListener. Dismissal is passed on to an optional external
 * listener.
 */
package com.belnelia.news.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import lib.log.util.LogUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.listener.ItemDragHelperCallBack;
import com.belnelia.news.listener.RecyclerItemListener;
import com.belnelia.news.listener.ItemChangeListener;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.ui.adapter.ChannelAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc 频道对话框
 */
public class ChannelDialogFragment extends DialogFragment implements RecyclerItemListener {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Not annotated, so only bindViews assigns it.
     */
    ImageView closeButton;

    private DialogInterface.OnDismissListener dismissListener;

    private ChannelAdapter adapter;
    /**
     * Backs the adapter. Callback positions index into this list, with the first header at 0.
     */
    private List<Channel> channels = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private ItemChangeListener channelListener;

    private void bindViews() {
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        closeButton = getView().findViewById(R.id.iv_close);
    }
    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Each list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws.
     */
    public static ChannelDialogFragment newInstance(List<Channel> selectedChannels, List<Channel> unselectedChannels) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataSelected", (Serializable) selectedChannels);
        bundle.putSerializable("dataUnselected", (Serializable) unselectedChannels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Removes then inserts, so the item lands exactly at endPosition. For example, moving 2→5 in
     * [H,a,b,c,d,e] gives [H,a,c,d,e,b].
     */
    private void moveItem(int startPosition,int endPosition){
        Channel channel = channels.get(startPosition);
        channels.remove(startPosition);
        channels.add(endPosition,channel);
        adapter.notifyItemMoved(startPosition,endPosition);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // item types: 1 my-channel header, 2 recommend header, 3 selected channel, 4 unselected channel
        channels.add(new Channel(1, "我的频道 (拖拽可以排序)", ""));

        Bundle bundle = getArguments();
        List<Channel> channelsSelected = (List<Channel>) bundle.getSerializable("dataSelected");
        List<Channel> channelsUnselected = (List<Channel>) bundle.getSerializable("dataUnselected");

        // Retags the Channel objects from the arguments in place, which the adapter's view types
        // and the span lookup depend on.
        setChannelType(channelsSelected, 3);
        setChannelType(channelsUnselected, 4);

        // The selected channels start at 1, and the recommend header sits at 1 plus the selected
        // count.
        channels.addAll(channelsSelected);
        channels.add(new Channel(2, "频道推荐 (点击添加频道)", ""));
        channels.addAll(channelsUnselected);

        adapter = new ChannelAdapter(channels);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // Channel cells take 1 of 4 spans, giving four per row. Headers take all 4 spans
                // and fill a row.
                return (viewType == 3 || viewType == 4) ? 1 : 4;
            }
        });

        // The drag callback and the adapter both report back to this fragment as their listener.
        ItemDragHelperCallBack dragHelperCallBack = new ItemDragHelperCallBack(this);

        itemTouchHelper = new ItemTouchHelper(dragHelperCallBack);
        adapter.setOnChannelDragListener(this);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private void setChannelType(List<Channel> channelList, int channelType) {
        for (int i = 0; i < channelList.size(); i++) {
            channelList.get(i).setItemType(channelType);
        }
    }

    @Override
    public void onStartDrag(BaseViewHolder holder) {
        LogUtils.info("开始拖动");
        itemTouchHelper.startDrag(holder);
    }

    /**
     * item移动监听
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        moveItem(fromPosition,toPosition);
        // Positions drop 1 for the header, and from also drops the selected count, read after the
        // move. For example, from 6 with 3 selected gives 2, and to 2 gives 1.
        if (channelListener!=null)
        channelListener.onItemMoved(fromPosition-1-adapter.countSelectedItems(),toPosition-1);
    }

    /**
     * item交换位置监听
     */
    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        moveItem(fromPosition,toPosition);
        // From drops the first header; to drops both headers and the selected count. For example,
        // from 2 gives 1, and to 7 with 3 selected gives 2.
        if (channelListener!=null)
        channelListener.onItemSwapped(fromPosition-1,toPosition-2-adapter.countSelectedItems());
    }

    @Override
    public void onItemRangeChanged(int fromPosition, int toPosition) {
        // Unlike the other two callbacks, the listener is told before the local list changes. Both
        // positions shift by one for the header.
        if (channelListener != null) channelListener.onItemRangeChanged(fromPosition - 1, toPosition - 1);
        moveItem(fromPosition, toPosition);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog full screen without a title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // The window animation is set before the content view is returned.
            window.setWindowAnimations(R.style.dialog_animation_from_to_bottom);
        }
        return inflater.inflate(R.layout.fragment_dialog_channel, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal handling. Nothing happens if no listener was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews reads getView(), which is only set after onCreateView returns, so it has to
        // run here.
        bindViews();
        ButterKnife.bind(this, view);
        // Needs mRecyclerView bound and the arguments from newInstance present, or getSerializable
        // yields null.
        initRecyclerView();
        closeButton.setOnClickListener(v -> this.onCloseClick(v));
    }

    public void setOnChannelListener(ItemChangeListener listener) {
        channelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

}
