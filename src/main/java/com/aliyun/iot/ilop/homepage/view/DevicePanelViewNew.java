/*
 * A RelativeLayout panel that inflates device_panel_new_layout into itself and shows one device's
 * name, product image, online state and work state. It is fed in one of two ways: setDeviceInfo
 * takes a DeviceInfoBean and setRunStateInfo takes a BindDeviceRunStateInfoEntity, and both write
 * to the same four child views. An online device gets the online label in the main text colour and
 * a visible work state. An offline device gets the offline label in grey and a hidden work state.
 * The child views are looked up once, in the constructor.
 */
package com.aliyun.iot.ilop.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.ImageUtils;

public class DevicePanelViewNew extends RelativeLayout {

    /**
     * These are assigned in the constructor from the inflated layout and stay null if the layout
     * has no view with the matching id; the setters then throw NullPointerException.
     */
    public TextView deviceNameView = null;
    public TextView onlineStateView = null;
    public TextView workStateView = null;
    public ImageView productImageView = null;

    /**
     * Constructor for use from code; it chains to the three-argument form with no device bean and
     * no attributes.
     */
    public DevicePanelViewNew(Context context) {
        this(context, null);
    }

    public DevicePanelViewNew(Context context, DeviceInfoBean dataBean) {
        this(context, dataBean, null);
    }

    public DevicePanelViewNew(Context context, DeviceInfoBean dataBean, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Because this panel is passed as the root, the layout is attached to the panel and
        // inflate returns the panel itself, so the lookups below search its new children.
        View child = LayoutInflater.from(context).inflate(R.layout.device_panel_new_layout, this);
        if (child != null) {
            deviceNameView = child.findViewById(R.id.device_panel_name);
            onlineStateView = child.findViewById(R.id.device_online_state);
            workStateView = child.findViewById(R.id.device_work_state);
            productImageView = child.findViewById(R.id.iv_image);
        }
    }

    /**
     * Returns whatever text setName last put into the name view.
     */
    public String getName() {
        return deviceNameView.getText().toString();
    }


    /**
     * The alpha is set on the panel and again on the three text views. A child's alpha multiplies
     * with its parent's, so at 0.5 the texts draw at 0.25 while the image stays at 0.5.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        deviceNameView.setAlpha(alpha);
        onlineStateView.setAlpha(alpha);
        workStateView.setAlpha(alpha);
    }


    /**
     * A null bean leaves every view as it was.
     */
    public void setDeviceInfo(@Nullable DeviceInfoBean dataBean) {
        if (null != dataBean) {

            // 昵称为空时显示产品名称
            if (null != dataBean.getNickName() && !dataBean.getNickName().equals("")) {
                setName(dataBean.getNickName());
            } else {
                setName(dataBean.getProductName());
            }

            ImageUtils.showImageWithDefault(getContext(), productImageView, dataBean.getProductImage());
            // The online view is made visible again here because setRunStateInfo hides it for
            // entities that are not smart devices, and the same panel may have shown one.
            onlineStateView.setVisibility(VISIBLE);

            // Only a status of 1 counts as online; 0 and any other value take the offline branch.
            if (1 == dataBean.getStatus()) {
                String txt = getResources().getString(R.string.device_online_state);
                onlineStateView.setText(txt);
                onlineStateView.setTextColor(App.getColor(R.color.tv_main));
                workStateView.setVisibility(VISIBLE);
                workStateView.setText(dataBean.getShowRunState());
            } else {
                String txt = getResources().getString(R.string.device_state_offline_new);
                onlineStateView.setText(txt);
                onlineStateView.setTextColor(App.getColor(R.color.color_999999));
                // Unlike setRunStateInfo, this keeps the old work text while the view is hidden.
                workStateView.setVisibility(GONE);
            }
        }
    }

    public void setName(String value) {
        deviceNameView.setText(value);
    }

    /**
     * Both setters change only the text and leave visibility and colour as the last bind set them.
     */
    public void setOnlineState(String value) {
        onlineStateView.setText(value);
    }

    public void setWorkState(String value) {
        workStateView.setText(value);
    }


    /**
     * WiFi设备显示在线及工作状态，非WiFi设备只显示产品名称
     * @param entity
     */
    public void setRunStateInfo(BindDeviceRunStateInfoEntity entity) {
        // Unlike setDeviceInfo, this always uses the product name and never a nickname, and the
        // entity must not be null.
        if (entity.isSmartDevice()) {

            setName(entity.getProductName());

            ImageUtils.showImageWithDefault(getContext(), productImageView, entity.getProductImg());
            // The online view is shown again because the non-smart branch below hides it, and the
            // panel may be rebound to a different entity.
            onlineStateView.setVisibility(VISIBLE);

            if(entity.isOnline()) {
                String txt = getResources().getString(R.string.device_online_state);
                onlineStateView.setText(txt);
                onlineStateView.setTextColor(App.getColor(R.color.tv_main));
                workStateView.setVisibility(VISIBLE);
                workStateView.setText(entity.getShowState());
            } else {
                String txt = getResources().getString(R.string.device_state_offline_new);
                onlineStateView.setText(txt);
                onlineStateView.setTextColor(App.getColor(R.color.color_999999));
                workStateView.setVisibility(GONE);
                // The work text is cleared as well as hidden, so making the view visible alone
                // would show an empty line, not the previous device's state.
                workStateView.setText("");
            }
        } else {
            // 非WiFi设备名称（产品名称），不显示在线与工作状态
            setName(entity.getProductName());
            // Both state views are hidden and their text is left unchanged, so any old text stays
            // until a smart entity is bound.
            workStateView.setVisibility(GONE);
            onlineStateView.setVisibility(GONE);

            // 集成灶用灶具图片，其余用默认设备图片
            if(entity.getProductName().startsWith("集成灶")) {
                ImageUtils.showImageWithDefault(getContext(), productImageView, R.drawable.device_icon_default_stove);
            } else{
                ImageUtils.showImageWithDefault(getContext(), productImageView, R.drawable.device_icon_washer_d70);
            }
        }
    }
}
