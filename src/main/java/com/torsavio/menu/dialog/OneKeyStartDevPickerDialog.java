/*
 * Bottom popup for picking a device to start, with a picker wheel filled from a device list and
 * sure and cancel buttons. build treats the generic devDatas argument as a List of DeviceInfoBean
 * and preselects its first element. Whenever the picker reports a change, the selection is
 * replaced by a DeviceInfoBean copied from the picked item. Sure passes the current selection to
 * the listener but leaves the popup open; cancel notifies the listener, then hides the popup and
 * restores background alpha.
 */
package com.torsavio.menu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.torsavio.menu.R;
import com.torsavio.menu.utils.ScreenUtils;
import com.torsavio.menu.view.pickerview.DevPickerView;
import com.torsavio.menu.view.pickerview.DevicePickerItem;
import com.torsavio.menu.view.pickerview.Interface.OnSelectedDeviceChangedListener;

import java.util.List;

public class OneKeyStartDevPickerDialog<T> {

    /**
     * Each build assigns a new window here and does not dismiss one left showing from an earlier
     * build.
     */
    private PopupWindow mPopWindow;
    /**
     * Selection state shared by the picker callback and the sure button.
     */
    private DeviceInfoBean selectedDeviceInfoBean;
    private TextView mArithmetic_title_tv, mKilo_tv;

    public OneKeyStartDevPickerDialog(Activity activity, final View view, T devDatas, OneKeyStartDialogInterface listener) {
        build(activity, view, devDatas, listener);
    }

    public void build(Activity activity, final View view, T devDatas, final OneKeyStartDialogInterface listener) {

        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_onekeystartdev_picker, null);
        mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView cancel = popupView.findViewById(R.id.cancel);
        TextView sure = popupView.findViewById(R.id.sure);
        DevPickerView mDevPickerView = popupView.findViewById(R.id.divisionPicker);
        mKilo_tv = popupView.findViewById(R.id.kilo_tv);
        mArithmetic_title_tv = popupView.findViewById(R.id.arithmetic_tv);
        // The cast checks only that devDatas is a List; element types are checked at the
        // assignment below, which throws ClassCastException for an element that is not a
        // DeviceInfoBean.
        List<DeviceInfoBean> list = (List<DeviceInfoBean>) devDatas;  //化解泛型
        // The list must be non-empty, since an empty list throws IndexOutOfBoundsException.
        // Preselecting the first device lets sure report a value before the picker is ever moved.
        selectedDeviceInfoBean = list.get(0);
        mArithmetic_title_tv.setText(activity.getResources().getString(R.string.please_select_dev_start));
        mDevPickerView.setDevDatas(list);
        mDevPickerView.setOnSelectedDeviceChangedListener(new OnSelectedDeviceChangedListener() {
            @Override
            public void onSelectedDeviceChanged(DevicePickerItem item) {
                // A null item is ignored, and the previous selection is kept.
                if (item != null) {
                    selectedDeviceInfoBean = changeToDeviceBean(item);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The popup stays open after this callback; closing it takes hideChoiseDialog.
                    listener.sureBtnListener(selectedDeviceInfoBean);
                }
            }
        });
        sure.setText(activity.getString(R.string.sure));
        cancel.setText(activity.getString(R.string.dialog_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cancelBtnListener();
                }
                hideChoiseDialog(activity);
            }
        });

        // The window was created just above and is not showing, so this branch always runs in
        // build.
        if (!mPopWindow.isShowing()) {
            mPopWindow.setFocusable(false);
            mPopWindow.setOutsideTouchable(false);
            ScreenUtils.backgroundAlpha(activity, 0.5f);
            try {
                mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                // Height comes from the margin_310 dimension and replaces the WRAP_CONTENT given
                // to the constructor; update applies the new size before the window is shown.
                mPopWindow.setHeight((int) activity.getResources().getDimension(R.dimen.margin_310));
                mPopWindow.update();
                mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                Log.d("MarsChoiseDialog", " e = " + e.toString());
                // If showing fails, full alpha is restored so the activity does not stay dimmed.
                ScreenUtils.backgroundAlpha(activity, 1f);
            }
        }
    }

    public void hideChoiseDialog(Activity activity) {
        if (mPopWindow != null) {
            ScreenUtils.backgroundAlpha(activity, 1f);
            mPopWindow.dismiss();
        }
    }

    /**
     * Copies each listed field into a new bean, so the selection does not share an object with the
     * picker item; fields not copied keep the bean's defaults.
     */
    private DeviceInfoBean changeToDeviceBean(DevicePickerItem item) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.setCategoryImage(item.getCategoryImage());
        bean.setDeviceName(item.getDeviceName());
        bean.setGmtModified(item.getGmtModified());
        bean.setIdentityAlias(item.getIdentityAlias());
        bean.setIdentityId(item.getIdentityId());
        bean.setIotId(item.getIotId());
        bean.setNetType(item.getNetType());
        bean.setProductKey(item.getProductKey());
        bean.setNickName(item.getNickName());
        bean.setNodeType(item.getNodeType());
        bean.setOwned(item.getOwned());
        bean.setStatus(item.getStatus());
        bean.setThingType(item.getThingType());
        bean.setProductName(item.getProductName());
        bean.setProductModel(item.getProductModel());
        return bean;
    }
}
