/*
 * Header view for a ranking list that combines three tappable time labels with a spinner of
 * ranking dimensions. Tapping a label records the chosen time range, moves the marker under that
 * label and reports the current dimension with the range's integer code to the registered
 * listener. refreshTab fills the spinner from the given dimensions, keeping ids and descriptions
 * in parallel lists, and preselects the first id. Picking a different spinner entry reports the
 * new dimension together with the current time range, so both kinds of change reach the single
 * OnTimeChangeLisener.
 */
package com.torsavio.component_mine.ui.distribution.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.bean.RankingListRuleDimensions;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.component_mine.R;
import com.torsavio.component_mine.ui.distribution.entry.PartnerRankingListTimeEnum;
import com.renlano.huofen.util.UICompatUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeHeadLayout extends LinearLayout {

    private ConstraintLayout llLabel1;
    private ConstraintLayout llLabel2;
    private ConstraintLayout llLabel3;

    private LinearLayout llSpinner;
    private Spinner mSpinner;

    private ArrayAdapter<String> mAdapter;

    private Context context;

    private View mView_label_1;
    private View mView_label_2;
    private View mView_label_3;

    /**
     * Parallel lists: index i of mDimension is a dimension id and index i of mDescription is the
     * label shown for it in the spinner; refreshTab replaces both together.
     */
    private List<String> mDimension = new ArrayList<>();
    private List<String> mDescription = new ArrayList<>();

    private PartnerRankingListTimeEnum mSelectedTimeSort = PartnerRankingListTimeEnum.YESTERDAY;
    /**
     * Starts empty and is set by refreshTab or by a spinner pick, so a label tap before any
     * refreshTab reports an empty dimension.
     */
    private String mSelectedDimension = "";

    /**
     * Position last reported to the listener; the spinner callback compares against it to skip
     * repeat notifications, and refreshTab resets it to 0.
     */
    private int tempPos = 0;

    private OnTimeChangeLisener onTimeChangeLisener;

    public TimeHeadLayout(Context context) {
        super(context);
        initView();
    }

    public TimeHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mine_view_time_sort_head,this);
        context = getContext();
        llSpinner = findViewById(R.id.layout_spinner);
        llLabel1 = findViewById(R.id.layout_label_1);
        llLabel2 = findViewById(R.id.layout_label_2);
        llLabel3 = findViewById(R.id.layout_label_3);

        mSpinner = (Spinner) findViewById(R.id.condition_spinner);
        mSpinner.setDropDownVerticalOffset(120);
        mView_label_1 = findViewById(R.id.view_label_1);
        mView_label_2 = findViewById(R.id.view_label_2);
        mView_label_3 = findViewById(R.id.view_label_3);

        // Marks the default YESTERDAY label before any tap; the click handlers below call
        // selectSort, which repeats this for the newly chosen range.
        refreshTimeSortUI(mSelectedTimeSort);

        llLabel1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                selectSort(PartnerRankingListTimeEnum.YESTERDAY);
            }
        });

        llLabel2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                selectSort(PartnerRankingListTimeEnum.LASTWEEK);
            }
        });

        llLabel3.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                selectSort(PartnerRankingListTimeEnum.LASTMONTH);
            }
        });

        // Sets position 0 without animation before the item-selected listener below is attached.
        mSpinner.setSelection(0, false);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mDimension.size()>0 && mDimension.size() >= position) {
                    // mSelectedDimension is updated even when no notification follows, so
                    // getmSelectedDimension still returns the entry just picked.
                    mSelectedDimension = mDimension.get(position);
                    // 仅当选中项变化时通知
                    if (tempPos != position) {
                        if (onTimeChangeLisener!=null){
                            // Sends the new dimension with the unchanged time range code; e.g.
                            // after refreshTab, picking entry 2 reports mDimension.get(2) and sets
                            // tempPos to 2, while a later callback for position 2 stays silent.
                            onTimeChangeLisener.onTimeChange(mSelectedDimension, mSelectedTimeSort.getTypeName());
                            tempPos = position;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("TimeHeadLayout", "onNothingSelected");
            }
        });
    }

    /**
     * Hides all three markers first and then shows only the one for the given range, so exactly
     * one marker is visible after each call.
     */
    private void refreshTimeSortUI(PartnerRankingListTimeEnum sort) {
        mView_label_1.setVisibility(INVISIBLE);
        mView_label_2.setVisibility(INVISIBLE);
        mView_label_3.setVisibility(INVISIBLE);

        switch (sort) {
            case YESTERDAY:
                mView_label_1.setVisibility(VISIBLE);
                break;
            case LASTWEEK:
                mView_label_2.setVisibility(VISIBLE);
                break;
            case LASTMONTH:
                mView_label_3.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 获取已选择的维度 id
     * @return String
     */
    public String getmSelectedDimension() {
        return mSelectedDimension;
    }

    /**
     * 获取头部时间排序已选择的时间（昨日、上周、上月）
     */
    public PartnerRankingListTimeEnum getmSelectedTimeSort() {
        return mSelectedTimeSort;
    }

    /**
     * 按照最新的数据刷新下拉列表
     */
    public void refreshTab(List<RankingListRuleDimensions> list) {
        // New lists are built rather than clearing the old ones, and the adapter below is created
        // on the new mDescription; each entry of the list adds one id and one label at the same
        // index.
        mDimension = new ArrayList<>();
        mDescription = new ArrayList<>();
        for (RankingListRuleDimensions dimension : list) {
            mDimension.add(dimension.getDimension());
            mDescription.add(dimension.getDesc());
        }

        int item_id = R.layout.item_time_spinner;

        // 用下拉列表适配器
        mAdapter = new ArrayAdapter<String>(context, item_id, mDescription) {
            // Builds a fresh row for each drop-down position, without reusing convertView, and
            // gives the row at the spinner's current selection its own background and text colours
            // while every other row gets the plain ones.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mSpinnerView = View.inflate(getContext(), R.layout.item_time_spinner, null);
                TextView mSpinnerTv = mSpinnerView.findViewById(R.id.spinner_tv);
                mSpinnerTv.setText(mDescription.get(position));
                if (mSpinner.getSelectedItemPosition() == position) {
                    mSpinnerTv.setBackgroundColor(UICompatUtils.getColor(context, R.color.mall_color__F5F5F5));
                    mSpinnerTv.setTextColor(UICompatUtils.getColor(context, R.color.mine_color_4178F5));

                } else {
                    mSpinnerTv.setBackgroundColor(UICompatUtils.getColor(context, R.color.mine_color_white));
                    mSpinnerTv.setTextColor(UICompatUtils.getColor(context, R.color.mine_color__333333));
                }
                return mSpinnerView;
            }
        };
        mAdapter.setDropDownViewResource(item_id);
        // 数据适配器与控件绑定
        mSpinner.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // With an empty list the previous mSelectedDimension and tempPos are kept as they were.
        if (mDimension.size()>0) {
            mSelectedDimension = mDimension.get(0);
            tempPos = 0;
        }

    }

    /**
     * 选择时间（昨日、上周、上月）
     * 当重选时间条件改变的时候应该刷新数据
     */
    public void selectSort(PartnerRankingListTimeEnum typeSort) {
        // Notifies even when the same range is chosen again, unlike the spinner callback, which
        // skips an unchanged position.
        mSelectedTimeSort = typeSort;
        refreshTimeSortUI(typeSort);
        if (onTimeChangeLisener != null) {
            onTimeChangeLisener.onTimeChange(mSelectedDimension, mSelectedTimeSort.getTypeName());
        }
    }

    /**
     * 设置时间或维度条件改变的监听
     */
    public void setOnTimeChangeLisener(OnTimeChangeLisener onTimeChangeLisener) {
        this.onTimeChangeLisener = onTimeChangeLisener;
    }

    /**
     * Receives the selected dimension id and the PartnerRankingListTimeEnum code; fired by
     * selectSort and by spinner changes.
     */
    public interface OnTimeChangeLisener {
        void onTimeChange(String selectedDimension, int timeSort);
    }
}
