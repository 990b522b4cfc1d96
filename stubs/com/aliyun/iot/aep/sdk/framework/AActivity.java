// Stand-in for the Aliyun IoT app SDK (com.aliyun.iot.aep.sdk.framework), which no registry serves:
// the SDK's base activity, here a plain AppCompatActivity.
package com.aliyun.iot.aep.sdk.framework;

import androidx.appcompat.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
