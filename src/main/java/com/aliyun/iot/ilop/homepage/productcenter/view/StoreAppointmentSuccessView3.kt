/*
 * Shows the confirmation screen for a store appointment: the chosen store's name and address, a
 * phone number from the caller, a call icon and a re-appointment action. Each of the four
 * constructors inflates the same layout, looks up the same child views and wires the same two
 * click handlers, so a change to the wiring must be made in all four. Callers pass data in through
 * setData, which stores the listener and shows the phone text, and through setShopAddrEntity,
 * which stores the selected store and fills in its fields. Both must run before the user taps the
 * call icon or the re-appointment text, because those handlers read lateinit fields that only
 * these two methods set.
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
import androidx.core.view.isVisible

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.TextUtils

import java.util.HashMap

class StoreAppointmentSuccessView3 : RelativeLayout {


    private var mFlLayout: FrameLayout? = null
    private var mTvStore: TextView? = null
    private var mIconAddr: AppCompatImageView? = null
    private var mIconCall: AppCompatImageView? = null
    /**
     * The three non-null vals are assigned in every constructor right after inflation. The
     * nullable fields take the findViewById results and are then used through safe calls.
     */
    private val mTvStoreAddrDetail: AppCompatTextView
    private val mTvReAppointment: AppCompatTextView
    private val mTvPhone: AppCompatTextView
    /**
     * Set only by setData. A re-appointment tap before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnStoreAppointmentResultListener3
    /**
     * Set only by setShopAddrEntity. The call handler reads it, so tapping the call icon first
     * throws.
     */
    private lateinit var mSelectedStoreEntity: ShopAddrEntity

    constructor(context: Context) : super(context) {
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the findViewById lookups below can find them.
        inflate(getContext(), R.layout.view_store_appointment_success3, this)
        mFlLayout = findViewById<FrameLayout>(R.id.fl_layout)
        mTvStore = findViewById<TextView>(R.id.tv_store)
        mTvStoreAddrDetail = findViewById<AppCompatTextView>(R.id.tv_addr_detail)
        mTvReAppointment = findViewById<AppCompatTextView>(R.id.tv_reappointment)
        mTvPhone = findViewById<AppCompatTextView>(R.id.tv_phone)
        mIconCall = findViewById<AppCompatImageView>(R.id.iv_call)

        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val shopAddrEntity = mSelectedStoreEntity
                // Picks the number to dial. The store's servicePhone is used when it is non-empty.
                // Otherwise the fixed number below is used, for example when servicePhone is "".
                if (!TextUtils.isEmpty(shopAddrEntity.servicePhone)) {
                    PhoneUtils.startCall(getContext(), shopAddrEntity.servicePhone)
                } else {
                    // fall back to the general service hotline
                    PhoneUtils.startCall(
                        getContext(), "400-000-0000"
                    )
                }
                // The event is reported with an empty attribute map. It is sent after startCall
                // returns, whichever number was chosen.
                val hashMap: HashMap<String, String> = hashMapOf()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    hashMap
                )
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Returning to the first step is left entirely to the listener. This view does not
                // reset its own fields.
                mListener.backToStep1()
            }
        })
    }

    /**
     * Does the same setup as the one-argument constructor, and also passes the XML attributes to
     * the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_store_appointment_success3, this)
        mFlLayout = findViewById<FrameLayout>(R.id.fl_layout)
        mTvStore = findViewById<TextView>(R.id.tv_store)
        mTvStoreAddrDetail = findViewById<AppCompatTextView>(R.id.tv_addr_detail)
        mTvReAppointment = findViewById<AppCompatTextView>(R.id.tv_reappointment)
        mTvPhone = findViewById<AppCompatTextView>(R.id.tv_phone)
        mIconCall = findViewById<AppCompatImageView>(R.id.iv_call)

        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val shopAddrEntity = mSelectedStoreEntity
                if (!TextUtils.isEmpty(shopAddrEntity.servicePhone)) {
                    PhoneUtils.startCall(getContext(), shopAddrEntity.servicePhone)
                } else {
                    // fall back to the general service hotline
                    PhoneUtils.startCall(
                        getContext(), "400-000-0000"
                    )
                }
                val hashMap: HashMap<String, String> = hashMapOf()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    hashMap
                )
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    /**
     * Does the same setup again, and also forwards the default style attribute to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_store_appointment_success3, this)
        mFlLayout = findViewById<FrameLayout>(R.id.fl_layout)
        mTvStore = findViewById<TextView>(R.id.tv_store)
        mTvStoreAddrDetail = findViewById<AppCompatTextView>(R.id.tv_addr_detail)
        mTvReAppointment = findViewById<AppCompatTextView>(R.id.tv_reappointment)
        mTvPhone = findViewById<AppCompatTextView>(R.id.tv_phone)
        mIconCall = findViewById<AppCompatImageView>(R.id.iv_call)

        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val shopAddrEntity = mSelectedStoreEntity
                if (!TextUtils.isEmpty(shopAddrEntity.servicePhone)) {
                    PhoneUtils.startCall(getContext(), shopAddrEntity.servicePhone)
                } else {
                    // fall back to the general service hotline
                    PhoneUtils.startCall(
                        getContext(), "400-000-0000"
                    )
                }
                val hashMap: HashMap<String, String> = hashMapOf()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    hashMap
                )
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    /**
     * Does the same setup again, and also forwards both the style attribute and the style resource
     * to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_store_appointment_success3, this)
        mFlLayout = findViewById<FrameLayout>(R.id.fl_layout)
        mTvStore = findViewById<TextView>(R.id.tv_store)
        mTvStoreAddrDetail = findViewById<AppCompatTextView>(R.id.tv_addr_detail)
        mTvReAppointment = findViewById<AppCompatTextView>(R.id.tv_reappointment)
        mTvPhone = findViewById<AppCompatTextView>(R.id.tv_phone)
        mIconCall = findViewById<AppCompatImageView>(R.id.iv_call)

        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val shopAddrEntity = mSelectedStoreEntity
                if (!TextUtils.isEmpty(shopAddrEntity.servicePhone)) {
                    PhoneUtils.startCall(getContext(), shopAddrEntity.servicePhone)
                } else {
                    // fall back to the general service hotline
                    PhoneUtils.startCall(
                        getContext(), "400-000-0000"
                    )
                }
                val hashMap: HashMap<String, String> = hashMapOf()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    hashMap
                )
            }
        })
        mTvReAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.backToStep1()
            }
        })
    }

    /**
     * Sets the resource on the inner frame layout rather than on this view. It takes an Int, so it
     * sits beside View.setBackground(Drawable) instead of replacing it.
     */
    fun setBackground(resId: Int) {
        mFlLayout?.setBackgroundResource(resId)
    }

    fun setData(phone: String, listener: OnStoreAppointmentResultListener3) {
        this.mListener = listener
        // This text is only for display. The call icon dials the store's servicePhone or the
        // fallback number, never this value.
        mTvPhone.setText(phone)
    }

    /**
     * Call this before the user can tap the call icon, since the handler dereferences the stored
     * entity.
     */
    fun setShopAddrEntity(storeAddrEntity: ShopAddrEntity) {
        mSelectedStoreEntity = storeAddrEntity
        mTvStore?.setText(storeAddrEntity.shopName)
        // When the street address is empty, the address line falls back to province, city and
        // district joined with no separator. For example, "A", "B" and "C" show as "ABC".
        if (TextUtils.isEmpty(storeAddrEntity.address)) {
            mIconAddr?.isVisible = false
            mTvStoreAddrDetail.text =
                storeAddrEntity.province + storeAddrEntity.city + storeAddrEntity.district
        } else {
            // The address icon is shown only when a full street address is available.
            mIconAddr?.isVisible = true
            mTvStoreAddrDetail.text = storeAddrEntity.address
        }
    }

}
