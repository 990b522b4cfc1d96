/*
 * Bottom dialog that lets the user choose a device type from a four-column grid. initContentView
 * starts the presenter fetch, and showDevList later fills the adapter, takes the preselected entry
 * and sets the hint text. Tapping an item moves the adapter's selection and updates the hint; the
 * ensure button saves the product model through SelectDevHelper, notifies the listener and closes
 * the dialog, while cancel only closes it. selectedEntry is shared by list loading, item taps and
 * the ensure button.
 */
package com.torsavio.menu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.menu.R;
import com.torsavio.menu.data.CookBookSelectDevEntityForSelect;
import com.torsavio.menu.dialog.adapter.SelectDevAdp;
import com.torsavio.menu.view.SelectDevTypeItemView;

import java.util.ArrayList;

public class SelectDevDialog extends BottomDialog<SelectDevPresenter> implements SelectDevContract.View {

    private SelectDevAdp mAdapter;

    private TextView mCancelTv;
    private TextView mEnsureTv;
    private RecyclerView mRvList;

    //是否是智能设备的提示
    private TextView mHingTv;

    /**
     * Set by showDevList from the item marked selected and by taps; null means ensure does
     * nothing.
     */
    private CookBookSelectDevEntityForSelect selectedEntry;

    public interface OnSelectDevListener {
        void onSelectDev(String productModel);
    }

    private OnSelectDevListener onSelectDevListener;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_select_dev;
    }

    @Override
    public void initContentView(View rootView) {
        // The request starts before the views are looked up; showDevList writes to mHingTv, so it
        // depends on the response arriving after the lookups below.
        getPresenter().getDevTypeList();

        mCancelTv = findViewById(R.id.tv_left);
        mEnsureTv = findViewById(R.id.tv_right);
        mRvList = findViewById(R.id.rv_list);
        mHingTv = findViewById(R.id.tv_hint);
        mRvList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The decoration is given 4 columns to match the span count of the grid layout manager.
        mRvList.addItemDecoration(new DividerGridItemDecorationNoTop(4, 10.0F));
        mAdapter = new SelectDevAdp();

        mRvList.setAdapter(mAdapter);
        mAdapter.setSelectItemListener(new SelectDevTypeItemView.OnSelectItemListener() {
            @Override
            public void selectItem(CookBookSelectDevEntityForSelect entry) {
                mAdapter.refreshData(entry);
                selectedEntry = entry;

                // A value of 1 gives the smart-device hint, and any other value gives the
                // non-smart hint.
                if(entry.getCookBookSelectDevEntity().getSupportIntellect()==1){
                    mHingTv.setText(getString(R.string.hint_select_smart_dev));
                }else{
                    mHingTv.setText(getString(R.string.hint_select_not_smart_dev));
                }
            }
        });

        mEnsureTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if(selectedEntry!=null) {
                    // The choice is saved before the listener hears about it; SelectDevPresenter
                    // reads this stored value on the next load to decide which entry starts
                    // selected.
                    SelectDevHelper.get().saveSelectDevForCookbook(selectedEntry.getCookBookSelectDevEntity().getProductModel());
                    onSelectDevListener.onSelectDev(selectedEntry.getCookBookSelectDevEntity().getProductModel());
                    dismiss();
                }
            }
        });

        mCancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void initShow(FragmentActivity activity){
        // Shows the dialog through BottomDialog's commitShow with the given activity.
        commitShow(activity);
    }

    @Override
    public SelectDevPresenter createPresenter() {
        return new SelectDevPresenter(this);
    }


    public void setOnSelectDevListener(OnSelectDevListener onSelectDevListener) {
        this.onSelectDevListener = onSelectDevListener;
    }

    @Override
    public void showDevList(ArrayList<CookBookSelectDevEntityForSelect> list) {
        // Creates an adapter if the list arrives before initContentView has made one.
        if (mAdapter == null) {
            mAdapter = new SelectDevAdp();
        }

        mAdapter.setData(list);

        // If several items are marked selected, the last one wins; if none is, selectedEntry keeps
        // its earlier value.
        for (CookBookSelectDevEntityForSelect item : list) {
            if (item.isSelected()) {
                selectedEntry = item;
            }
        }

        // A null selection or a supportIntellect other than 1 gives the non-smart hint; the
        // synthetic ALL entry has 0, so choosing it shows the non-smart text.
        if(selectedEntry!=null && selectedEntry.getCookBookSelectDevEntity().getSupportIntellect()==1){
            mHingTv.setText(getString(R.string.hint_select_smart_dev));
        }else{
            mHingTv.setText(getString(R.string.hint_select_not_smart_dev));
        }
        mAdapter.notifyDataSetChanged();
    }
}
