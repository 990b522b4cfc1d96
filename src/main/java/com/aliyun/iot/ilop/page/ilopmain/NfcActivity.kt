/*
 * Receives NFC tags while this activity is in the foreground and passes the first NDEF message of
 * each tag to NdefMessageParser. onCreate gets the adapter and a single-top PendingIntent aimed
 * back at this class. onResume enables foreground dispatch with that PendingIntent and onPause
 * disables it, so tags are only routed here between those two calls. Each routed tag arrives
 * through onNewIntent, which hands it to resolveIntent, where tags without NDEF data get a
 * synthetic record built from a tag dump.
 */
package com.aliyun.iot.ilop.page.ilopmain

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.util.Log

import com.torsavio.nfc.utils.NFCTagUtil
import com.torsavio.nfc.utils.NdefMessageParser
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

class NfcActivity : Activity() {
    /**
     * Null when the device has no NFC hardware, because getDefaultAdapter returns null then;
     * onResume and onPause skip dispatch in that case.
     */
    var mNfcAdapter: NfcAdapter? = null
    /**
     * Built once in initNfc and reused on every onResume, so its flags decide how tag intents come
     * back to this activity.
     */
    var pIntent: PendingIntent? = null
    val TAG = "FlashTestNFC"
    /**
     * Holds each tag that arrived without NDEF messages, in arrival order.
     */
    private val mTags: ArrayList<Tag> = ArrayList()

    companion object {
        // Renders each byte as two uppercase hex digits, e.g. bytes 0x0A and 0xFF (-1 as signed)
        // give "0AFF"; null or empty input returns null rather than an empty string.
        fun bytesToHex(bytes: ByteArray?): String? {
            val stringBuffer = StringBuffer()
            if (bytes == null || bytes.isEmpty()) {
                return null
            }
            for (i in bytes.indices) {
                // Masking with 0xFF turns a negative signed byte such as -1 into 255, so
                // toHexString yields "ff" instead of a sign-extended "ffffffff".
                var hex = Integer.toHexString(bytes[i].toInt() and 0xFF)
                if (hex.length < 2) {
                    // Pads single-digit values, so 10 becomes "0A" and every byte adds exactly two
                    // characters.
                    stringBuffer.append(0)
                }
                hex = hex.uppercase()
                stringBuffer.append(hex)
            }
            return stringBuffer.toString()
        }
    }
    /*初始化NFC*/
    private fun initNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        val intent: Intent = Intent(this, javaClass)
        // SINGLE_TOP makes a scanned tag reach this running instance through onNewIntent instead
        // of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable so the system can add the tag extras, such as EXTRA_TAG and EXTRA_NDEF_MESSAGES,
        // to this intent when it fires.
        pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
    }
    /*解析出Tag的信息*/
    private fun resolveIntent(intent: Intent) {
        val action = intent.action
        // Any other action, such as the launch intent, is ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED == action || NfcAdapter.ACTION_TECH_DISCOVERED == action || NfcAdapter.ACTION_NDEF_DISCOVERED == action) {
            val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)

            // Without the NDEF extra, a one-record message is built instead, so the parser still
            // receives something for the tag.
            val msgs : Array<NdefMessage> = if (rawMsgs != null) {
                Array(rawMsgs.size) { i ->
                    rawMsgs[i] as NdefMessage
                }
            } else {
                // Unknown tag type
                val empty = byteArrayOf()
                val id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                // Requires EXTRA_TAG on the intent; the !! throws a NullPointerException if it is
                // missing.
                val tag: Tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)!!
                val payload = NFCTagUtil.dumpTagData(tag).toByteArray()
                // Unknown-type record with an empty type field, the tag id as the record id, and
                // the dumped tag text as the payload.
                val record = NdefRecord(NdefRecord.TNF_UNKNOWN, empty, id, payload)
                val msg = NdefMessage(arrayOf(record))
                mTags.add(tag)

                arrayOf(msg)
            }
            // Only the first message is parsed, and any further messages from the tag are ignored.
            if (msgs.isNotEmpty()) {
                NdefMessageParser.parse(msgs[0])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this,"page_onCreate",true)
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        initNfc()
        Log.i(TAG, "onCreate")
        PageManger.onTracePageEnd(this, "onCreate",true);
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that getIntent returns the tag intent rather than the one that
        // first started the activity.
        setIntent(intent)
        val intent = getIntent()

        if (null != intent) {
            resolveIntent(intent)
        }
        Log.i(TAG, "onNewIntent")
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        Log.i(TAG, "onPause")
        if (null != mNfcAdapter) {
            // Foreground dispatch has to be switched off before the activity leaves the
            // foreground, which mirrors the enable call in onResume.
            if (mNfcAdapter != null) mNfcAdapter!!.disableForegroundDispatch(this)
        }
        PageManger.onTracePageEnd(this, "onPause",true);

    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        Log.i(TAG, "onResume")
        if (null != mNfcAdapter) {
            // Three action filters, so NDEF, tech and plain tag discoveries all route to this
            // activity.
            val rawFilters: Array<IntentFilter> = arrayOf(
                IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED), IntentFilter(
                    NfcAdapter.ACTION_TAG_DISCOVERED
                ), IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            )
            val techFilters = arrayOf(
                arrayOf(
                    "android.nfc.tech.Ndef",
                    "android.nfc.tech.NfcA",
                    "android.nfc.tech.NfcB",
                    "android.nfc.tech.NfcF",
                    "android.nfc.tech.NfcV",
                    "android.nfc.tech.NdefFormatable",
                    "android.nfc.tech.MifareClassic",
                    "android.nfc.tech.MifareUltralight",
                    "android.nfc.tech.NfcBarcode"
                )
            )
            // Registered again on every resume, because onPause removes it.
            if (mNfcAdapter != null) mNfcAdapter!!.enableForegroundDispatch(this, pIntent, rawFilters, techFilters)
        }
        LaunchManager.onTracePage(this,"page_onResume",false)
        PageManger.onTracePageEnd(this, "onResume", true);
    }


    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
        Log.i(TAG, "onStop")
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }


    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart",true);
    }
}
