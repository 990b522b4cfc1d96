/*
 * Shows the result screen after a store appointment: each constructor inflates the same layout,
 * caches its child views and wires two click handlers, and two setters fill in the product row and
 * the store details. The host calls setData to supply the product type and the result listener,
 * and setShopAddrEntity to supply the chosen store. The call icon later reads that stored entity
 * to pick a number, and the OK button forwards to the listener's onBack. Both the store entity and
 * the listener are lateinit, so each setter has to run before its button is tapped, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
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

/**
 * Description: 预约门店成功界面.
 */
class StoreAppointmentSuccessView : RelativeLayout {

    /**
     * Set only by setData; being lateinit, it must be assigned before the OK handler reads it.
     */
    private lateinit var mListener: OnStoreAppointmentResultListener

    /**
     * The four constructors match the standard View constructor overloads, so the view can be
     * built in code or inflated from XML, and each repeats the same setup: inflate, look up
     * children, attach listeners.
     */
    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's views under this RelativeLayout,
        // which is why the findViewById lookups that follow can find them.
        inflate(getContext(), R.layout.view_store_appointment_success, this);
        mRlProduct = findViewById(R.id.rl_product)
        mTvProductModel = findViewById(R.id.tv_product_model)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail = findViewById(R.id.tv_addr_detail)
        mTvOk = findViewById(R.id.tv_ok)
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Fall back to the service hotline when the store has no phone number
                if (TextUtils.isEmpty(mSelectedStoreEntity.servicePhone)) {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, "400-000-0000")
                } else {
                    // Otherwise the selected store's own servicePhone is dialed, using this view's
                    // context rather than the application context used for the event below.
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, mSelectedStoreEntity.servicePhone)
                }
                // The event is sent with an empty property map, so only its name
                // PRODUCT_CENTER_PHONECALL_CLICK tells it apart.
                var properties = HashMap<String, String>()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    properties
                )
            }
        })
        mTvOk?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Tapping OK only notifies the listener; the view does not hide or remove itself
                // here.
                mListener?.onBack()
            }
        })
    }

    /**
     * Used when the view is inflated from XML; the attributes go to RelativeLayout, and the setup
     * below reads none of them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_store_appointment_success, this);
        mRlProduct = findViewById(R.id.rl_product)
        mTvProductModel = findViewById(R.id.tv_product_model)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail = findViewById(R.id.tv_addr_detail)
        mTvOk = findViewById(R.id.tv_ok)
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Fall back to the service hotline when the store has no phone number
                if (TextUtils.isEmpty(mSelectedStoreEntity.servicePhone)) {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, "400-000-0000")
                } else {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, mSelectedStoreEntity.servicePhone)
                }
                var properties = HashMap<String, String>()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    properties
                )
            }
        })
        mTvOk?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.onBack()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_store_appointment_success, this);
        mRlProduct = findViewById(R.id.rl_product)
        mTvProductModel = findViewById(R.id.tv_product_model)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail = findViewById(R.id.tv_addr_detail)
        mTvOk = findViewById(R.id.tv_ok)
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Fall back to the service hotline when the store has no phone number
                if (TextUtils.isEmpty(mSelectedStoreEntity.servicePhone)) {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, "400-000-0000")
                } else {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, mSelectedStoreEntity.servicePhone)
                }
                var properties = HashMap<String, String>()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    properties
                )
            }
        })
        mTvOk?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.onBack()
            }
        })
    }

    /**
     * The four-argument View super constructor with defStyleRes exists from API 21, so this
     * overload can only be used on such devices.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(getContext(), R.layout.view_store_appointment_success, this);
        mRlProduct = findViewById(R.id.rl_product)
        mTvProductModel = findViewById(R.id.tv_product_model)
        mTvStore = findViewById(R.id.tv_store)
        mTvStoreAddrDetail = findViewById(R.id.tv_addr_detail)
        mTvOk = findViewById(R.id.tv_ok)
        mIconCall = findViewById(R.id.iv_call)
        mIconCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Fall back to the service hotline when the store has no phone number
                if (TextUtils.isEmpty(mSelectedStoreEntity.servicePhone)) {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, "400-000-0000")
                } else {
                    PhoneUtils.startCall(this@StoreAppointmentSuccessView.context, mSelectedStoreEntity.servicePhone)
                }
                var properties = HashMap<String, String>()
                MarsBuriedUtil.getInstance().onEventObjectWithUser(
                    App.getContext(),
                    "PRODUCT_CENTER_PHONECALL_CLICK",
                    properties
                )
            }
        })
        mTvOk?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.onBack()
            }
        })
    }

    /**
     * These view references are non-null vals without initializers, and Kotlin accepts this
     * because every secondary constructor assigns them exactly once.
     */
    private val mRlProduct: RelativeLayout
    private var mTvProductModel: TextView? = null
    private var mIconAddr: AppCompatImageView? = null
    private var mTvStore: TextView? = null
    private val mTvStoreAddrDetail: AppCompatTextView
    private var mIconCall: AppCompatImageView? = null
    private val mTvOk: AppCompatTextView
    /**
     * Holds the store last passed to setShopAddrEntity; the call handler reads servicePhone at
     * click time, so a later call to that setter changes which number is dialed.
     */
    private lateinit var mSelectedStoreEntity: ShopAddrEntity

    /**
     * Stores the listener and shows productType in the product row, then shows or hides the whole
     * row depending on whether productType is empty.
     */
    fun setData(productType: String, listener: OnStoreAppointmentResultListener) {
        mListener = listener
        mTvProductModel?.text = productType
        // The text is set before this check, so an empty type leaves an empty label inside a row
        // that is GONE and takes no layout space.
        if (TextUtils.isEmpty(productType)) {
            mRlProduct.setVisibility(View.GONE)
        } else {
            mRlProduct.setVisibility(View.VISIBLE)
        }

    }

    /**
     * Stores the entity for the call button, shows the shop name, and chooses what the address
     * line displays.
     */
    fun setShopAddrEntity(storeAddrEntity: ShopAddrEntity) {
        mSelectedStoreEntity = storeAddrEntity
        mTvStore?.text = storeAddrEntity.shopName
        if (TextUtils.isEmpty(storeAddrEntity.address)) {
            mIconAddr?.setVisibility(View.GONE)
            // Without a detailed address, the region fields are joined with no separator: province
            // "Zhejiang", city "Hangzhou" and district "Xihu" give "ZhejiangHangzhouXihu", and the
            // address icon is set GONE.
            mTvStoreAddrDetail.text = storeAddrEntity.province + storeAddrEntity.city + storeAddrEntity.district;
        } else {
            mIconAddr?.setVisibility(View.VISIBLE)
            // A non-empty address is shown as it is, in place of the region fields rather than
            // added to them, and the icon is made visible.
            mTvStoreAddrDetail.text = storeAddrEntity.address
        }
    }

}
