/*
 * Drives the search screen. refreshSuggestions reads the keyword field and either shows saved
 * history or starts a background fetch whose reply goes to suggestHandler. The search button, the
 * keyboard action, a suggestion or a history row all lead to doSearch. doSearch stores the keyword
 * in history and opens SearchDetailFragment on top of this fragment. Showing the fragment again
 * refreshes the lists and raises the keyboard; hiding it closes the keyboard.
 */
package com.ixlevo.classic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.adapter.IconListAdapter;
import com.ixlevo.classic.adapter.TextAdapter;
import com.ixlevo.classic.common.BaseFragment;
import com.ixlevo.classic.net.UrlFetchTask;

import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索查询功能
 */
public class SearchFragment extends BaseFragment implements
        View.OnClickListener {

    private ImageButton clearButton;
    EditText searchInput;
    IconListAdapter historyAdapter;
    TextAdapter suggestionAdapter;
    ListView suggestList;
    TextView suggestEmptyView;
    ListView historyList;
    private RelativeLayout clearHistoryView;
    private ImageButton searchButton;
    FragmentActivity activity;
    private com.ixlevo.classic.db.SearchDao historyStore;
    private View rootView;
    private TextView tipView;
    /**
     * Current query text that refreshSuggestions reads; it is not assigned anywhere in this class.
     */
    String keyword;
    List resultList;

    /**
     * Receives the replies of the suggestion fetch threads started by refreshSuggestions.
     */
    Handler suggestHandler = new SearchHandler(this);

    /**
     * Hides the keyboard only when some view has focus and is attached to a window, because
     * hideSoftInputFromWindow needs that window token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Falls back to the history list when the keyword is null or empty or the network is down.
     * Otherwise it only starts a fetch, and the suggestion list is updated later when the reply
     * reaches suggestHandler.
     */
    final void refreshSuggestions() {
        if (keyword == null || keyword.equals("") || !isNetworkAvailable()) {
            suggestList.setVisibility(View.GONE);
            suggestEmptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            // A new adapter is built on every fallback, replacing whatever adapter the history
            // list had.
            historyAdapter = new IconListAdapter(activity);
            historyList.setAdapter(historyAdapter);
            // A non-empty history gets the normal prompt; an empty one gets the first-search
            // prompt.
            if (historyAdapter.getCount() != 0) {
                tipView.setText(R.string.i_want_to_search);
            } else {
                tipView.setText(R.string.i_want_to_search_first);
            }
            return;
        }

        // The one-argument URLEncoder.encode uses the platform default charset, so a keyword such
        // as "a b" is sent as "a+b".
        String apiUrl = "http://so.1ting.com/api/suggest/json?q="
                + URLEncoder.encode(keyword) + "&type=2";
        // Each call starts its own thread, and nothing here cancels a request that is still
        // running.
        UrlFetchTask task = new UrlFetchTask(apiUrl, suggestHandler);
        Thread thread = new Thread(task);
        thread.start();

    }

    /**
     * Deletes any stored entries matching the keyword before inserting it, so a repeated search is
     * stored only once.
     */
    void doSearch(String keyword) {
        List results = historyStore.findSearches(keyword);
        if (results.size() != 0) {
            historyStore.deleteSearch(keyword);
        }
        historyStore.insertSearch(keyword);
        android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SearchDetailFragment searchFragment = new SearchDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", keyword);
        searchFragment.setArguments(bundle);
        // The detail fragment is added and this one is hidden rather than replaced. The
        // transaction goes on the back stack, so Back shows this fragment again and
        // onHiddenChanged(false) runs.
        transaction.add(R.id.tab_content, searchFragment);
        transaction.hide(this).show(searchFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        hideKeyboard();
    }

    /**
     * Left empty; both lists are filled only through refreshSuggestions.
     */
    @Override
    protected final void loadData() {
    }

    @Override
    protected final void bindListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        // Text edits and the keyboard submit action have their own listeners. The history listener
        // reruns a stored search through doSearch.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
        suggestList.setOnItemClickListener(new SuggestionItemClickListener(this));
        historyList.setOnItemClickListener(new SearchItemClickListener(this));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_screen, container, false);
    }

    /**
     * When shown, the fragment focuses the input, toggles the soft keyboard and reruns
     * refreshSuggestions so the lists match the current keyword.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            searchInput.setFocusable(true);
            searchInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);

            refreshSuggestions();
        } else {
            hideKeyboard();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected final void initView() {
        clearButton = (ImageButton) rootView.findViewById(R.id.del_button);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchButton = (ImageButton) rootView.findViewById(R.id.search_button);
        suggestList = (ListView) rootView.findViewById(R.id.suggestion_list);
        historyList = (ListView) rootView.findViewById(R.id.history_list);
        suggestEmptyView = (TextView) rootView
                .findViewById(R.id.suggest_result_empty);
        // The history_header layout is attached as a footer, so it sits after the last history
        // row.
        View header = activity.getLayoutInflater().inflate(
                R.layout.history_header, null);
        historyList.addFooterView(header);
        clearHistoryView = (RelativeLayout) rootView
                .findViewById(R.id.clear_history_load);
        tipView = (TextView) rootView.findViewById(R.id.i_want_show_tip);

    }

    /**
     * activity, rootView and historyStore are set before the super call because initView and the
     * click handlers dereference them.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        rootView = getView();
        historyStore = new com.ixlevo.classic.db.SearchDao(activity);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The search button ignores input that is empty after trimming. The delete button only empties
     * the field. Clearing history wipes the store, installs a new history adapter and shows the
     * first-search tip.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_button:
            String searchWords = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(searchWords)) {
                doSearch(searchWords);
            }
            break;
        case R.id.del_button:
            // setText("") notifies the attached text watcher like any other edit.
            searchInput.setText("");
            break;

        case R.id.clear_history_load:
            historyStore.clearSearches();
            IconListAdapter iconAdapter = new IconListAdapter(activity);
            historyList.setAdapter(iconAdapter);
            tipView.setText(R.string.i_want_to_search_first);
            break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same name, so the two calls stay
        // paired.
        MobclickAgent.onPageStart("SearchScreen");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchScreen");
    }
}
