// Stand-in for the WeiXinRecorded video recorder module (FFmpeg/JNI, a source module no registry serves): its
// recording screen. There is no camera recording here: the screen opens and closes with RESULT_CANCELED.
package com.zhaoss.weixinrecorded.activity;

import android.app.Activity;
import android.os.Bundle;

public class RecordedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
