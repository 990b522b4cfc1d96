/*
 * Writes an NDEF message holding a URL and an Android Application Record to the next NFC tag
 * presented, then returns the outcome to the caller. onCreate reads the sn, url and appId extras
 * and prepares foreground dispatch. onResume and onPause switch that dispatch on and off, so tags
 * arrive through onNewIntent. writeNFC then writes the tag, and setResult finishes the activity.
 */
package com.torsavio.nfc.activity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ConvertUtils

@Route(path = "/nfcmodule/write")
class WriteNFCActivity : FragmentActivity() {

    private val nfcAdapter by lazy {
        NfcAdapter.getDefaultAdapter(this)
    }
    private var pendingIntent: PendingIntent? = null
    private var intentFiltersArray: Array<IntentFilter>? = null
    private var mUrl: String = ""
    private var mAppId: String = ""
    private var mSn: String = ""

    private lateinit var uidStr: String
    fun initNfc() {
        // The single-top flag delivers tag intents to this running instance's onNewIntent instead
        // of starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0,
            Intent(this, WriteNFCActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            0)
        intentFiltersArray = arrayOf(IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED))
        if (nfcAdapter == null) {
            ToastHelper.toast("设备不支持NFC")
            return
        }
        // With NFC off, the user is sent to system settings, and dispatch is enabled in onResume
        // when they return.
        if (!nfcAdapter!!.isEnabled) {
            ToastHelper.toast("请打开设备NFC")
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        val arguments = this.intent.extras
        mSn = arguments?.getString("sn") ?: ""
        val host = arguments?.getString("url")
        // The default URL embeds sn, which is empty when that extra is missing too.
        mUrl = host ?: "https://club.example/hxr/download.html?sn=$mSn"
        mAppId = arguments?.getString("appId") ?: "com.tortelin.zalbezo"
        initNfc()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        writeNFC(intent)
    }

    /**
     * Foreground dispatch may only run while the activity is resumed, so it is disabled before
     * super.onPause.
     */
    override fun onPause() {
        nfcAdapter?.disableForegroundDispatch(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, null)
    }


    /**
     * The result code is always RESULT_OK, so callers read the result boolean and the tag UID as a
     * hex string.
     */
    fun setResult(result: Boolean) {
        Intent().apply {
            putExtra("result", result)
            putExtra("uid", uidStr)
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    /**
     * Writable NDEF tags are overwritten; otherwise a formattable tag is formatted with the
     * message. Read-only tags, or tags with neither technology, leave the activity open.
     */
    fun writeNFC(intent: Intent) {
        if (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action) {
            try {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG) ?: return
                uidStr = ConvertUtils.ByteArrayToHexString(tag.id)
                val ndef = Ndef.get(tag)
                val nform = NdefFormatable.get(tag)
                val uriRecord = NdefRecord.createUri(mUrl)
                val appRecord = NdefRecord.createApplicationRecord(mAppId)
                val message = NdefMessage(arrayOf(uriRecord, appRecord))
                if (ndef != null) {
                    if (ndef.isWritable) {
                        ndef.connect()
                        try {
                            ndef.writeNdefMessage(message)
                        } finally {
                            ndef.close()
                        }
                        setResult(true)
                    }
                } else if (nform != null) {
                    nform.connect()
                    try {
                        nform.format(message)
                    } finally {
                        nform.close()
                    }
                    setResult(true)
                }
            } catch (e: Exception) {
                setResult(false)
            }
        }
    }

}
