/*
 * Drives the channel editor dialog from start to finish. It opens the main screen, waits for the
 * ten default tabs and opens the dialog from the add icon. It then adds, removes and drags
 * channels in the dialog's grid and closes it. Afterwards the saved selected and unselected lists
 * in preferences and the home tab strip must all carry the same final order.
 */
package com.belnelia.news.news;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.belnelia.news.R;
import com.belnelia.news.listener.ItemDragHelperCallBack;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.fragment.ChannelDialogFragment;
import com.belnelia.news.ui.fragment.HomeFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The channel editor (issue 6, job 2). */
public class ChannelEditorTest extends NewsTests {

    /**
     * Clicks the child view id inside the grid row at the given adapter position, then settles so
     * the adapter change lands before the next position is looked up; the row must already be laid
     * out, since findViewHolderForAdapterPosition gives null otherwise.
     */
    private static void tap(RecyclerView grid, int position, int id) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        settle();
    }

    @Test
    public void addRemoveAndDragChannelsThenTheTabsFollowAndBothListsAreSaved() {
        MainActivity main = openMain();
        HomeFragment home = find(main, HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.mTabChannel);
        // The grid positions used below assume exactly these ten selected rows plus the two
        // headers.
        await(() -> tabs.getTabCount() == 10);

        home.getView().findViewById(R.id.ivAddChannel).performClick();
        settle();
        ChannelDialogFragment dialog = find(home, ChannelDialogFragment.class);
        RecyclerView grid = dialog.getView().findViewById(R.id.recyclerView);
        // 0 my header, 1-10 selected, 11 recommend header, 12 文化, 13 生活
        tap(grid, 12, R.id.tv_channel_item);                    // add 文化 after 历史
        tap(grid, 0, R.id.btn_edit);                            // edit mode
        tap(grid, 1, R.id.tv_channel_item);                     // 首页 can't be removed
        tap(grid, 2, R.id.tv_channel_item);                     // remove 本地
        // Calls onMove directly rather than simulating a drag; removing 本地 shifted 健康 from 3 to 2
        // and 科技 from 7 to 6, so the move puts 科技 right after 首页.
        new ItemDragHelperCallBack(dialog).onMove(grid,         // drag 科技 (now 6) before 健康 (2)
                grid.findViewHolderForAdapterPosition(6), grid.findViewHolderForAdapterPosition(2));
        settle();
        dialog.getView().findViewById(R.id.iv_close).performClick();
        settle();

        List<String> selected = Arrays.asList("首页", "科技", "健康", "养生", "社会", "娱乐", "体育", "财经", "历史", "文化");
        assertEquals(selected, saved("selectedChannelJson", c -> c.title));
        // The removed 本地 comes first, ahead of 生活, which stayed unselected once 文化 was added.
        assertEquals(Arrays.asList("本地", "生活"), saved("unselectChannelJson", c -> c.title));
        assertEquals(selected, titles(tabs));
    }
}
