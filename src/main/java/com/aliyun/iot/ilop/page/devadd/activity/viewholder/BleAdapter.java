/*
 * Lists BLE scan results in a RecyclerView, one row per ScanResult, each showing the same product
 * type and product image plus that device's MAC address. Rows are bound from the current list, and
 * each holder keeps its ScanResult so a row click can hand it to the registered
 * OnItemClickListener. The product strings are shared by all rows and stay empty when the
 * two-argument constructor is used.
 */
package com.aliyun.iot.ilop.page.devadd.activity.viewholder;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.util.ImageUtils;

import java.util.List;

public class BleAdapter extends RecyclerView.Adapter<BleAdapter.BleHolder> {
    public Activity mContext;
    private List<ScanResult> mBleList;

    private OnItemClickListener mOnItemClickListener;
    public String productImg = "";
    public String productType = "";

    public BleAdapter(Activity context, List<ScanResult> list) {
        mContext = context;
        mBleList = list;
    }

    public BleAdapter(Activity context, List<ScanResult> list, String pImg, String pType) {
        mContext = context;
        mBleList = list;
        productImg = pImg;
        productType = pType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created until setData supplies one.
        if (null == mBleList) {
            return 0;
        }
        return mBleList.size();
    }

    /**
     * Only swaps the reference; the view refreshes once one of the adapter's notify methods is
     * called.
     */
    public void setData(List<ScanResult> list) {
        mBleList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * ScanResult and its getDevice need API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull BleHolder holder, int position) {
        if (mBleList == null || mBleList.size() <= 0) {
            return;
        }
        // Stored on the holder so onClick reports the result last bound to that row, since holders
        // are reused.
        holder.scanResult = mBleList.get(position);
        BluetoothDevice ble = holder.scanResult.getDevice();

        holder.typeText.setText(productType);
        ImageUtils.showImageWithPlaceholder(mContext, holder.productImage, productImg, R.mipmap.hxr_icon_placeholder_common);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The label is followed by the address string from BluetoothDevice.getAddress.
        builder.append("Mac地址：").append(ble.getAddress());

        holder.macText.setText(builder);
    }

    @NonNull
    @Override
    public BleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mContext.getLayoutInflater().inflate(R.layout.main_ble_item, parent, false);
        return new BleHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(ScanResult scanResult);
    }

    /**
     * Inner, not static, so onClick reads the adapter's current listener at click time, and a
     * listener set after binding still works.
     */
    public class BleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView typeText;
        public TextView macText;
        public ImageView productImage;
        public ScanResult scanResult;

        public BleHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.text1);
            macText = itemView.findViewById(R.id.text2);
            productImage = itemView.findViewById(R.id.product_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(scanResult);
            }
        }
    }
}
