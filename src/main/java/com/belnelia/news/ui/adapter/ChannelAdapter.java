/*
 * Drives a channel-management grid in which each Channel's item type sets its role: 1 heads the
 * selected block, 3 is a selected channel, 2 heads the other block and 4 is an unselected channel.
 * Tapping the header button, or long-pressing a selected channel, switches a shared edit mode that
 * shows remove icons on selected cells. Moving a channel between blocks flips its type and reports
 * the source and target indexes to the RecyclerItemListener. When the landing cell is on screen,
 * it then slides a bitmap snapshot of the old cell toward that spot over the RecyclerView's
 * parent. The RecyclerView captured in onCreateViewHolder and the header holder captured in
 * convert are both needed by these handlers, which only fire from cells already bound.
 */
package com.belnelia.news.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnovia.library.recyclerviewadapter.base.BaseMultiItemQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.listener.RecyclerItemListener;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.util.UiUtils;

import java.util.List;

public class ChannelAdapter extends BaseMultiItemQuickAdapter<Channel, BaseViewHolder> {
    /**
     * 平移动画时长
     */
    private int animDuration = 360;
    /**
     * Filled lazily from the channels array resource; its first code names the one channel that
     * handleChannelMove refuses to move.
     */
    private String[] channelCodes;
    /**
     * Shared by every cell: convert reads it when a cell binds, and setEditMode updates the cells
     * that are already on screen.
     */
    private boolean editMode = false;
    /**
     * Holder of the type-1 header, kept so a long press on a selected channel can change the
     * header button text; it is replaced each time a header binds.
     */
    private BaseViewHolder editHolder;
    /**
     * Time of the last ACTION_DOWN in edit mode, reset to 0 on up or cancel; a move more than 100
     * ms after it starts a drag.
     */
    private long lastTouchTime;
    private RecyclerView recyclerView;
    /**
     * Receives drag starts and index changes; every call to it is skipped while it is null.
     */
    private RecyclerItemListener channelDragListener;

    /**
     * Types 1 and 2 share the header layout and types 3 and 4 share the cell layout, so only the
     * item type tells a selected cell from an unselected one.
     */
    public ChannelAdapter(List<Channel> data) {
        super(data);
        addItemType(1, R.layout.item_channel);
        addItemType(3, R.layout.item_channel_selected);
        addItemType(2, R.layout.item_channel);
        addItemType(4, R.layout.item_channel_selected);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent list so the handlers can find laid-out children, the grid span and the
        // overlay parent; the cast means this adapter only works inside a RecyclerView.
        recyclerView = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setOnChannelDragListener(RecyclerItemListener channelDragListener) {
        this.channelDragListener = channelDragListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Channel item) {

        switch (holder.getItemViewType()) {
            case 1: // 我的频道标题
                editHolder = holder;
                holder.setText(R.id.tv_channel_title, item.title)
                    .setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same button both enters and leaves edit mode, and its label
                            // follows the new state.
                            if (!editMode) {
                                setEditMode(true);
                                holder.setText(R.id.btn_edit, "完成");
                            } else {
                                setEditMode(false);
                                holder.setText(R.id.btn_edit, "编辑");
                            }
                        }
                    });
                break;

            case 3: // 已选频道

                // The remove icon stays hidden for the 首页 channel even in edit mode, the same rule
                // setEditMode applies. The icon is also tagged true, which is how setEditMode
                // tells the icons of selected cells from the others.
                holder.setVisible(R.id.iv_channel_item_edit,editMode&&!item.title.equals("首页"))
                    .setOnLongClickListener(R.id.channel_cell, new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // Enters edit mode if needed, updating the header button through
                            // editHolder, then starts a drag; returning true consumes the press.
                            if (!editMode) {
                                setEditMode(true);
                                editHolder.setText(R.id.btn_edit, "完成");
                            }
                            if (channelDragListener != null)
                                channelDragListener.onStartDrag(holder);
                            return true;
                        }
                    })
                    .setOnTouchListener(R.id.tv_channel_item, new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Outside edit mode the touch is not handled here, so normal clicks
                            // and long presses work as usual.
                            if (!editMode) {
                                return false;
                            }
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();
                                    break;

                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    lastTouchTime = 0;
                                    break;

                                case MotionEvent.ACTION_MOVE:
                                    // A drag starts only when the finger moves after resting more
                                    // than 100 ms. For example, down at t=1000 and a move at
                                    // t=1150 starts it, while a move at t=1050 does not. False is
                                    // returned so clicks still fire.
                                    if (System.currentTimeMillis() - lastTouchTime > 100
                                            && channelDragListener != null)
                                        channelDragListener.onStartDrag(holder);
                                    break;

                                default:
                                    break;
                            }
                            return false;
                        }
                    })

                    .getView(R.id.iv_channel_item_edit).setTag(true);



                // Both the remove icon and the title lead to handleChannelMove, which acts only in
                // edit mode.
                holder.setText(R.id.tv_channel_item, item.title)
                        .setOnClickListener(R.id.iv_channel_item_edit, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                handleChannelMove(holder, item);

                            }
                        })
                    .setOnClickListener(R.id.tv_channel_item, v -> onMoveClick(holder,item,v));
                break;

            case 2: // 其他频道标题
                // The other-channels header hides the edit button, so only the type-1 header
                // switches editing.
                holder.setText(R.id.tv_channel_title, item.title)
                        .setGone(R.id.btn_edit, false);
                break;

            case 4: // 更多频道

                holder.setText(R.id.tv_channel_item, item.title)
                        .setVisible(R.id.iv_channel_item_edit, false)
                        .setOnClickListener(R.id.tv_channel_item, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Appends an unselected channel to the selected block, at the slot
                                // just after the last type-3 item.
                                int lastSelectedIndex = findLastSelectedIndex();
                                int fromPos = holder.getAdapterPosition() - getHeaderLayoutCount();
                                View lastSelectedChild = recyclerView.getLayoutManager().findViewByPosition(lastSelectedIndex);
                                View movingChild = recyclerView.getLayoutManager().findViewByPosition(fromPos);
                                // With no selected channel, or with the last one off screen, there
                                // is no cell to aim at: findViewByPosition gives null and
                                // indexOfChild gives -1. The type then flips and the listener is
                                // told without animation. With none selected the target becomes 1,
                                // just after index 0.
                                if (recyclerView.indexOfChild(lastSelectedChild) < 0 || lastSelectedIndex == -1) {
                                    item.setItemType(3);
                                    if (lastSelectedIndex == -1)
                                        lastSelectedIndex = 0;
                                    if (channelDragListener != null)
                                        channelDragListener.onItemMoved(fromPos, lastSelectedIndex + 1);
                                    return;
                                }
                                // The default target is the spot right of the last selected cell.
                                // When the selected count is a multiple of the span, the last row
                                // is full. The target then moves to the left edge of the view
                                // three positions earlier, one row lower; for example, 8 selected
                                // with span 4.
                                int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                int targetX = lastSelectedChild.getLeft() + lastSelectedChild.getWidth();
                                int targetY = lastSelectedChild.getTop();
                                if (countSelectedItems() % spanCount == 0) {
                                    lastSelectedChild = recyclerView.getLayoutManager().findViewByPosition(findLastSelectedIndex() - 3);
                                    targetX = lastSelectedChild.getLeft();
                                    targetY = lastSelectedChild.getTop() + lastSelectedChild.getHeight();
                                }
                                // The type changes before the listener is told, so the moved item
                                // already binds as a selected channel. The animation uses
                                // movingChild, which was captured before the move.
                                item.setItemType(3);
                                if (channelDragListener != null)
                                    channelDragListener.onItemMoved(fromPos, lastSelectedIndex + 1);
                                animateToPosition(movingChild, targetX, targetY);
                            }
                        });
                break;
        }
    }

    /**
     * 找到最后一个选中的频道索引
     */
    private int findLastSelectedIndex() {
        // Scans from the end, so the first type-3 match is the last selected channel; -1 means
        // none.
        for (int i = mData.size() - 1; i > -1; i--) {
            if (3 == mData.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更多频道项索引
     */
    private int findFirstMoreIndex() {
        // Scans from the start; -1 means there is no unselected channel.
        for (int i = 0; i < mData.size(); i++) {
            if (4 == mData.get(i).getItemType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 创建平移动画
     */
    private TranslateAnimation createTranslateAnimation(float xTarget, float yTarget) {
        // Starts at the view's own place and ends at absolute pixel offsets; fillAfter holds the
        // snapshot at the end point until it is removed.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, xTarget,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yTarget);
        animation.setDuration(animDuration);
        animation.setFillAfter(true);
        return animation;
    }

    private void onMoveClick(final BaseViewHolder holder, final Channel item, View v) {
        handleChannelMove(holder, item);
    }

    /**
     * 对频道项动画
     */
    private void animateToPosition(final View moveView, int targetX, int targetY) {
        // The snapshot goes into the list's parent rather than the list, so it floats over the
        // cells while the grid lays out again.
        final ViewGroup parent = (ViewGroup) recyclerView.getParent();
        final ImageView moveImage = createDragImage(parent, moveView);
        // Offsets are the target minus the moving cell's current left and top, both measured
        // inside the list.
        TranslateAnimation translateAnimation = createTranslateAnimation(targetX - moveView.getLeft(),
                targetY - moveView.getTop());
        // The real cell is hidden so only the moving snapshot is seen; it is shown again when the
        // animation ends.
        moveView.setVisibility(View.INVISIBLE);
        moveImage.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the snapshot and showing the cell finish the move; the check only
                // restores a cell that is still invisible.
                parent.removeView(moveImage);
                if (moveView.getVisibility() == View.INVISIBLE) {
                    moveView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 编辑模式
     *
     * @param isEditMode 是否是编辑模式
     */
    private void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        // Only attached children are updated here; cells bound later pick up editMode in convert.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView editImage = recyclerView.getChildAt(i).findViewById(R.id.iv_channel_item_edit);
            if (editImage != null) {
                // An icon shows only if it is tagged true, edit mode is on and the item title is
                // not 首页. Otherwise it is INVISIBLE, which keeps its space in the layout.
                editImage.setVisibility((editImage.getTag() == null ? false : (Boolean) editImage.getTag())
                        && isEditMode && !mData.get(recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))).title.equals("首页") ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 已选中的频道个数
     *
     * @return 选中的累计
     */
    public int countSelectedItems() {
        // Linear count of type-3 items; the move handlers take it modulo the span to tell how full
        // the last selected row is.
        int size = mData.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (mData.get(i).getItemType() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * 创建图片
     *
     * @param parent   根视图
     */
    private ImageView createDragImage(ViewGroup parent, View itemView) {
        // Destroying and then enabling the drawing cache forces a fresh render of the cell;
        // copying it with createBitmap keeps the image after the cache is turned off.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        ImageView moveImage = new ImageView(itemView.getContext());
        Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        moveImage.setImageBitmap(bitmap);
        itemView.setDrawingCacheEnabled(false);

        int[] itemLocation = new int[2];
        itemView.getLocationOnScreen(itemLocation);
        int[] listLocation = new int[2];
        recyclerView.getLocationOnScreen(listLocation);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        // The left margin is the cell's screen x. The top margin is its screen y minus the list's:
        // a cell at y 900 in a list at y 300 gets 600. FrameLayout params require a parent that
        // accepts them.
        lp.setMargins(itemLocation[0], itemLocation[1] - listLocation[1], 0, 0);
        parent.addView(moveImage, lp);
        return moveImage;
    }

    private void handleChannelMove(final BaseViewHolder holder, final Channel item) {
        // Loads the channel codes once; the channel with the first code stays in place.
        if (channelCodes == null || channelCodes.length == 0) {
            channelCodes = UiUtils.getStringArray(R.array.channels);
        }
        if (item.channelCode.equals(channelCodes[0])) {
            return;
        }
        // Outside edit mode, taps on selected channels do nothing.
        if (editMode) {
            // Moves a selected channel to the front of the unselected block, just before the first
            // type-4 item.
            int moreIndex = findFirstMoreIndex();
            int moveFrom = holder.getAdapterPosition() - getHeaderLayoutCount();
            View moreChild = recyclerView.getLayoutManager().findViewByPosition(moreIndex);
            View movingChild = recyclerView.getLayoutManager().findViewByPosition(moveFrom);
            // With no unselected channel, or with the first one off screen, the type flips without
            // animation. With none, the target is the last index, mData.size() - 1.
            if (recyclerView.indexOfChild(moreChild) < 0 || moreIndex == -1) {
                item.setItemType(4);
                if (moreIndex == -1)
                    moreIndex = mData.size();
                if (channelDragListener != null)
                    channelDragListener.onItemSwapped(moveFrom, moreIndex - 1);
                return;
            }
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            int targetX = moreChild.getLeft();
            int targetY = moreChild.getTop();
            // The target is the first unselected cell. If the selected count leaves a single item
            // in the last row, that row disappears once this item leaves, so the target is lifted
            // one row; for example, 5 selected with span 4.
            if (countSelectedItems() % spanCount == 1) {
                targetY -= moreChild.getHeight();
            }
            item.setItemType(4);
            if (channelDragListener != null)
                channelDragListener.onItemSwapped(moveFrom, moreIndex - 1);
            animateToPosition(movingChild, targetX, targetY);
        }
    }
}
