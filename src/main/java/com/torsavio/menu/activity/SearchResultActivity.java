/*
 * Search result screen with a search box, a tab strip and a pager holding one content fragment per
 * entry in the tab_cookbook string array. onCreate runs initData (unpacks a serialized result bean
 * from the intent), initView (toolbar, Enter-key search, tab styling bound to the pager) and
 * initContent (fragments, adapter, custom tab views) in that order. Network requests go through
 * NetSubscribe, and their callbacks only log the raw response. A search-history request is sent on
 * every resume.
 */
package com.torsavio.menu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.google.android.material.tabs.TabLayout;
import com.torsavio.menu.R;
import com.torsavio.menu.adapter.ContentPagerAdapter;
import com.torsavio.menu.bean.response.FindMenuListResponseBean;
import com.torsavio.menu.bean.response.databean.FindMenuList;
import com.torsavio.menu.fragment.TabContentFragment;
import com.torsavio.menu.view.SearchEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/sm/searchresult")
public class SearchResultActivity extends SMBaseActivity implements View.OnClickListener {

    private final String TAG = SearchResultActivity.class.getSimpleName();

    private ImageView back_iv, right_iv;
    private TabLayout mTabLayout;
    private ViewPager mContentVp;
    private SearchEditText mSearch_et;
    private TextView mRight_tv;

    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    private ContentPagerAdapter contentAdapter;

    /**
     * Passed as the page index to each search; nothing here changes it, so every search asks for
     * page 1 with 10 entries.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    /**
     * Defaults to empty and is replaced by the list from the intent's result bean when one is
     * present.
     */
    private ArrayList<FindMenuList> menuLists = new ArrayList<>();
    private FindMenuListResponseBean findMenuListResponseBean;

    @Override
    public void refreshUIToOnline() {

    }

    @Override
    public void refreshUIToOfflineMode(int secondsDown) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_cookbook);

        initData();
        initView();
        initContent();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            findMenuListResponseBean = (FindMenuListResponseBean) bundle.getSerializable("resultList");
            if (findMenuListResponseBean != null && findMenuListResponseBean.getFindMenuList() != null) {
                // The bean's list must be an ArrayList at runtime for this cast to succeed.
                menuLists = (ArrayList<FindMenuList>) findMenuListResponseBean.getFindMenuList();
            }
        }

    }

    private void initToolbar() {
        mRight_tv = findViewById(R.id.right_tv);
        // Hidden here, so the right_tv branch in onClick runs only if this view is made visible
        // again.
        mRight_tv.setVisibility(View.GONE);
        mRight_tv.setOnClickListener(this);

        right_iv = findViewById(R.id.img_right2);
        right_iv.setImageResource(R.mipmap.icon_select);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setOnClickListener(this);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setVisibility(View.VISIBLE);
        back_iv.setOnClickListener(this);
    }

    private void initView() {
        initToolbar();
        mContentVp = findViewById(R.id.vp_content);
        mSearch_et = findViewById(R.id.search_et);
        mSearch_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press triggers one search rather than
                // one on down and one on up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the request so the result area is not
                    // covered.
                    imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String key = mSearch_et.getText().toString();
                    // isBlank rejects null, empty and whitespace-only text, so "  " sends no
                    // request.
                    if (!StringUtils.isBlank(key)) {
                        findMenulist(key, mPageNum, mPageSize);
                    }
                }
                // Returning false leaves the key event unconsumed, so the edit text still gets its
                // normal Enter handling.
                return false;
            }
        });

        initTab();
    }

    private void initTab() {
        mTabLayout = findViewById(R.id.tl_tab);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color_000000),
                ContextCompat.getColor(this, R.color.tv_main));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.color_4C81F9));
        // initContent runs after this and sets the pager adapter; its loop over getTabCount
        // depends on the tabs this binding creates from that adapter.
        mTabLayout.setupWithViewPager(mContentVp);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = null;
                // The title inside the custom view from getTabView is restyled; tabs without a
                // custom view keep the colors from setTabTextColors.
                if (view != null) {
                    textView = view.findViewById(R.id.tab_title_tv);
                    textView.setTextColor(getResources().getColor(R.color.color_000000));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = null;
                // Reverses onTabSelected: restores the tv_main color and normal weight on the
                // custom title.
                if (view != null) {
                    textView = view.findViewById(R.id.tab_title_tv);
                    textView.setTextColor(getResources().getColor(R.color.tv_main));
                    textView.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds the custom view for one tab. The position indexes the same tab_cookbook array that
     * initContent uses for titles, so it must be below that array's length; the title is set to
     * 18sp.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.item_text_tablayout, null);
        TextView tabTitle = view.findViewById(R.id.tab_title_tv);
        tabTitle.setText(getResources().getStringArray(R.array.tab_cookbook)[position]);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    private void initContent() {
        // 初始化标签及对应的页面
        tabIndicators = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.tab_cookbook);
        tabIndicators.addAll(Arrays.asList(stringArray));

        tabFragments = new ArrayList<>();
        // One fragment per title keeps the fragment and title lists the same length, which the
        // pager adapter pairs by index.
        for (String s : tabIndicators) {
            tabFragments.add(TabContentFragment.newInstance(s));
        }

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        contentAdapter.setTabFragments(tabFragments);
        contentAdapter.setTabIndicators(tabIndicators);
        mContentVp.setAdapter(contentAdapter);

        // Runs after the adapter is set so that each tab exists; getTabAt(i) is called only for i
        // below getTabCount.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for history with the fixed user id "12" each time the screen resumes, including the
        // first showing right after onCreate.
        findSearchHistory("12");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();

        } else if (id == R.id.right_tv) {
            // Uses the current search text as the ID for findCalllist, and only when it is not
            // blank.
            if (!StringUtils.isBlank(mSearch_et.getText().toString())) {
                findCalllist(mSearch_et.getText().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass handler.
        finish();
    }

    /**
     * Sends the search key with the page index and size. OnSuccessAndFaultSub takes this activity
     * as its context and routes the outcome to the listener below.
     */
    private void findMenulist(String key, int pageIndex, int pageSize) {
        NetSubscribe.findMenulist(key, pageIndex, pageSize,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the raw response string is logged; menuLists and the fragments are
                        // not updated from it.
                        Log.d(TAG, "findMenulist : " + result);
                    }

                    // Failures are dropped, so the screen does not change when the request fails.
                    @Override
                    public void onFault(String errorMsg) {
                    }
                }, this));
    }

    /**
     * Same request-and-log pattern as findMenulist, keyed by user id.
     */
    private void findSearchHistory(String userId) {
        NetSubscribe.findSearchHistory(userId,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findSearchHistory : " + result);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }, this));
    }

    /**
     * Same pattern again; the argument is the search text passed from onClick.
     */
    private void findCalllist(String ID) {
        NetSubscribe.findCalllist(ID,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "findCalllist : " + result);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }, this));
    }

}
