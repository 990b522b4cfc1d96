/*
 * Shows the confirmation screen after a store appointment succeeds: the selected store's name and
 * address, a phone number, a call icon and a link back to the first step. Every constructor
 * inflates the same layout and wires the same two click handlers, so the screen behaves the same
 * however it is created. Callers then pass data in through setData, which stores the result
 * listener and phone text, and through setShopAddrEntity, which stores the selected store and
 * fills in its name and address. The call icon reads the stored store and the re-appointment link
 * reads the stored listener, so both setters must run before those views are tapped.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.TextUtils

import java.util.HashMap

class StoreAppointmentSuccessView2 : RelativeLayout {

    /**
     * Used from code. It inflates the layout into this view and looks up the child views by id.
     * Each secondary constructor must assign the non-null text-view properties, as Kotlin
     * requires. Each cast throws ClassCastException if the layout puts a different view type under
     * that id.
     */
    public constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_store_appointment_success2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail =
            findViewById<View>(R.id.tv_addr_detail) as AppCompatTextView
        mTvReAppointment =
            findViewById<View>(R.id.tv_reappointment) as AppCompatTextView
        mTvPhone =
            findViewById<View>(R.id.tv_phone) as AppCompatTextView
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Dials the selected store's servicePhone, or the fixed number in the literal when
                // TextUtils.isEmpty reports it empty. Reading mSelectedStoreEntity throws if
                // setShopAddrEntity has not run yet, because it is lateinit and the ?. operator
                // does not guard that.
                PhoneUtils.startCall(context, if(!TextUtils.isEmpty(mSelectedStoreEntity?.servicePhone)) mSelectedStoreEntity?.servicePhone else "400-000-0000")
                // Records the phone-call click under the given event name with an empty parameter
                // map.
                val paramsMap = HashMap<String, String>()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_PHONECALL_CLICK", paramsMap)
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Hands control back to the owner so it can return to the first step. mListener is
                // lateinit, so setData must be called first or this throws
                // UninitializedPropertyAccessException.
                mListener.backToStep1()
            }
        })

    }

    /**
     * Used when the view is inflated from XML. The body repeats the code-path setup so the same
     * views and handlers exist.
     */
    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        View.inflate(context, R.layout.view_store_appointment_success2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail =
            findViewById<View>(R.id.tv_addr_detail) as AppCompatTextView
        mTvReAppointment =
            findViewById<View>(R.id.tv_reappointment) as AppCompatTextView
        mTvPhone =
            findViewById<View>(R.id.tv_phone) as AppCompatTextView
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                PhoneUtils.startCall(context, if(!TextUtils.isEmpty(mSelectedStoreEntity?.servicePhone)) mSelectedStoreEntity?.servicePhone else "400-000-0000")
                val paramsMap = HashMap<String, String>()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_PHONECALL_CLICK", paramsMap)
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    /**
     * Same setup, with a default style attribute from the theme.
     */
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        View.inflate(context, R.layout.view_store_appointment_success2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail =
            findViewById<View>(R.id.tv_addr_detail) as AppCompatTextView
        mTvReAppointment =
            findViewById<View>(R.id.tv_reappointment) as AppCompatTextView
        mTvPhone =
            findViewById<View>(R.id.tv_phone) as AppCompatTextView
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                PhoneUtils.startCall(context, if(!TextUtils.isEmpty(mSelectedStoreEntity?.servicePhone)) mSelectedStoreEntity?.servicePhone else "400-000-0000")
                val paramsMap = HashMap<String, String>()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_PHONECALL_CLICK", paramsMap)
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    /**
     * Same setup, with an explicit default style resource. RelativeLayout offers this
     * four-argument super constructor only from API 21.
     */
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {

        View.inflate(context, R.layout.view_store_appointment_success2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail =
            findViewById<View>(R.id.tv_addr_detail) as AppCompatTextView
        mTvReAppointment =
            findViewById<View>(R.id.tv_reappointment) as AppCompatTextView
        mTvPhone =
            findViewById<View>(R.id.tv_phone) as AppCompatTextView
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                PhoneUtils.startCall(context, if(!TextUtils.isEmpty(mSelectedStoreEntity?.servicePhone)) mSelectedStoreEntity?.servicePhone else "400-000-0000")
                val paramsMap = HashMap<String, String>()
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(),"PRODUCT_CENTER_PHONECALL_CLICK", paramsMap)
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    private var mIconCall: AppCompatImageView? = null
    private val mIconAddr: AppCompatImageView? = null
    private var mTvStore: TextView? = null
    /**
     * Declared as a val with no initialiser, so each constructor assigns it exactly once.
     */
    private val mTvStoreAddrDetail: AppCompatTextView
    private val mTvReAppointment: AppCompatTextView
    private val mTvPhone: AppCompatTextView
    private var mFlLayout: FrameLayout? = null
    /**
     * Assigned only by setData and read by the re-appointment click handler.
     */
    private lateinit var mListener: OnStoreAppointmentResultListener2
    /**
     * Assigned only by setShopAddrEntity and read by the call click handler for its service phone.
     */
    private lateinit var mSelectedStoreEntity: ShopAddrEntity


    /**
     * Applies a resource id to the frame container, not to this layout itself. It does nothing if
     * the frame was not found.
     */
    public fun setBackground(resId: Int) {
        mFlLayout?.setBackgroundResource(resId)
    }

    /**
     * Stores the listener for the re-appointment link and shows phone exactly as given, with no
     * formatting. Call it before the user can tap that link.
     */
    public fun setData(
        phone: String, listener: OnStoreAppointmentResultListener2,
    ) {
        mListener = listener
        mTvPhone.text = phone
    }

    /**
     * Stores the store for the call handler and fills in the name and address lines.
     */
    fun setShopAddrEntity(storeAddrEntity: ShopAddrEntity) {
        mSelectedStoreEntity = storeAddrEntity
        mTvStore?.text = storeAddrEntity.shopName
        // Without a street address, it joins province, city and district with no separator, so the
        // values A, B and C show as ABC.
        if (TextUtils.isEmpty(storeAddrEntity.address)) {
            mIconAddr?.visibility = View.GONE
            mTvStoreAddrDetail.text =
                storeAddrEntity.province + storeAddrEntity.city + storeAddrEntity.district
        } else {
            // With an address present, the address text alone is shown instead of the region
            // parts.
            mIconAddr?.visibility = View.VISIBLE
            mTvStoreAddrDetail.text = storeAddrEntity.address
        }
    }
}
