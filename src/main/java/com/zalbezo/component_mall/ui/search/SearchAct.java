/*
 * Shows the search entry screen: an input box, a group of suggested keywords and a history group,
 * with each keyword drawn as a tappable chip. Submitting a non-empty keyword from the keyboard or
 * tapping a chip opens SearchResultActivity with the keyword in the "key" extra. SearchPresenter
 * supplies the history through showHistory and clears it when the delete button is pressed. The
 * clear button empties the input, and cancel hides the keyboard and closes the screen.
 */
package com.zalbezo.component_mall.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.FlowLayout;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.zalbezo.component_mall.R;
import com.renlano.huofen.util.UICompatUtils;

import java.util.ArrayList;

/**
 * Registered with ARouter under /mall/search, so other modules can open it by path.
 */
@Route(path = "/mall/search")
public class SearchAct extends BizViewExtraActivity<SearchPresenter> implements SearchContract.View {

    private FlowLayout mExploreViews;
    private FlowLayout mHistoryViews;
    private ConstraintLayout mClExplore;
    private ConstraintLayout mClHistory;
    private ImageButton mBtDelete;
    private ImageButton mCleanText;
    private EditText mEtSearch;

    /**
     * The keyword comes from the tag that createItemView sets to the chip text, so the label and
     * the searched word stay identical.
     */
    private View.OnClickListener mSearchItemClickListener = new OnMultiClickListener() {
        @Override
        public void doClick(View v) {
            String keyword = (String) v.getTag();
            //搜索结果页
            Intent intent = new Intent(SearchAct.this, SearchResultActivity.class);
            intent.putExtra("key", keyword);
            startActivity(intent);
        }
    };

    private View createItemView(String text) {
        TextView tv_item = new TextView(this);
        // Each chip wraps its text width at a fixed 27dp height, with 15dp side padding.
        tv_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(27f)));
        tv_item.setGravity(Gravity.CENTER_VERTICAL);
        tv_item.setPadding(DensityUtil.dip2px(15f), 0, DensityUtil.dip2px(15f), 0);
        tv_item.setBackground(UICompatUtils.getDrawable(this, R.drawable.mall_bg_raduis_gray));
        UIUtils.showText(tv_item, text);
        tv_item.setTag(text);
        tv_item.setTextColor(getResources().getColor(R.color.hxr_font_color_3));
        tv_item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        tv_item.setOnClickListener(mSearchItemClickListener);
        return tv_item;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_search;
    }

    @Override
    public void initContentView(View _rootView) {
        super.initContentView(_rootView);
        getWindow().setBackgroundDrawableResource(R.color.hxr_color_white);
        // The shared title bar is hidden; tv_cancle closes the screen instead.
        getTitleBarContainer().setVisibility(View.GONE);
        mExploreViews = findViewById(R.id.fl_explore);
        mHistoryViews = findViewById(R.id.fl_history);
        mClExplore = findViewById(R.id.cl_explore_search);
        mClHistory = findViewById(R.id.cl_history_search);
        mBtDelete = findViewById(R.id.ib_delete);
        mCleanText = findViewById(R.id.ib_clean);
        mEtSearch = findViewById(R.id.et_input);
        mEtSearch.setHint("搜索");

        // Both flow groups use 10dp horizontal and vertical spacing between chips.
        mHistoryViews.setHorizontalSpacing(DensityUtil.dip2px(10f));
        mExploreViews.setVerticalSpacing(DensityUtil.dip2px(10f));
        mExploreViews.setHorizontalSpacing(DensityUtil.dip2px(10f));
        mHistoryViews.setVerticalSpacing(DensityUtil.dip2px(10f));
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets other editor actions, and an empty search, fall through to
                // default handling; only a started search returns true.
                boolean handled = false;
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // Trimming makes an all-space entry such as "   " count as empty, which shows
                    // a toast instead of searching.
                    String keyword = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastHelper.toast("搜索不能为空");
                    } else {
                        Intent intent = new Intent(SearchAct.this, SearchResultActivity.class);
                        intent.putExtra("key", keyword);
                        startActivity(intent);
                        handled = true;
                    }
                }
                return handled;
            }
        });

        mEtSearch.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear button shows only while the box has text; clearing through setText
                // fires this watcher and hides the button again.
                mCleanText.setVisibility( s.length() > 0 ? View.VISIBLE:View.GONE);
            }
        });

        findViewById(R.id.tv_cancle).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getViewExtras().getKeyBoardView().hiddenKeyboard();
                finish();
            }
        });

        mBtDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The presenter wipes the stored history and pushes an empty list back through
                // showHistory.
                getPresenter().cleanHistory();
            }
        });

        mCleanText.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                mEtSearch.setText("");
            }
        });

    }

    @Override
    public void showExplore() {
        // The suggestions are a fixed array, not loaded from the presenter.
        String[] array = {"abc", "123", "去去去"};
        // Existing chips are removed first, so repeated calls rebuild the group rather than append
        // to it.
        if (mExploreViews.getChildCount() > 0){
            mExploreViews.removeAllViews();
        }
        for (int i = 0; i < array.length ; i++) {
            String key = array[i];
            mExploreViews.addView(createItemView(key));
        }
    }

    @Override
    public void showHistory(ArrayList<String> array) {
        if (mHistoryViews.getChildCount() > 0){
            mHistoryViews.removeAllViews();
        }
        // A null list, such as one parsed from empty stored history, leaves the group empty after
        // clearing.
        if (array == null){
            return;
        }
        for (String keyword : array) {
            mHistoryViews.addView(createItemView(keyword));
        }
    }

    @Override
    public SearchPresenter createPresenter() {
        // The presenter is built with this activity as its view.
        return new SearchPresenter(this);
    }
}
