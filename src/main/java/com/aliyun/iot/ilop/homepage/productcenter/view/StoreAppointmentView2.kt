/*
 * Builds a store booking form whose booking button only works once the user has confirmed, and
 * hands store picking and booking to a listener. Each constructor inflates the same layout, binds
 * the child views, and sets the starting confirmation state and form height from the login status
 * before it wires the click handlers. isEnsured holds the confirmation state, and setEnsureEnable
 * and setEnsureDisable keep it in step with the button and the checkbox image. The host must call
 * setListener before the user taps a store target or the booking button, and it returns the chosen
 * store through setSelectedShopAddr.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * A FrameLayout that holds the inflated form; all four constructors run the same setup.
 */
class StoreAppointmentView2 : FrameLayout {

    /**
     * Read only inside click handlers, so setListener must run first; a lateinit read before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnStoreAppointmentListener2

    /**
     * Passed as the first argument of reserveStore and starts empty.
     */
    private var mSelectedProductData = ""
    /**
     * Holds an empty ShopAddrEntity until setSelectedShopAddr supplies the picked store, so
     * reserveStore never gets null.
     */
    private var mSelectedShopAddr = ShopAddrEntity()

    private var mFlLayout: FrameLayout? = null
    private var mRlStore: RelativeLayout? = null
    private var mEtStore: EditText? = null
    private var mEtPhone: EditText? = null
    private var mTvAppointment: TextView? = null
    private var mLlCheckBox: LinearLayout? = null
    private var mImgChoose: AppCompatImageView? = null
    private var mTvEnsure1: AppCompatTextView? = null
    private var mTvEnsure2: AppCompatTextView? = null
    private var mImgStore: AppCompatImageView? = null
    private var mIv: AppCompatImageView? = null

    /**
     * True exactly when the booking button is enabled; only the two setEnsure methods change it
     * after construction.
     */
    private var isEnsured = false

    /**
     * Inflating attaches the layout to this view, so the findViewById calls that follow can
     * resolve the children; initListener runs last so handlers attach to views that are already
     * bound.
     */
    constructor(context: Context) : super(context) {
        FrameLayout.inflate(context, R.layout.view_store_appointment2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mRlStore = findViewById(R.id.rl_store)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mLlCheckBox = findViewById(R.id.ll_checkbox)
        mImgChoose = findViewById(R.id.iv_choose)
        mTvEnsure1 = findViewById(R.id.ensure_tv)
        mTvEnsure2 = findViewById(R.id.ensure_tv2)
        mImgStore = findViewById(R.id.img_store)

        // A logged-in user counts as confirmed, so the checkbox row is hidden, the button starts
        // enabled and the phone field is prefilled from the stored user info.
        if (UserLocalDataUtil.isLogin()) {
            isEnsured = true
            setEnsureEnable()
            mLlCheckBox?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)

            // The form is given a fixed height of 203 dp, converted to pixels for the current
            // screen density.
            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(203f))
            mFlLayout?.layoutParams = params
        } else {
            // A logged-out user must confirm by hand, so the checkbox row is shown and the booking
            // button starts disabled.
            mLlCheckBox?.visibility = View.VISIBLE
            isEnsured = false
            setEnsureDisable()

            // At 260 dp, the logged-out form is 57 dp taller than the logged-in one, and the
            // checkbox row is visible only in this case.
            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(260f))
            mFlLayout?.layoutParams = params
        }

        initListener()
    }

    /**
     * Runs the same setup as the one-argument constructor, for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.view_store_appointment2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mRlStore = findViewById(R.id.rl_store)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mLlCheckBox = findViewById(R.id.ll_checkbox)
        mImgChoose = findViewById(R.id.iv_choose)
        mTvEnsure1 = findViewById(R.id.ensure_tv)
        mTvEnsure2 = findViewById(R.id.ensure_tv2)
        mImgStore = findViewById(R.id.img_store)

        if (UserLocalDataUtil.isLogin()) {
            isEnsured = true
            setEnsureEnable()
            mLlCheckBox?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(203f))
            mFlLayout?.layoutParams = params
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            isEnsured = false
            setEnsureDisable()

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(260f))
            mFlLayout?.layoutParams = params
        }

        initListener()
    }

    /**
     * Runs the same setup, also taking a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.view_store_appointment2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mRlStore = findViewById(R.id.rl_store)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mLlCheckBox = findViewById(R.id.ll_checkbox)
        mImgChoose = findViewById(R.id.iv_choose)
        mTvEnsure1 = findViewById(R.id.ensure_tv)
        mTvEnsure2 = findViewById(R.id.ensure_tv2)
        mImgStore = findViewById(R.id.img_store)

        if (UserLocalDataUtil.isLogin()) {
            isEnsured = true
            setEnsureEnable()
            mLlCheckBox?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(203f))
            mFlLayout?.layoutParams = params
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            isEnsured = false
            setEnsureDisable()

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(260f))
            mFlLayout?.layoutParams = params
        }

        initListener()
    }

    /**
     * Runs the same setup, also taking a default style resource.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        FrameLayout.inflate(context, R.layout.view_store_appointment2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mRlStore = findViewById(R.id.rl_store)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mLlCheckBox = findViewById(R.id.ll_checkbox)
        mImgChoose = findViewById(R.id.iv_choose)
        mTvEnsure1 = findViewById(R.id.ensure_tv)
        mTvEnsure2 = findViewById(R.id.ensure_tv2)
        mImgStore = findViewById(R.id.img_store)

        if (UserLocalDataUtil.isLogin()) {
            isEnsured = true
            setEnsureEnable()
            mLlCheckBox?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(203f))
            mFlLayout?.layoutParams = params
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            isEnsured = false
            setEnsureDisable()

            val params  = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(260f))
            mFlLayout?.layoutParams = params
        }

        initListener()
    }

    /**
     * Must run after the views are bound, because every call is null-safe and silently skips a
     * view the layout lacks.
     */
    private fun initListener() {
        mImgChoose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Tapping flips the state. From false it calls setEnsureEnable, which sets true
                // and enables the button, and a second tap returns it to false.
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        })

        // The first text toggles the state the same way, so the image and this text act as one
        // checkbox.
        mTvEnsure1?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        })

        // Opens a fixed privacy page through RouterUtil using this view's context.
        mTvEnsure2?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val url = "https://club.example/assets/html/privacy.html"
                RouterUtil.excuter(url, context)
            }
        })

        // The store field, its row and the store image all ask the listener to show the store
        // list, so any one of them starts store picking.
        mEtStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })

        mRlStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })

        mImgStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })

        mTvAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Sends the held product data, the current shop (an empty entity if none was
                // picked) and the phone text. A disabled view gets no clicks, so this runs only
                // while confirmed. If the phone field is missing, text is null and toString()
                // yields the string "null".
                mListener.reserveStore(mSelectedProductData, mSelectedShopAddr, mEtPhone?.text.toString())
            }
        })
    }

    /**
     * Clears the confirmation, disables the booking button and shows the image for the cleared
     * state.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        mTvAppointment?.isEnabled = false

        ImageUtils.showImageWithDefault(context, mImgChoose, R.mipmap.icon_weixuanzhong3)
    }

    /**
     * Sets the confirmation, enables the booking button and shows the image for the set state.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        mTvAppointment?.isEnabled = true

        ImageUtils.showImageWithDefault(context, mImgChoose, R.mipmap.icon_xuanzhong3)
    }

    /**
     * Overloads the inherited setBackground. It sets the resource on the inner layout, not on this
     * view itself.
     */
    fun setBackground(resId: Int) {
        mFlLayout?.setBackgroundResource(resId)
    }

    fun setListener(listener: OnStoreAppointmentListener2) {
        mListener = listener
    }

    /**
     * The stored entity is what the next booking click sends, while the store field shows only its
     * shopName.
     */
    fun setSelectedShopAddr(addr: ShopAddrEntity) {
        mSelectedShopAddr = addr
        mEtStore?.setText(mSelectedShopAddr.shopName)
    }

    /**
     * Replaces any phone that was prefilled for a logged-in user, and the booking click reads the
     * field as it then stands.
     */
    fun setUserPhone(phone: String) {
        mEtPhone?.setText(phone)
    }

}
