/*
 * Feeds Wi-Fi scan results into a list view, one row per ScanResult. getView reuses row views
 * through an ItemHolder kept in each view's tag. It fills every row with the SSID plus a band
 * suffix, a security label read from the capabilities string, and one of five signal-strength
 * icons. The adapter stores the caller's list as given and reads it on every call.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.iot.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    /**
     * Substrings looked for in ScanResult.capabilities; matching uses contains, so a network that
     * advertises several schemes can match more than one of these.
     */
    private static final String EAP = "WPA2-EAP-CCMP";
    private static final String WPA2 = "WPA2-PSK-CCMP";
    private static final String WPA = "WPA-PSK-CCMP";
    private static final String WEP = "WEP";

    private List<ScanResult> mScanResults;
    private Context mContext;

    public WifiListAdapter(Context context, List<ScanResult> scanResults) {
        mScanResults = scanResults;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mScanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return mScanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id stays tied to a slot rather than to a network when
        // the list changes.
        return position;
    }

    /**
     * Holds the three child views of a row so findViewById runs only when a row is first inflated.
     */
    public class ItemHolder {
        public TextView nameView;
        public TextView descView;
        public ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A null convertView means there is no recycled row to reuse; otherwise the holder saved
        // in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wifi_info, null);
            holder = new ItemHolder();
            holder.iconView = convertView.findViewById(R.id.wifi_level);
            holder.nameView = convertView.findViewById(R.id.id_name);
            holder.descView = convertView.findViewById(R.id.id_state);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Recycled rows keep their old alpha, so both branches set it; 5 GHz rows are dimmed to
        // half opacity.
        if (is5GHz(mScanResults.get(position).frequency)) {
            convertView.setAlpha(0.5f);
            holder.nameView.setText(mScanResults.get(position).SSID + " (5Ghz)");
        } else {
            convertView.setAlpha(1f);
            holder.nameView.setText(mScanResults.get(position).SSID + " (2.4Ghz)");
        }

        // Set wifi security type
        String cap = mScanResults.get(position).capabilities;
        String desc = "";
        // Example: "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives "WPA/WPA2", "[WPA2-EAP-CCMP][ESS]"
        // gives "802.1x", and "[ESS]" leaves desc empty.
        if (cap.contains(WPA)) {
            if (cap.contains(WPA2)) {
                desc = "WPA/WPA2";
            } else {
                desc = "WPA";
            }
        } else {
            if (cap.contains(WPA2)) {
                desc = "WPA2";
            } else if (cap.contains(EAP)) {
                desc = "802.1x";
            } else if (cap.contains(WEP)) {
                desc = WEP;
            }

        }
        // An empty label clears the text so a recycled row does not keep the previous network's
        // security line.
        if (desc.length() > 0) {
            holder.descView.setText(String.format("通过%1$s保护", desc));
        } else {
            holder.descView.setText("");
        }

        // set wifi signal strength icon
        final int MAX = 5;
        // With 5 levels calculateSignalLevel returns 0 to 4, which indexes the five icons
        // directly; level 4 selects wifi_strength_5.
        int level = WifiManager.calculateSignalLevel(mScanResults.get(position).level, MAX);
        int[] images = {R.mipmap.wifi_strength_1,
                R.mipmap.wifi_strength_2,
                R.mipmap.wifi_strength_3,
                R.mipmap.wifi_strength_4,
                R.mipmap.wifi_strength_5};

        holder.iconView.setImageResource(images[level]);

        return convertView;
    }

    /**
     * Frequencies strictly between 4900 and 5900 MHz count as 5 GHz: 5180 is true, while 2437 and
     * 5900 are false.
     */
    public boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }
}
