/*
 * Collects the SSID and password for provisioning a device. The SSID is filled in from the current
 * connection. Tapping it opens WifiListActivity for a result, and the picked network replaces it.
 * A TextWatcher on the password turns the next button on only while both fields have text. On
 * next, the device, SSID and password go to WifiConnectActivity, a click statistic is logged and
 * this screen finishes. init needs the "wifiDevice" extra, because its model is logged.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimemex.iot.R;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.utils.StatisticsUtils;

public class WifiSelectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ties the WifiListActivity launch in onClick to its handling in onActivityResult.
     */
    private static final int REQUEST_CODE_WIFI = 100;
    private TextView mNextButton;//下一步
    private EditText mWifiNameEdit;//wifi账户
    private EditText mWifiPswEdit;//wifi密码
    public TextView showPswView;//显示密码
    /**
     * Last network picked from WifiListActivity; only its SSID is read.
     */
    private ScanResult mScanResult;
    /**
     * Taken from the "wifiDevice" extra and passed unchanged to WifiConnectActivity; both
     * statistics calls read its model.
     */
    private ViotWifiDevice viotWifiDevice;
    /**
     * Flipped on each show-password click; it decides which input type the next click applies.
     */
    private boolean mShowPassWord = false;

    /**
     * These static accessors let the anonymous TextWatcher in init reach this instance's views.
     */
    public static EditText getWifiPswEdit(WifiSelectActivity wifiSelectActivity) {
        return wifiSelectActivity.mWifiPswEdit;
    }

    /**
     * Reads the current connection's SSID from WifiManager and strips surrounding double quotes,
     * so "\"HomeNet\"" becomes "HomeNet". A null context or an empty SSID gives an empty string.
     */
    public static String getCurentWifiSSID(Context context) {
        String ssid = "";
        if (context == null)
            return ssid;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid))
            return "";
        if (ssid.substring(0, 1).equals("\"") && ssid.substring(ssid.length() - 1).equals("\""))
            ssid = ssid.substring(1, ssid.length() - 1);
        return ssid;
    }

    public static EditText getWifiNameEdit(WifiSelectActivity wifiSelectActivity) {
        return wifiSelectActivity.mWifiNameEdit;
    }

    public static TextView getNextButton(WifiSelectActivity wifiSelectActivity) {
        return wifiSelectActivity.mNextButton;
    }

    private void init() {

        // Must be read before the statistics call at the end of init, which calls getModel on it.
        viotWifiDevice = getIntent().getParcelableExtra("wifiDevice");


        mNextButton = findViewById(R.id.next_button);
        showPswView = findViewById(R.id.show_psw_view);
        mWifiNameEdit = findViewById(R.id.wifi_ssid_edit);
        mWifiPswEdit = findViewById(R.id.wifi_psw_edit);

        showPswView.setOnClickListener(this);
        mWifiNameEdit.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        // Set current wifi ssid
        mWifiNameEdit.setText(getCurentWifiSSID(this));

        // Add listener for password input
        mWifiPswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves the caret to the end of the password after every edit.
                getWifiPswEdit(WifiSelectActivity.this).setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is clickable, enabled and blue only while both the password and the
                // SSID field have text; otherwise its listener is removed and it turns gray. This
                // check runs only when the password text changes.
                if (s.length() > 0 && getWifiNameEdit(WifiSelectActivity.this).getText().length() > 0) {
                    getNextButton(WifiSelectActivity.this).setOnClickListener(WifiSelectActivity.this);
                    getNextButton(WifiSelectActivity.this).setEnabled(true);
                    getNextButton(WifiSelectActivity.this).setBackground(getResources().getDrawable(R.drawable.button_blue_fill));
                } else {
                    getNextButton(WifiSelectActivity.this).setOnClickListener(null);
                    getNextButton(WifiSelectActivity.this).setBackground(getResources().getDrawable(R.drawable.button_gray_fill));
                    getNextButton(WifiSelectActivity.this).setEnabled(false);
                }
            }
        });

        StatisticsUtils.writeShowStatistics("show_devpub_networkpage", null, new MParams()
                .add("netwifi_source", StatisticsUtils.getInstance().getNetwifi_source())
                .add("model", viotWifiDevice.getModel())
                .getJsonObject());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the network list is handled.
        if (requestCode == REQUEST_CODE_WIFI && RESULT_OK == resultCode) {
            mScanResult = data.getParcelableExtra("wifi");

            // Clear password first if wifi ssid changed
            if (mScanResult.SSID != null && !mScanResult.SSID.equals(mWifiNameEdit.getText().toString())) {
                mWifiPswEdit.setText("");
            }
            mWifiNameEdit.setText(mScanResult.SSID);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.next_button == view.getId()) {
            // The device, SSID and password are passed as extras; finish below removes this
            // screen, so going back from the next screen does not return here.
            Intent intent = new Intent(this, WifiConnectActivity.class);
            intent.putExtra("wifiDevice", viotWifiDevice);
            intent.putExtra("ssid", mWifiNameEdit.getText().toString());
            intent.putExtra("pwd", mWifiPswEdit.getText().toString());
            startActivity(intent);

            StatisticsUtils.writeClickStatistics("click_devpub_networkpage_connect", null, new MParams()
                    .add("netwifi_source", StatisticsUtils.getInstance().getNetwifi_source())
                    .add("model", viotWifiDevice.getModel())
                    .getJsonObject());

            finish();
        } else if (R.id.show_psw_view == view.getId()) {
            // If the flag is true the field switches to visible-password input, otherwise to
            // masked input; the label changes with it and the flag flips afterwards.
            if (mShowPassWord) {
                showPswView.setText("隐藏密码");
                mWifiPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                showPswView.setText("显示密码");
                mWifiPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mShowPassWord = !mShowPassWord;
        } else if (R.id.wifi_ssid_edit == view.getId()) {
            // Tapping the SSID field opens the network list instead of allowing in-place editing.
            startActivityForResult(new Intent(this, WifiListActivity.class), REQUEST_CODE_WIFI);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before init runs because init looks up its views.
        setContentView(R.layout.activity_wifi_select);
        super.onCreate(savedInstanceState);
        init();
    }

}
