/*
 * Bottom dialog that shows a two-column grid of SelectDeviceInfoBean items supplied by the caller
 * through setData, not fetched; its presenter and model are empty. The adapter is built in
 * initContentView from the methodEntries list held at that moment, so setData must be called
 * before the dialog's content is created. A tap records the chosen bean and refreshes the adapter,
 * and the ensure button hands the bean to the listener and closes the dialog.
 */
package com.torsavio.menu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.torsavio.menu.R;
import com.torsavio.menu.dialog.adapter.SelectDevAdpNew;
import com.torsavio.menu.view.SelectDevTypeItemViewNew;

import java.util.ArrayList;

public class SelectDevDialogNew extends BottomDialog<SelectDevPresenterNew> implements SelectDevContractNew.View {

    private RecyclerView mRvList;
    private TextView mEnsureTv;
    //是否是智能设备的提示
    private TextView mHingTv;


    public interface OnSelectDevListener {
        void onSelectDev(SelectDeviceInfoBean deviceInfo);
    }

    private SelectDevAdpNew mAdapter;
    /**
     * Starts as an empty list so the adapter still gets a list when setData was never called.
     */
    private ArrayList<SelectDeviceInfoBean> methodEntries = new ArrayList<>();

    private SelectDevDialogNew.OnSelectDevListener onSelectDevListener;


    /**
     * Seeded by setData from the item marked selected and replaced on each tap.
     */
    private SelectDeviceInfoBean selectedEntry;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_select_dev_new;
    }

    @Override
    public void initContentView(View rootView) {
        mEnsureTv = findViewById(R.id.ensure_tv);
        mRvList = findViewById(R.id.rv_list);
        mHingTv = findViewById(R.id.tv_hint);
        // The hint is always set to the smart-device text here; this dialog never switches it.
        mHingTv.setText(getString(R.string.hint_select_smart_dev));

        mRvList.setLayoutManager(new GridLayoutManager(getContext(), 2));//设置网格,每行2列
        mRvList.addItemDecoration(new DividerGridItemDecorationNoTop(2, 12.0F));//设置网格间距
        // The adapter is given the list reference held now; a later setData swaps only this field,
        // not the adapter's list.
        mAdapter = new SelectDevAdpNew(methodEntries);
        mRvList.setAdapter(mAdapter);
        mAdapter.setSelectItemListener(new SelectDevTypeItemViewNew.OnSelectItemListener() {
            @Override
            public void selectItem(SelectDeviceInfoBean entry) {
                selectedEntry = entry;
                mAdapter.refreshData(entry);
            }
        });

        mEnsureTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Without a selection the ensure button does nothing and the dialog stays open.
                if(selectedEntry!=null) {
                    onSelectDevListener.onSelectDev(selectedEntry);
                    dismiss();
                }
            }
        });

    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public SelectDevPresenterNew createPresenter() {
        return new SelectDevPresenterNew(this);
    }


    /**
     * The last item marked selected becomes the starting selection; with none marked, the earlier
     * selection is kept.
     */
    public void setData(ArrayList<SelectDeviceInfoBean> methodEntries) {
        for (SelectDeviceInfoBean item : methodEntries) {
            if (item.isSelected()) {
                selectedEntry = item;
            }
        }
        this.methodEntries = methodEntries;
    }

    public void setOnSelectDevListener(OnSelectDevListener onSelectDevListener) {
        this.onSelectDevListener = onSelectDevListener;
    }

    public void show(FragmentActivity activity){
        commitShow(activity);
    }
}
