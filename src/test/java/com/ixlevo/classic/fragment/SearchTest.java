/*
 * Exercises the search tab and its results screen on a main screen reached through Start.launch.
 * setUp clicks the third child of the tab indicator and takes the fragment in collectFragment as
 * the SearchFragment; tests then write into its searchInput and read its lists, views and handler
 * directly. detail looks among the fragment manager's added fragments for a SearchDetailFragment,
 * optionally with a given keyword, and awaitResults waits until that fragment has an adapter and
 * at least one result. history reads stored searches back through SearchDao so tests can check
 * their order and that none repeats.
 */
package com.ixlevo.classic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevo.classic.Host;
import com.ixlevo.classic.MainActivity;
import com.ixlevo.classic.R;
import com.ixlevo.classic.Start;
import com.ixlevo.classic.common.MyApplication;
import com.ixlevo.classic.db.DownloadDao;
import com.ixlevo.classic.db.SearchDao;
import com.ixlevo.classic.domain.MusicDomain;
import com.ixlevo.classic.domain.SearchDomain;
import com.ixlevo.classic.domain.SearchSuggestItemDomain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    Host host;
    MyApplication app;
    MainActivity main;
    SearchFragment search;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = (MyApplication) host.app;
        main = Start.launch(host);
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        host.await(() -> true);
        search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.collectFragment);
    }

    void type(String text) throws Exception {
        // setText runs any TextWatcher on the box just as typed text would, so this drives the
        // switch between suggestions and history.
        search.searchInput.setText(text);
        host.await(() -> true);
    }

    /** The results screen opened for this keyword, or any results screen for null. */
    SearchDetailFragment detail(String keyword) {
        // Only added fragments match, so a results screen removed by back is not found; the first
        // match in the manager's list order wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchDetailFragment && f.isAdded()
                    && (keyword == null || keyword.equals(((SearchDetailFragment) f).keyword))) {
                return (SearchDetailFragment) f;
            }
        }
        return null;
    }

    SearchDetailFragment awaitResults(String keyword) throws Exception {
        // detail is looked up anew on each check because the fragment may not exist yet; a search
        // with no hits never meets this condition.
        host.await(() -> detail(keyword) != null && detail(keyword).adapter != null && detail(keyword).results.size() > 0);
        return detail(keyword);
    }

    List<String> history() {
        List<String> names = new ArrayList<>();
        // getAllSearches is iterated as plain objects, hence the cast; the tests below expect the
        // most recent search first and each text once.
        for (Object s : new SearchDao(app).getAllSearches()) {
            names.add(((SearchDomain) s).getSearchName());
        }
        return names;
    }

    @Test
    public void typingListsTheSuggestionsForTheTrimmedText() throws Exception {
        assertTrue(search.isVisible());
        // Spaces on both sides check that suggestions are asked for the trimmed text; the first
        // row is built through the adapter's getView, not read from the screen.
        type(" 邓 ");
        host.await(() -> search.suggestList.getVisibility() == View.VISIBLE);
        assertEquals("邓丽君", ((TextView) search.suggestList.getAdapter().getView(0, null, null)
                .findViewById(R.id.item_icon_left_title)).getText());
        assertEquals(View.GONE, search.historyList.getVisibility());
    }

    @Test
    public void anEmptyBoxOrNoNetworkShowsTheHistory() throws Exception {
        TextView tip = main.findViewById(R.id.i_want_show_tip);
        assertEquals(app.getString(R.string.i_want_to_search_first), tip.getText());
        // Stores one search so the history list has a row to show when the box is emptied.
        search.doSearch("甜蜜蜜");
        type("");
        assertEquals(View.VISIBLE, search.historyList.getVisibility());
        assertEquals(app.getString(R.string.i_want_to_search), tip.getText());
        // After host.goOffline, typing must still leave the history shown and the suggestion list
        // hidden.
        host.goOffline();
        type("橄");
        assertEquals(View.VISIBLE, search.historyList.getVisibility());
        assertEquals(View.GONE, search.suggestList.getVisibility());
    }

    @Test
    public void aReplyWithNoTermsOrThatCantBeParsedShowsNoSong() throws Exception {
        type("没有这首");
        host.await(() -> search.suggestEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_song), search.suggestEmptyView.getText());
        // Hidden first, so the next wait shows that the handler itself made the empty view visible
        // again.
        search.suggestEmptyView.setVisibility(View.GONE);
        // A message with what 128 and a non-JSON string is posted straight to suggestHandler, with
        // no network call, and must also end in the empty view.
        search.suggestHandler.obtainMessage(128, "错误error").sendToTarget();
        host.await(() -> search.suggestEmptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSearchButtonStoresTheTextOnceAndOpensTheResults() throws Exception {
        type("甜蜜蜜");
        main.findViewById(R.id.search_button).performClick();
        SearchDetailFragment detail = awaitResults("甜蜜蜜");
        assertTrue(detail.isVisible());
        assertTrue(search.isHidden());
        // 甜蜜蜜 is searched twice in all (button, then doSearch), yet must be stored once and moved
        // to the front: the final order is 甜蜜蜜, then 橄榄树.
        search.doSearch("橄榄树");
        search.doSearch("甜蜜蜜");
        assertEquals(List.of("甜蜜蜜", "橄榄树"), history());
    }

    @Test
    public void theKeyboardActionASuggestionAndAHistoryRowSearchToo() throws Exception {
        type("夜上海");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResults("夜上海");
        type("周");
        // Waits for the suggestion reply for 周 before its first row is tapped.
        host.await(() -> search.resultList != null
                && "周璇".equals(((SearchSuggestItemDomain) search.resultList.get(0)).getName()));
        // The view argument is null, so the list's item listener has to work from the position
        // alone.
        search.suggestList.performItemClick(null, 0, 0);
        awaitResults("周璇");
        type("");
        // Row 1 of the history re-runs an earlier search and moves it to the front, which is why
        // 夜上海 ends up ahead of 周璇 though 周璇 was searched last.
        search.historyList.performItemClick(null, 1, 1);
        assertEquals(List.of("夜上海", "周璇"), history());
    }

    @Test
    public void blankTextStartsNoSearchDeleteEmptiesTheBoxAndClearEmptiesTheHistory() throws Exception {
        type("   ");
        // Neither the button nor the keyboard search action may open a results screen for text
        // that is only spaces.
        main.findViewById(R.id.search_button).performClick();
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.await(() -> true);
        assertNull(detail(null));
        type("童年");
        main.findViewById(R.id.del_button).performClick();
        assertEquals("", search.searchInput.getText().toString());
        search.doSearch("童年");
        main.findViewById(R.id.clear_history_load).performClick();
        assertEquals(List.of(), history());
        // getCount includes footer views, so they are subtracted to count the history rows alone.
        assertEquals(0, search.historyList.getAdapter().getCount() - search.historyList.getFooterViewsCount());
    }

    @Test
    public void aResultTapPlaysThatSongWithTheResultsAsThePlayList() throws Exception {
        search.doSearch("邓丽君");
        SearchDetailFragment detail = awaitResults("邓丽君");
        // The catalogue holds four hits for 邓丽君, shown in the count line.
        assertEquals("找到相关结果4条", detail.resultCountView.getText().toString());
        // The tapped row is at list position 2 and the broadcast must carry play position 1; this
        // pins down the offset of one between list rows and play-list indexes, and the results
        // become the play list.
        detail.resultList.performItemClick(null, 2, 2);
        host.await(() -> host.lastBroadcast("com.ixlevo.classicmusic.jump_other") != null);
        assertEquals(1, host.lastBroadcast("com.ixlevo.classicmusic.jump_other").getIntExtra("position", -1));
        assertEquals("甜蜜蜜", ((MusicDomain) app.playList.get(1)).getSongName());
    }

    @Test
    public void aResultsDownloadAndShareButtonsWork() throws Exception {
        search.doSearch("童年");
        SearchDetailFragment detail = awaitResults("童年");
        // Row 1 is built through the adapter so its buttons can be clicked without scrolling the
        // list.
        View row = detail.resultList.getAdapter().getView(1, null, detail.resultList);
        row.findViewById(R.id.item_action1_button_first).performClick();
        // Waits until the download is recorded once for song 1012, the 童年 row's id.
        host.await(() -> new DownloadDao(app).findSongById("1012").size() == 1);
        row.findViewById(R.id.item_action1_button_second).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("分享一首罗大佑的《童年》（来自「经典老歌」）http://www.music.example/player/"));
    }

    @Test
    public void theResultsOwnBoxSearchesAgainAndBackReturns() throws Exception {
        search.doSearch("邓丽君");
        SearchDetailFragment detail = awaitResults("邓丽君");
        detail.searchInput.setText("蔡琴");
        main.findViewById(R.id.search_submit).performClick();
        // Right after submit, before the new reply arrives, the list count is already 1.
        assertEquals(1, detail.resultList.getCount());
        awaitResults("蔡琴");
        // The results screen object found first now holds the 蔡琴 results, so the second search
        // reuses it.
        assertEquals(1, detail.results.size());
        main.findViewById(R.id.search_clear).performClick();
        assertEquals("", detail.searchInput.getText().toString());
        main.findViewById(R.id.view_back).performClick();
        // Back must remove the results screen and leave the search tab visible again.
        host.await(() -> detail(null) == null);
        assertTrue(search.isVisible());
    }

    @Test
    public void aResultsScreenOpenedWithNoKeywordFetchesNothing() throws Exception {
        SearchDetailFragment bare = new SearchDetailFragment();
        // An empty Bundle gives the fragment no keyword, so its progress layout must stay hidden.
        bare.setArguments(new Bundle());
        main.getSupportFragmentManager().beginTransaction().add(R.id.tab_content, bare).commit();
        host.await(() -> bare.getView() != null);
        assertEquals(View.GONE, bare.progressLayout.getVisibility());
    }

    @Test
    public void offlineTheResultsShowTheOfflineLayout() throws Exception {
        host.goOffline();
        search.doSearch("童年");
        // Waits for the results screen's view to exist before reading the offline layout from the
        // activity.
        host.await(() -> detail(null) != null && detail(null).getView() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_layout).getVisibility());
    }
}
