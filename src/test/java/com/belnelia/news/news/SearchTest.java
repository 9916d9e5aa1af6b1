/*
 * Drives SearchActivity through its history, hot words, typed suggestions, results, empty state,
 * back handling and history editing. open() stores the opened activity in search, which every
 * helper reads, so each test calls it before using them. Section visibility is checked through
 * shown(id) and the stored history through SearchHistoryDao, whose keys come newest first. The
 * last test uses the DAO alone to check how many keys are kept.
 */
package com.belnelia.news.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.SearchHistroy;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.ui.activity.SearchActivity;
import com.belnelia.news.util.db.SearchHistoryDao;
import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.stateview.StateView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (issue 8). */
public class SearchTest extends NewsTests {
    /**
     * Set by open() and null until then.
     */
    private SearchActivity search;

    private SearchActivity open() {
        search = NewsTests.open(SearchActivity.class, null);
        return search;
    }

    private RecyclerView list(int id) {
        return search.findViewById(id);
    }

    /** The texts a list shows, row by row. */
    private List<String> texts(int listId, int textId) {
        // Reads only the rows currently attached as children, so it covers the laid-out rows, not
        // every adapter item.
        RecyclerView rv = list(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<News> results() {
        // The adapter's data list, read directly so results are visible before rows are laid out.
        return ((BaseQuickAdapter) list(R.id.rv_news).getAdapter()).getData();
    }

    private boolean shown(int id) {
        return search.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private StateView stateView() {
        // The StateView is searched among the siblings of the results container; null means none
        // has been added yet.
        ViewGroup host = (ViewGroup) search.findViewById(R.id.result_ll).getParent();
        for (int i = 0; i < host.getChildCount(); i++) {
            if (host.getChildAt(i) instanceof StateView) {
                return (StateView) host.getChildAt(i);
            }
        }
        return null;
    }

    private void tapRow(int listId, int position) {
        // The row must be laid out, since findViewHolderForAdapterPosition gives null otherwise.
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> keys() {
        List<String> out = new ArrayList<>();
        for (SearchHistroy h : SearchHistoryDao.getSearchHistory()) {
            out.add(h.getKey());
        }
        return out;
    }

    @Test
    public void openingShowsTheHistoryNewestFirstAndTheServersHotWords() {
        // The larger second argument, 2000, puts 养生 before 京剧.
        SearchHistoryDao.saveSearchHistory("京剧", 1000);
        SearchHistoryDao.saveSearchHistory("养生", 2000);
        open();
        await(() -> shown(R.id.hot_ll));

        assertTrue(shown(R.id.history_ll));
        assertEquals(Arrays.asList("养生", "京剧"), texts(R.id.rv_histroy, R.id.tv_history_key));
        assertEquals(Arrays.asList("养生", "太极拳", "天气", "京剧"), texts(R.id.rv_hot, R.id.tv_text));
    }

    @Test
    public void typingShowsSuggestionsAndTheClearButtonEmptiesTheBox() {
        open();
        EditText box = search.findViewById(R.id.etSearch);
        // Two edits in a row, as typing would make; suggestions are awaited for the final text.
        box.setText("太");
        box.setText("太极");
        await(() -> shown(R.id.think_ll));
        assertTrue(texts(R.id.rv_think, R.id.title).contains("太极拳"));

        search.findViewById(R.id.clear_key).performClick();
        assertEquals("", box.getText().toString());
        // Clearing the box hides both the suggestions and the clear button.
        assertFalse(shown(R.id.think_ll));
        assertFalse(shown(R.id.clear_key));
    }

    @Test
    public void aSearchShowsResultsAndIsRememberedAnEmptyOneShowsTheEmptyViewAndBackStepsOut() {
        open();
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("太极拳");
        await(() -> shown(R.id.think_ll));
        search.findViewById(R.id.tvSearch).performClick();
        // The loading view shows at once after the search tap, before results come back.
        assertTrue(stateView().isShowingLoading());
        search.onBackPressed();                          // closes the loading view only
        assertFalse(stateView().isShowingLoading());
        assertFalse(search.isFinishing());

        await(() -> shown(R.id.result_ll));
        assertFalse(results().isEmpty());
        // The successful search is now at the top of the history.
        assertEquals("太极拳", keys().get(0));

        box.setText("没有这样的新闻");
        search.findViewById(R.id.tvSearch).performClick();
        // The empty view is null-checked before isShown because it may not exist yet.
        await(() -> stateView().getEmptyView() != null && stateView().getEmptyView().isShown());
        assertFalse(stateView().isShowingLoading());
        assertFalse(shown(R.id.result_ll));

        box.setText("太极拳");
        await(() -> shown(R.id.think_ll));               // typed words show suggestions, which hide results
        search.findViewById(R.id.tvSearch).performClick();
        await(() -> shown(R.id.result_ll));
        search.onBackPressed();                          // leaves the results
        assertFalse(shown(R.id.result_ll));
        // Leaving the results also empties the box.
        assertEquals("", box.getText().toString());
        assertFalse(search.isFinishing());
        search.onBackPressed();                          // leaves the screen
        assertTrue(search.isFinishing());
    }

    @Test
    public void aTappedWordIsSearchedAndAResultOpensTheNewsAndFollowsItsCommentCount() {
        SearchHistoryDao.saveSearchHistory("散步", 1000);
        open();
        await(() -> shown(R.id.hot_ll));
        tapRow(R.id.rv_hot, 1);                          // 太极拳
        await(() -> shown(R.id.result_ll));
        assertEquals("太极拳", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
        // The tapped hot word is saved ahead of the older 散步.
        assertEquals(Arrays.asList("太极拳", "散步"), keys());

        settle();
        News first = results().get(0);
        tapRow(R.id.rv_news, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        // Results open the detail with channel code searchchannel, the same code the comment-count
        // message below carries.
        assertEquals("searchchannel", detail.getStringExtra("channelCode"));
        assertEquals(first.item_id, detail.getStringExtra("itemId"));
        assertEquals("SearchActivity", detail.getStringExtra("parent_fragment"));

        ItemInfo info = new ItemInfo();
        info.setTitle("searchchannel");
        info.setType(0);
        info.setCount(42);
        // Message type 3 carries an ItemInfo titled searchchannel with type 0 and count 42, posted
        // under the SearchActivity tag; the test expects the count on the first result.
        RxBus.getDefault().post("SearchActivity", new MessageSocket(3, null, null, info));
        await(() -> results().get(0).comment_count == 42);

        tapRow(R.id.rv_histroy, 1);                      // 散步, searched again without a new entry
        // The first item id changing to n102 shows that a fresh search for 散步 ran.
        await(() -> "n102".equals(results().get(0).item_id));
        // Searching a key already in the history keeps the list at two keys.
        assertEquals(Arrays.asList("太极拳", "散步"), keys());
    }

    @Test
    public void inEditModeKeysAreDeletedOneByOneAndTheEmptyHistoryHides() {
        SearchHistoryDao.saveSearchHistory("京剧", 1000);
        SearchHistoryDao.saveSearchHistory("养生", 2000);
        open();
        // The delete icon enters edit mode, which shows the complete button.
        search.findViewById(R.id.iv_delete).performClick();
        settle();
        assertTrue(shown(R.id.tv_complete));

        // Row 0 is the newest key 养生, so removing it leaves 京剧.
        list(R.id.rv_histroy).getChildAt(0).findViewById(R.id.close).performClick();
        settle();
        assertEquals(Arrays.asList("京剧"), keys());
        assertEquals(Arrays.asList("京剧"), texts(R.id.rv_histroy, R.id.tv_history_key));
        list(R.id.rv_histroy).getChildAt(0).findViewById(R.id.close).performClick();
        settle();
        assertTrue(keys().isEmpty());
        // Deleting the last key hides the history section and the complete button.
        assertFalse(shown(R.id.history_ll));
        assertFalse(shown(R.id.tv_complete));
    }

    @Test
    public void theHistoryKeepsTheTenKeysSearchedLastNewestFirst() {
        // Keys k1 to k10 get second arguments 1 to 10, so k10 is the newest.
        for (int i = 1; i <= 10; i++) {
            SearchHistoryDao.saveSearchHistory("k" + i, i);
        }
        SearchHistoryDao.saveSearchHistory("k5", 11);          // searched again: it moves up, none is dropped
        assertEquals(Arrays.asList("k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2", "k1"), keys());
        SearchHistoryDao.saveSearchHistory("k11", 12);         // replaces k1, the one searched longest ago

        // k5 stays second, so re-saving it renewed its place and k1, with the smallest value, was
        // dropped instead.
        assertEquals(Arrays.asList("k11", "k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), keys());
    }
}
