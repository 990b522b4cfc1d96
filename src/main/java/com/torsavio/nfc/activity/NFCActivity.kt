/*
 * Invisible entry activity that receives NFC intents and hands them to NFCHandleService. On
 * creation it either opens the main page through the router or brings an earlier task forward,
 * then copies the launch intent's action and extras into a service intent and starts it. It stays
 * registered on the default EventBus until destroyed and closes itself when a FinishNfcEvent
 * arrives.
 */
package com.torsavio.nfc.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.router.RouterUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NFCActivity : FragmentActivity() {

    val TAG = "NFCActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowTransparent()
        EventBus.getDefault().register(this)
        Logger.d("===" + ActivityStackManager.getInstance().stackSize)
        // With only one tracked activity, the main page is opened through the router instead of
        // reusing an earlier screen.
        if (ActivityStackManager.getInstance().stackSize == 1){

            RouterUtil.excuter("huofen://page/main")
        }else{
            val lastActivity = ActivityStackManager.getInstance().lastActivity
            // The last tracked activity serves only as a Context here, because moveToFront chooses
            // tasks by package prefix rather than by this activity.
            ActivityManagerUtil.moveToFront(lastActivity);
        }
        val service = Intent(this, NFCHandleService::class.java)
        // This reads the activity's own launch intent, because the local intent is declared only
        // on the next line.
        service.action = intent.action
        val intent = getIntent()
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                service.putExtras(bundle)
            }
        }


        App.getContext().startService(service)
    }


    private fun setWindowTransparent() { //透明窗口
        // 全屏布局
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 透明状态栏
        window.statusBarColor = Color.TRANSPARENT
        // 保持亮屏
        val layoutParams = window.attributes

        // Assigning flags replaces any existing window flags with keep-screen-on alone.
        layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        // Alpha 0 makes the whole window invisible.
        layoutParams.alpha = 00.0f
        window.attributes = layoutParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this when a FinishNfcEvent is posted, and it closes the activity.
     */
    @Subscribe
    fun onFinishEvent(event: FinishNfcEvent) {
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume")
    }

}
