/*
 * Shows a store appointment form inside a FrameLayout, with a store field, a phone field, an
 * agreement checkbox and a reserve button. Each constructor inflates the same layout, binds the
 * child views, then branches on login state. Logged-in users get the agreement pre-accepted, the
 * checkbox row hidden, their phone prefilled and a 328 dp card. Guests see the checkbox unticked
 * with the reserve button disabled and a 385 dp card. The host registers a listener that receives
 * store-picker requests and the final reservation, and pushes the chosen store back in through
 * setSelectedShopAddr.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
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
import com.tortelin.mylibrary.view.NoMenuEditText
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class StoreAppointmentView3 : FrameLayout {
    private var mRlStore: RelativeLayout? = null
    private var mFlLayout: FrameLayout? = null
    private var mEtStore: NoMenuEditText? = null
    private var mEtPhone: NoMenuEditText? = null
    private var mTvAppointment: TextView? = null
    private var mLlCheckBox: LinearLayout? = null
    private var mImgChoose: AppCompatImageView? = null
    private var mTvEnsure1: AppCompatTextView? = null
    private var mTvEnsure2: AppCompatTextView? = null
    private var mIv: AppCompatImageView? = null
    private var mImgStore: AppCompatImageView? = null
    // 是否勾选了使用协议
    private var isEnsured = false

    /**
     * Assigned only by setListener; any store or reserve tap before that call reads an
     * uninitialized lateinit property and throws.
     */
    private lateinit var mListener: OnStoreAppointmentListener3
    // 选中的产品
    private var mSelectedProductData: String = ""
    // 选中的门店信息
    private var mSelectedShopAddr: ShopAddrEntity = ShopAddrEntity()

    private var mView01: View? = null

    /**
     * Call this right after creating the view, before it can be tapped, because four click
     * handlers read mListener directly.
     */
    fun setListener(listener: OnStoreAppointmentListener3) {
        this.mListener = listener
    }

    /**
     * Keeps the whole entity for the reserve tap but shows only shopName in the store field; the
     * field text and the stored entity stay matched only while callers go through this method.
     */
    fun setSelectedShopAddr(addr: ShopAddrEntity) {
        mSelectedShopAddr = addr
        mEtStore?.setText(mSelectedShopAddr.shopName)
    }

    /**
     * Overwrites whatever is in the phone field, including the login prefill; the reserve tap
     * reads the field at tap time, so later user edits still win.
     */
    fun setUserPhone(phone: String) {
        mEtPhone?.setText(phone)
    }

    /**
     * The same inflate, bind and login-branch steps are written out in all four constructors, so
     * any change to setup must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_store_appointment3, this)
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

        // Login state is read once, at construction; logging in or out later does not switch the
        // view between the two layouts.
        if (UserLocalDataUtil.isLogin()) {
            // 登录用户默认勾选
            setEnsureEnable()
            // 隐藏协议勾选框
            mLlCheckBox?.visibility = View.GONE
            // 填充登录信息
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
            // A fresh FrameLayout.LayoutParams replaces the inflated one, so only width and height
            // survive; margins or gravity set on fl_layout in the layout file are reset to
            // defaults.
            mFlLayout?.layoutParams = layoutParams
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            // Besides clearing the tick, this disables the reserve button, so a guest cannot
            // reserve until the agreement is ticked.
            setEnsureDisable()
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(385f))
            mFlLayout?.layoutParams = layoutParams
        }
        // Must run after the findViewById calls, because it attaches handlers to the bound views;
        // a view missing from the layout is null and simply gets no handler.
        initListener()
    }

    /**
     * Same setup as the one-argument constructor; attrs only reach the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_store_appointment3, this)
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
            // 登录用户默认勾选
            setEnsureEnable()
            // 隐藏协议勾选框
            mLlCheckBox?.visibility = View.GONE
            // 填充登录信息
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
            mFlLayout?.layoutParams = layoutParams
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            setEnsureDisable()
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(385f))
            mFlLayout?.layoutParams = layoutParams
        }
        initListener()
    }

    /**
     * Same setup as the one-argument constructor; attrs and defStyleAttr only reach the
     * superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_store_appointment3, this)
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
            // 登录用户默认勾选
            setEnsureEnable()
            // 隐藏协议勾选框
            mLlCheckBox?.visibility = View.GONE
            // 填充登录信息
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
            mFlLayout?.layoutParams = layoutParams
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            setEnsureDisable()
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(385f))
            mFlLayout?.layoutParams = layoutParams
        }
        initListener()
    }

    /**
     * Same setup as the one-argument constructor; the style arguments only reach the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        inflate(context, R.layout.view_store_appointment3, this)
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
            // 登录用户默认勾选
            setEnsureEnable()
            // 隐藏协议勾选框
            mLlCheckBox?.visibility = View.GONE
            // 填充登录信息
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(328f))
            mFlLayout?.layoutParams = layoutParams
        } else {
            mLlCheckBox?.visibility = View.VISIBLE
            setEnsureDisable()
            // 改动布局高度
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(385f))
            mFlLayout?.layoutParams = layoutParams
        }
        initListener()
    }


    /**
     * The checkbox icon and the first agreement text share one toggle, and the second text opens
     * the agreement page. Three store views all ask the listener for the store list, and the
     * reserve button hands the collected data to the listener.
     */
    private fun initListener() {
        mImgChoose?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Toggle trace: with isEnsured false, a tap runs setEnsureEnable, setting it true
                // and enabling reserve; a second tap runs setEnsureDisable and reverses both.
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        })
        mTvEnsure1?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (isEnsured) {
                    setEnsureDisable()
                } else {
                    setEnsureEnable()
                }
            }
        })
        mTvEnsure2?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Opens the agreement page through RouterUtil using this view's context.
                RouterUtil.excuter("https://club.example/assets/html/privacy.html", context)
            }
        })
        mEtStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Only asks the host to show the picker; the chosen store arrives later through
                // setSelectedShopAddr.
                mListener.showStoreAddrList()
            }
        })
        mRlStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.showStoreAddrList()
            }
        })
        mImgStore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.showStoreAddrList()
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // No checks happen here: the listener receives the product value, the stored shop
                // entity (a default ShopAddrEntity if none was set) and the raw phone text, so any
                // validation belongs to the listener.
                mListener.reserveStore(mSelectedProductData, mSelectedShopAddr, mEtPhone?.text.toString())
            }
        })
    }

    /**
     * Keeps three things in step: the flag, the reserve button's enabled state and the unticked
     * icon. The button state is what actually blocks a reservation.
     */
    private fun setEnsureDisable() {
        isEnsured = false
        mTvAppointment?.isEnabled = false
        ImageUtils.showImageWithDefault(context, mImgChoose, R.mipmap.icon_weixuanzhong3)
    }

    /**
     * Mirror of setEnsureDisable: sets the flag, enables reserve and shows the ticked icon; login
     * setup calls it so logged-in users can reserve at once.
     */
    private fun setEnsureEnable() {
        isEnsured = true
        mTvAppointment?.isEnabled = true
        ImageUtils.showImageWithDefault(context, mImgChoose, R.mipmap.icon_xuanzhong3)
    }

    /**
     * An Int overload, not an override of View.setBackground(Drawable). It paints the inner
     * fl_layout card, leaving this outer FrameLayout's own background unchanged.
     */
    fun setBackground(resId: Int) {
        mFlLayout?.setBackgroundResource(resId)
    }

}
