/*
 * Collects a store appointment from three inputs (a product model, a store and a phone number) and
 * hands them to an OnStoreAppointmentListener. Taps on the product row, field or icon ask the
 * listener to show a product list, and taps on the store row, field or icon ask it to show a store
 * list. The host answers through setSelectProductList and setSelectedShopAddr, which store the
 * choice and mirror it into the matching field. The appointment button then sends the stored
 * product string, the stored store entity and whatever text the phone field holds at that moment.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * Each of the four constructors forwards to the matching RelativeLayout constructor and then
 * repeats the same inflate, lookup and listener wiring, so any change to that setup has to be made
 * in all four.
 */
class StoreAppointmentView:RelativeLayout {

    /**
     * Every click handler reads this field, so setListener must be called before the user can tap
     * anything; otherwise Kotlin throws UninitializedPropertyAccessException when the lateinit
     * property is read.
     */
    private lateinit var mListener: OnStoreAppointmentListener

    /**
     * Set only by setSelectProductList and sent as-is by the appointment button; it stays empty
     * until the host reports a selection, and text typed into the product field never reaches it.
     */
    private var mSelectedProductData: String = "" // 已选商品

    /**
     * Starts as a default-constructed entity, so reserveStore receives that placeholder object,
     * not null, when no store has been chosen.
     */
    private var mSelectedShopAddr: ShopAddrEntity = ShopAddrEntity() //已选门店

    /**
     * Tapping this row, the product field or the product icon all trigger the same showProductList
     * request.
     */
    private var mRlProduct:RelativeLayout? = null //选择商品

    /**
     * Tapping this row, the store field or the store icon all trigger the same showStoreAddrList
     * request.
     */
    private var mRlStore:RelativeLayout? = null // 选择门店

    private var mEtProductModel:EditText? = null // 商品型号

    private var mEtStore:EditText? = null // 门店地址

    private var mEtPhone:EditText? = null // 手机号

    /**
     * Visible only when no user was logged in at construction; its click fills the phone field if
     * a login has happened since, or else opens the login route.
     */
    private var mTvGetPhone:TextView? = null
    /**
     * Sends the appointment through reserveStore.
     */
    private var mTvAppointment:TextView? = null

    private var mImgProduct:AppCompatImageView? = null
    private var mImgStore:AppCompatImageView? = null

    constructor(context: Context):super(context){
        // Passing this as the root attaches the layout's views to this RelativeLayout, which lets
        // the findViewById calls below find them; the casts to EditText, TextView and so on depend
        // on the view types in that layout.
        inflate(context,R.layout.view_store_appointment,this)
        mRlProduct = findViewById(R.id.rl_product)
        mRlStore = findViewById(R.id.rl_store)
        mEtProductModel = findViewById(R.id.et_product_model)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvGetPhone = findViewById(R.id.tv_get_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mImgProduct = findViewById(R.id.img_product_model)
        mImgStore = findViewById(R.id.img_store)

        //初始化监听
        mEtProductModel?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mRlProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mEtStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mRlStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mImgProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mImgStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        // The login state is read once here; if the user logs in later, the button keeps its
        // visibility until it is tapped, and its handler reads the state again.
        if (UserLocalDataUtil.isLogin()) {
            mTvGetPhone?.visibility = View.GONE
            // Pre-fills the phone with the stored user's number so a logged-in user need not type
            // it.
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
        } else {
            mTvGetPhone?.visibility = View.VISIBLE
        }
        mTvGetPhone?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                // Checks the login state again at tap time because it may have changed since the
                // view was built.
                if (UserLocalDataUtil.isLogin()) {
                    mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
                } else {
                    // With no logged-in user there is no number to fill, so this routes to the
                    // login screen instead; the field stays empty until a later tap or
                    // setUserPhone.
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                // The product and store come from the stored fields, but the phone is read from
                // the EditText on every tap, so edits the user makes by hand are included.
                mListener.reserveStore(mSelectedProductData,mSelectedShopAddr,mEtPhone?.text.toString())
            }
        })
    }

    /**
     * Used when the view is inflated from XML; the setup matches the single-argument constructor
     * step for step.
     */
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        inflate(context,R.layout.view_store_appointment,this)
        mRlProduct = findViewById(R.id.rl_product)
        mRlStore = findViewById(R.id.rl_store)
        mEtProductModel = findViewById(R.id.et_product_model)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvGetPhone = findViewById(R.id.tv_get_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mImgProduct = findViewById(R.id.img_product_model)
        mImgStore = findViewById(R.id.img_store)

        //初始化监听
        mEtProductModel?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mRlProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mEtStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mRlStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mImgProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mImgStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        if (UserLocalDataUtil.isLogin()) {
            mTvGetPhone?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
        } else {
            mTvGetPhone?.visibility = View.VISIBLE
        }
        mTvGetPhone?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.reserveStore(mSelectedProductData,mSelectedShopAddr,mEtPhone?.text.toString())
            }
        })
    }

    /**
     * Same setup as the other constructors, with a default style attribute forwarded to the
     * parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs, defStyleAttr){
        inflate(context,R.layout.view_store_appointment,this)
        mRlProduct = findViewById(R.id.rl_product)
        mRlStore = findViewById(R.id.rl_store)
        mEtProductModel = findViewById(R.id.et_product_model)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvGetPhone = findViewById(R.id.tv_get_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mImgProduct = findViewById(R.id.img_product_model)
        mImgStore = findViewById(R.id.img_store)

        //初始化监听
        mEtProductModel?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mRlProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mEtStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mRlStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mImgProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mImgStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        if (UserLocalDataUtil.isLogin()) {
            mTvGetPhone?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
        } else {
            mTvGetPhone?.visibility = View.VISIBLE
        }
        mTvGetPhone?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.reserveStore(mSelectedProductData,mSelectedShopAddr,mEtPhone?.text.toString())
            }
        })
    }

    /**
     * Same setup again; the four-argument RelativeLayout constructor it calls exists only from API
     * 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int, defStyleRes:Int):super(context, attrs, defStyleAttr, defStyleRes){
        inflate(context,R.layout.view_store_appointment,this)
        mRlProduct = findViewById(R.id.rl_product)
        mRlStore = findViewById(R.id.rl_store)
        mEtProductModel = findViewById(R.id.et_product_model)
        mEtStore = findViewById(R.id.et_store)
        mEtPhone = findViewById(R.id.et_phone)
        mTvGetPhone = findViewById(R.id.tv_get_phone)
        mTvAppointment = findViewById(R.id.tv_appointment)
        mImgProduct = findViewById(R.id.img_product_model)
        mImgStore = findViewById(R.id.img_store)

        //初始化监听
        mEtProductModel?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mRlProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mEtStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mRlStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        mImgProduct?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showProductList()
            }
        })
        mImgStore?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.showStoreAddrList()
            }
        })
        if (UserLocalDataUtil.isLogin()) {
            mTvGetPhone?.visibility = View.GONE
            mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
        } else {
            mTvGetPhone?.visibility = View.VISIBLE
        }
        mTvGetPhone?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    mEtPhone?.setText(UserLocalDataUtil.getUserInfo().realPhone)
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        mTvAppointment?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.reserveStore(mSelectedProductData,mSelectedShopAddr,mEtPhone?.text.toString())
            }
        })
    }

    /**
     * 设置监听
     */
    fun setListener(listener: OnStoreAppointmentListener) {
        // Replacing the listener later redirects every existing click handler too, because they
        // read this field at click time and do not capture it.
        mListener = listener
    }

    /**
     * 已选商品型号
     */
    fun setSelectProductList(devType:String){
        // The stored value and the displayed text are set together, so the button sends exactly
        // what the field shows after a selection; for example, passing a model string makes both
        // that string.
        mSelectedProductData = devType
        mEtProductModel?.setText(devType)
    }

    /**
     * 门店地址
     */
    fun setSelectedShopAddr(addr: ShopAddrEntity) {
        // Only the shop name is shown, while reserveStore receives the whole entity, including any
        // other data it carries.
        mSelectedShopAddr = addr
        mEtStore?.setText(addr.shopName)
    }

    /**
     * 设置手机号
     */
    fun setUserPhone(phone: String) {
        // Writes straight into the field with no separate backing value, because the appointment
        // button reads the phone from the field itself; later typing by the user overrides it.
        mEtPhone?.setText(phone)
    }

}
