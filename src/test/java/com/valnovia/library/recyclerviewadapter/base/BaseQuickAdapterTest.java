package com.valnovia.library.recyclerviewadapter.base;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Positions with a header row and the load-more footer, and when more is asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    static class Row implements MultiItemEntity {
        final String text;
        final int type;

        Row(String text, int type) {
            this.text = text;
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    static class RowAdapter extends BaseMultiItemQuickAdapter<Row, BaseViewHolder> {
        RowAdapter(List<Row> data) {
            super(data);
            addItemType(7, android.R.layout.simple_list_item_1);
            addItemType(8, android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(BaseViewHolder holder, Row item) {
            holder.setText(android.R.id.text1, item.text);
        }
    }

    private Activity activity;
    private RecyclerView list;
    private RowAdapter adapter;
    private int asked;
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new RowAdapter(new ArrayList<>(Arrays.asList(new Row("a", 7), new Row("b", 8), new Row("c", 7))));
        list.setAdapter(adapter);
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(position));
        adapter.setOnLoadMoreListener(() -> asked++, list);
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void headerAndFooterShiftDataPositions() {
        assertEquals(5, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(7, adapter.getItemViewType(1));
        assertEquals(8, adapter.getItemViewType(2));
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(4));
        assertEquals("a", adapter.getItem(0).text);
        assertNull(adapter.getItem(3));

        layout();
        TextView second = list.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.text1);
        assertEquals("b", second.getText().toString());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Arrays.asList(2), clicked);

        adapter.setEnableLoadMore(false);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void footerAsksOnceUntilCompleteAndNeverAfterEnd() {
        layout();
        assertEquals(1, asked);
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, asked);

        adapter.getData().add(new Row("d", 7));
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(2, asked);

        adapter.loadMoreEnd();
        layout();
        assertEquals(2, asked);
        assertEquals(6, adapter.getItemCount());
        TextView footer = list.findViewHolderForAdapterPosition(5).itemView.findViewById(com.belnelia.news.R.id.brvah_load_text);
        assertEquals(activity.getString(com.belnelia.news.R.string.brvah_load_end), footer.getText().toString());
    }
}
