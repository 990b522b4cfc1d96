/*
 * Activity that keeps the default lifecycle behavior and only adds timing traces around each
 * callback. It sets no layout and reads no intent data.
 */
package com.tortelin.zalbezo.init

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

class SchemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // LaunchManager logs launch-phase events, while each PageManger begin/end pair brackets
        // the super call to time that callback.
        LaunchManager.onTracePage(this, "page_onCreate",true)
        PageManger.onTracePageBegin(this, "onCreate",true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate",true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause",true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart",true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume",true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume",true)
        // This is the only trace call here that passes false, and it comes after the resume page
        // trace has ended.
        LaunchManager.onTracePage(this, "page_onResume",false)
    }
    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true)
        PageManger.onTracePageBegin(this, "onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart",true)
    }
    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true)
        super.onStop()
    }
}
