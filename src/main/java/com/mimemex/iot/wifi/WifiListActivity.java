/*
 * Lists nearby Wi-Fi networks and hands the chosen one back to the caller. A Handler reruns the
 * scan-result refresh every 2 seconds. Each pass adds networks not yet seen, keyed by SSID plus
 * capabilities, to a list that only grows, then reorders it so 5 GHz entries sit after the rest.
 * Tapping a row returns its ScanResult under the "wifi" extra with RESULT_OK and finishes.
 */
package com.mimemex.iot.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mimemex.iot.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WifiListActivity extends AppCompatActivity {
    private WifiListAdapter mWifiListAdapter;
    private List<ScanResult> mScanResults = new ArrayList<>();
    private ListView mListView;
    /**
     * Keys are the SSID joined to the capability string, e.g. Home plus "[WPA2-PSK-CCMP][ESS]".
     * They are kept for the activity's life, so a network once seen stays listed even after it
     * drops out of scans.
     */
    public  HashMap seenNetworks = new HashMap();
    public Handler handler;
    public final int refreshMessage = 11;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_list);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // Removing the pending message stops the 2-second loop; otherwise handleMessage would
        // repost it through the handler field.
        handler.removeMessages(refreshMessage);
        handler=null;
        super.onDestroy();
    }


    private void init() {
        mListView = findViewById(R.id.list_wifi);
        mWifiListAdapter = new WifiListAdapter(this, mScanResults);
        mListView.setAdapter(mWifiListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent = new Intent();
                // position indexes mScanResults directly, since that is the same list the adapter
                // shows.
                ScanResult scanResult = getScanResults().get(position);
                resultIntent.putExtra("wifi", scanResult);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == refreshMessage){
                    WifiListActivity.this.refreshWifiInfo();
                    // Reposts itself, so the single message sent in init keeps the refresh running
                    // until onDestroy removes it.
                    handler.sendEmptyMessageDelayed(refreshMessage,2000);
                }
            }
        };
        handler.sendEmptyMessage(refreshMessage);
    }

    public boolean is24GHz(int freq) {
        return freq > 2400 && freq < 2500;
    }

    public boolean is5GHz(int freq) {
        // Both bounds are exclusive: 5180 MHz counts as 5 GHz, and 2437 MHz does not.
        return freq > 4900 && freq < 5900;
    }

    private void refreshWifiInfo(){
        wifiInfo();
    }

    private List<ScanResult> getScanResults(){
        return mScanResults;
    }
    private void wifiInfo(){
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();

        List<ScanResult> scanResults = wifiManager.getScanResults();
        for (ScanResult scanResult : scanResults) {
            // Networks with an empty SSID, such as hidden ones, are left out.
            if (!TextUtils.isEmpty(scanResult.SSID)) {
                // exclude the duplicate SSID
                if (!seenNetworks.containsKey(scanResult.SSID + scanResult.capabilities)) {
                    seenNetworks.put(scanResult.SSID + scanResult.capabilities, "");
                    mScanResults.add(scanResult);
                }
            }
        }

        // 对Wifi进行排序: 5 GHz networks go after the others
        Collections.sort(mScanResults, (lhs, rhs) -> {
            // Orders by band only, with equal bands comparing as 0. Collections.sort is stable, so
            // within each band the order of first sighting is kept.
            boolean is5GHzLhs = is5GHz(lhs.frequency);
            boolean is5GHzRhs = is5GHz(rhs.frequency);
            if (is5GHzLhs == is5GHzRhs)
                return 0;
            else if (is5GHzLhs)
                return 1;
            else
                return -1;
        });

        // Tells the list to redraw from the shared mScanResults.
        mWifiListAdapter.notifyDataSetChanged();
    }
}
