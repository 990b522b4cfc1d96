/*
 * A started, unbound service handles an NFC tag that launched the app. It reads an "sn" query
 * parameter from a URI record on the tag, looks the serial up on the server, and stores the
 * returned product key, MAC and device name. After making sure the user is logged in, it listens
 * for a bound device matching that MAC. If one appears, it opens the device's NFC page; otherwise
 * it opens the bind page once. Every ending path posts FinishNfcEvent, and most also call
 * stopSelf. The order of work is onCreate, then onStartCommand, then resolveIntent, the network
 * callback, checkDeviceInfo and afterlogin.
 */
package com.torsavio.nfc.activity

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.IBinder
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.manager.ActivityStackManager
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.IMainProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnDeviceChangeMacListener
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.nfc.activity.data.CookSimpleObserver
import com.torsavio.nfc.activity.data.ISNCodeService
import com.torsavio.nfc.activity.data.SNBody
import com.torsavio.nfc.activity.data.SNResultEntity
import com.torsavio.nfc.utils.NFCTagUtil
import com.torsavio.nfc.utils.NdefMessageParser
import com.torsavio.nfc.utils.UriRecord
import org.greenrobot.eventbus.EventBus

class NFCHandleService: Service() {

    val TAG = "FlashTestNFC"
    var mNfcAdapter: NfcAdapter? = null
    var pIntent: PendingIntent? = null
    /**
     * Holds tags from intents that carried no NDEF messages; tags are only ever appended.
     */
    private val mTags = ArrayList<Tag>()

    /**
     * These four fields start empty; the product key, MAC and name are filled from the serial
     * lookup response, with "" for any missing field.
     */
    var mProductKey: String = ""
    var mDeviceType: String = ""
    var mDeviceMac: String = ""
    var mDeviceName: String = ""

    @Autowired(name = "/mainprovider/main")
    lateinit var mainProvider: IMainProvider

    @Autowired(name = "/loginprovider/login")
    lateinit var loginProvider: ILoginProvider

    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    /**
     * Only the first start command is resolved; a later one just posts FinishNfcEvent. A login
     * prompt sets this back to true, so a start that arrives during login is resolved again.
     */
    var isFirstTimeIn = true

    /**
     * Re-arms the one-time bind jump, then registers a listener keyed by product key and MAC that
     * decides between the NFC page and the bind page.
     */
    private fun afterlogin(){
        isFirstPopDialog = true
        deviceProvider.setDeviceStateChangeMacListenerNew(mProductKey, mDeviceMac,
                object  : OnDeviceChangeMacListener{
                    override fun onChange(dev: BindDeviceInfo?) {
                        // A null device or a MAC other than the scanned one counts as not yet
                        // bound.
                        if(dev == null || dev.deviceMac != mDeviceMac){
                            if(isFirstPopDialog){
                                // With no activity on the stack the main page is opened, and binding
                                // is tried again once it has had time to start. Otherwise the last
                                // activity is brought to the front before binding.
                                if(ActivityStackManager.getInstance().lastActivity == null){
                                    RouterUtil.excuter("huofen://page/main")
                                    // If the stack is still empty, the immediate jumpToBind below
                                    // does nothing, because it needs a last activity. This delayed
                                    // call, 1000 ms later, is the one that can open the bind page.
                                    ThreadPool.MainThreadHandler.getInstance().post(Runnable { jumpToBind() }, 1000)
                                }else{
                                    if(!ActivityStackManager.getInstance().isForeground(ActivityStackManager.getInstance().lastActivity)){
                                        ActivityManagerUtil.moveToFront(ActivityStackManager.getInstance().lastActivity)
                                    }
                                }
                                jumpToBind()
                                // Cleared after the first attempt, so later callbacks with no
                                // match do not reopen the bind page.
                                isFirstPopDialog = false
                            }
                        }else{
                            // The scanned device is already bound, so the user is sent to its NFC
                            // page using its own iotId and productKey.
                            if(ActivityStackManager.getInstance().lastActivity != null){
                                deviceProvider.goToNfcPage(ActivityStackManager.getInstance().lastActivity, dev.iotId, dev.productKey)
                                stopSelf()
                            }
                        }
                        // Posted on every callback, whichever branch ran.
                        EventBus.getDefault().post(FinishNfcEvent())

                    }
                })
    }

    /**
     * Both branches log in first if needed, then continue in afterlogin. A login that does not
     * return RESULT_OK ends the flow. The login UI is hosted by the last activity, which must be a
     * FragmentActivity.
     */
    private fun checkDeviceInfo(){
        if(ActivityStackManager.getInstance().stackSize == 1 && ActivityStackManager.getInstance().lastActivity is NFCActivity){
            if(loginProvider.isLogin){
                afterlogin()
            }else {
                isFirstTimeIn = true
                // The callback's first value is compared with RESULT_OK.
                loginProvider.startLoginForResult(ActivityStackManager.getInstance().lastActivity as FragmentActivity){ requestCode, data ->
                    if (requestCode == Activity.RESULT_OK) {
                        afterlogin()
                    }else{
                        EventBus.getDefault().post(FinishNfcEvent())
                        stopSelf()
                    }
                }
            }
        }else {
            if(loginProvider.isLogin){
                afterlogin()
            }else {
                isFirstTimeIn = true
                loginProvider.startLoginForResult(ActivityStackManager.getInstance().lastActivity as FragmentActivity) { requestCode, data ->
                    if (requestCode == Activity.RESULT_OK) {
                        afterlogin()
                    }else{
                        EventBus.getDefault().post(FinishNfcEvent())
                        stopSelf()
                    }
                }
            }
        }
    }

    private fun initNfc(){
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
    }

    /**
     * Does nothing, and the service keeps running, when no activity is on the stack.
     */
    private fun jumpToBind() {
       if ((ActivityStackManager.getInstance().lastActivity != null)) {
           goToBindDevicePageWithDn(mProductKey)
           stopSelf()
       }
    }

    override fun onCreate() {
        super.onCreate()
        // Providers are injected by path first and then looked up again by interface type, so the
        // later lookups decide the final values.
        ARouter.getInstance().inject(this)
        mainProvider = ARouter.getInstance().navigation(IMainProvider::class.java)
        loginProvider = ARouter.getInstance().navigation(ILoginProvider::class.java)
        deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
        initNfc()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that afterlogin registered.
        deviceProvider.cleanDeviceStateChangeMacListener()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (mNfcAdapter != null) {
            IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
            IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        }
        // If the first command has a null intent, nothing is resolved, yet the flag is still
        // cleared.
        if(isFirstTimeIn){
            if(intent!=null)
                resolveIntent(intent)
            isFirstTimeIn = false
        }
        else{
            kotlin.run {
                EventBus.getDefault().post(FinishNfcEvent())
            }
        }
        // Returns the Service default start mode from the superclass.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Turns the NFC intent into NDEF messages, picks a URI record from them and starts the serial
     * lookup. Each failure ends by stopping the service and posting FinishNfcEvent.
     */
    private fun resolveIntent(intent: Intent) {
        val action = intent.action
        // Intents with any other action are ignored and leave the service running.
        if (!(NfcAdapter.ACTION_TAG_DISCOVERED == action || NfcAdapter.ACTION_TECH_DISCOVERED == action || NfcAdapter.ACTION_NDEF_DISCOVERED == action)) {
            return
        }
        val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        var msgs: Array<NdefMessage?>
        if (rawMsgs != null) {
            msgs = arrayOfNulls<NdefMessage>(rawMsgs.size)
            for (i in rawMsgs.indices) {
                // Each parcelable in the extra is cast to NdefMessage.
                msgs[i] = rawMsgs[i] as NdefMessage
            }
        } else {
            val empty = ByteArray(0)
            val extraId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
            // This cast requires the EXTRA_TAG extra; without it the cast throws.
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) as Tag
            val payload= NFCTagUtil.dumpTagData(tag).toByteArray()
            // When the tag carries no NDEF data, its dump becomes the payload of one TNF_UNKNOWN
            // record, with an empty type and the tag ID as the record ID, inside one message.
            val record = NdefRecord(NdefRecord.TNF_UNKNOWN, empty, extraId, payload)
            msgs = arrayOf<NdefMessage?>(NdefMessage(arrayOf(record)))
            mTags.add(tag)
        }
        // This is empty only if the intent held an empty message array.
        if (!msgs.isNullOrEmpty()) {
            var uriRecord: UriRecord? = null
            // Every record of every message is scanned, and the last UriRecord found wins.
            for (msg in msgs) {
                for (record in NdefMessageParser.parse(msg)) {
                    if(record is UriRecord){
                        uriRecord = record
                    }
                }
            }
            if(uriRecord != null){
                // For example, a URI ending "?sn=ABC123" gives "ABC123". A URI with no sn
                // parameter gives "", which takes the failure branch below.
                val sn = uriRecord.uri.getQueryParameter("sn")?:""
                val contentValues=HashMap<String, String>()
                contentValues["snCode"]=sn
                // Logs the wake event with the serial, including an empty one, before it is
                // checked.
                MarsBuriedUtil.instance
                        .onEventObjectWithUser(this,"NFC_WAKE_APP_ACTION",contentValues)
                if(TextUtils.isEmpty(sn)){
                    ToastHelper.toast("NFC唤起异常")
                    stopSelf()
                    EventBus.getDefault().post(FinishNfcEvent())

                }else{
                    // Sends the serial to the server on a background scheduler; the response fills
                    // the device fields and then continues into the login check.
                    ServiceManager.createChanCe(ISNCodeService::class.java)
                        .requestDeviceInfo(SNBody(sn))
                        .compose(RxSchedulers.cook_io_background())
                        .subscribe(object : CookSimpleObserver<SNResultEntity>(){
                            override fun onResponse(entiy: SNResultEntity?) {
                               Logger.d("$entiy");
                                mProductKey=entiy?.pk?:""
                                mDeviceMac=entiy?.mac?:""
                                mDeviceName=entiy?.dn?:""
                                checkDeviceInfo()
                            }
                            // A failed lookup ends the flow the same way as a missing serial.
                            override fun onError(e: Throwable) {
                                ToastHelper.toast("NFC唤起异常")
                                stopSelf()
                                EventBus.getDefault().post(FinishNfcEvent())
                            }
                        })
                }
            }else{
                stopSelf()
                EventBus.getDefault().post(FinishNfcEvent())

            }
        }else{
            stopSelf()
            EventBus.getDefault().post(FinishNfcEvent())
        }
    }
    /**
     * Starts true and is set back to true by each afterlogin call.
     */
    var isFirstPopDialog  = true
    private fun showBindDialog() {
        // Shows the confirmation dialog 300 ms later on the main thread.
        ThreadPool.MainThreadHandler.getInstance().post(Runnable { this.showNFCDialog() }, 300)
    }

    /**
     * The dialog sits on the last activity. Either answer stops the service, and "yes" opens the
     * bind page first.
     */
    private fun showNFCDialog() {
        HxrDialog.builder(ActivityStackManager.getInstance().lastActivity)
                .setTitle("提示")
                .setContent("NFC识别到智能设备，是否进行绑定？")
                .setLeftTxet("否")
                .setLeftClick { dialog, which ->
                    dialog.dismiss()
                    stopSelf()
                }
                .setRightText("是")
                .setRightClick { dialog, which ->
                    goToBindDevicePage(mProductKey)
                    dialog.dismiss()
                    stopSelf()
                }
                .show()
    }

    fun goToBindDevicePage(productKey: String) {
        deviceProvider.goToBindDevicePage(ActivityStackManager.getInstance().lastActivity, productKey)
    }

    /**
     * Passes the device name from the serial lookup along with the product key.
     */
    fun goToBindDevicePageWithDn(productKey: String) {
        deviceProvider.goToBindDevicePage(ActivityStackManager.getInstance().lastActivity, productKey, mDeviceName)
    }
}
