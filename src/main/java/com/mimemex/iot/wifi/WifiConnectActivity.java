/*
 * Shows the progress screen while connecting to a device's hotspot and records analytics for it.
 * It reads the device, SSID and password from the launching intent and logs a page-shown event
 * with the device model. Each of its three buttons logs its own click event and closes the screen.
 */
package com.mimemex.iot.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mimemex.iot.R;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.utils.StatisticsUtils;
import com.mimemex.iot.widget.ProgressWheel;

public class WifiConnectActivity extends AppCompatActivity {

    public TextView cancelButton,retryButton,nextButton;
    public ProgressWheel progressView;
    public ImageView resultImage;
    public TextView tipText;
    public String statusText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connectting);

        tipText = findViewById(R.id.ble_connectct_tip);
        progressView = findViewById(R.id.connect_progress_view);
        resultImage = findViewById(R.id.result_image);
        cancelButton = findViewById(R.id.button_cancel);
        nextButton= findViewById(R.id.button_next);
        retryButton= findViewById(R.id.button_retry);

        // The launching intent must carry a "wifiDevice" parcelable. Its model is read right below
        // and again in every button handler, with no null check.
        ViotWifiDevice wifiDevice = (ViotWifiDevice) getIntent().getParcelableExtra("wifiDevice");
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");

        cancelButton.setOnClickListener( (View v)-> {
            // Cancel and retry report the model under fail_model, while next reports it under
            // model; all three then only finish.
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_cancelnet", null,
                    new MParams().add("fail_model", wifiDevice.getModel()).getJsonObject());
            finish();
        });

        nextButton.setOnClickListener( (View v)-> {
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_usedev", null,
                    new MParams().add("model", wifiDevice.getModel()).getJsonObject());
            finish();
        });

        retryButton.setOnClickListener( (View v)-> {
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_netagain", null,
                    new MParams().add("fail_model", wifiDevice.getModel()).getJsonObject());
            finish();
        });
        // The prompt and the page-shown event are set once here. Nothing in this class later
        // updates the text, the progress wheel or the result image.
        tipText.setText("正在连接设备热点...");
        StatisticsUtils.writeShowStatistics("show_devpub_netprocesspage", null,
                new MParams().add("model", wifiDevice.getModel()).getJsonObject());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
