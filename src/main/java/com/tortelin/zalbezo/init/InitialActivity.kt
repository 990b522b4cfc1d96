/*
 * Launch activity that clears its window background, makes the bars edge-to-edge and sets no
 * layout of its own. Each lifecycle callback wraps its super call in PageManger begin/end traces,
 * and some also log LaunchManager launch-phase traces. In onCreate it returns early when state is
 * being restored, and it finishes itself when it was brought to the front of an existing task.
 */
package com.tortelin.zalbezo.init

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

class InitialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate",true)
        PageManger.onTracePageBegin(this, "onCreate",true)
        // Runs before super.onCreate, so the window starts with no background drawable.
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .init()
        // A non-null bundle means the activity is being recreated. The end trace is still recorded
        // before returning, so each begin trace gets its matching end trace.
        if (savedInstanceState != null) {
            PageManger.onTracePageEnd(this, "onCreate",true)
            return
        }

        // The flag is one bit of intent.flags, so it is tested with a bitwise and; any nonzero
        // result means the flag is set.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            //已在栈中被带到前台时，直接结束当前页面
            finish()
            PageManger.onTracePageEnd(this, "onCreate",true)
            return
        }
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
        // This is the only trace call here that passes false, and it runs after the page trace for
        // resume has ended.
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
