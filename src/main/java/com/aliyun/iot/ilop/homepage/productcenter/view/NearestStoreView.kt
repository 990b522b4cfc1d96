/*
 * Shows one store card with its name and address, plus actions to list more stores, open a map,
 * call the store and book an in-store visit. Each of the four constructors inflates
 * view_nearest_store into this layout, looks up the child views and attaches the same four click
 * handlers, so a change to one handler must be repeated in all four. The caller hands in the store
 * through setData, which keeps it in mData and refreshes the labels via updateUI. The call and
 * appointment handlers read mData when clicked, so they use the latest store. The card tap is
 * forwarded to the listener given through setListener.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.StoreAppointmentBlackAct
import com.aliyun.iot.ilop.homepage.productcenter.StoreListAct
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.TextUtils

/**
 *最近的门店
 */
class NearestStoreView : LinearLayout{

    /**
     * Holds the store name and address; updateUI hides this whole block when no store is set.
     */
    private val mRlAddr: RelativeLayout
    private val mTvMore: AppCompatTextView
    private val mIvStore: AppCompatImageView
    private val mRlLayout: RelativeLayout
    private val mTvStoreName: AppCompatTextView
    private val mTvStoreAddr: AppCompatTextView
    private val mIvWechat: AppCompatImageView
    private val mIvCall: AppCompatImageView
    private val mTvAppointment: AppCompatTextView

    /**
     * Used when the view is created in code. Inflating with this as the root attaches the layout's
     * children directly under this LinearLayout, which is why findViewById on this finds them
     * straight after.
     */
    constructor(context: Context) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.view_nearest_store,this)

        // Each lookup needs the id to exist in view_nearest_store. The fields are non-null vals,
        // so every constructor must assign all nine before it returns.
        mRlAddr = findViewById(R.id.rl_addr)
        mTvMore = findViewById(R.id.tv_more)
        mIvStore = findViewById(R.id.iv_store)
        mRlLayout = findViewById(R.id.rl_layout)
        mTvStoreName = findViewById(R.id.tv_store_name)
        mTvStoreAddr = findViewById(R.id.tv_store_addr)
        mIvWechat = findViewById(R.id.iv_wechat)
        mIvCall = findViewById(R.id.iv_call)
        mTvAppointment = findViewById(R.id.tv_appointment)

        // Opens the full store list; it reads no store data, so it works even while mData is null.
        mTvMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //查看更多
                context.startActivity(Intent(context,StoreListAct::class.java))
            }
        })

        mRlLayout.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Forwards the card tap to the listener from setListener. mMapListener is
                // lateinit, so a tap before setListener has run throws
                // UninitializedPropertyAccessException.
                mMapListener.onClick()
            }
        })

        mIvCall.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //拨打电话
                if(mData != null){
                    if(!TextUtils.isEmpty(mData?.servicePhone)){
                        // The ?: "" only satisfies the non-null parameter type; the emptiness
                        // check just above has already ruled out null.
                        PhoneUtils.startCall(context,mData?.servicePhone?:"")
                    }else{
                        // The same fixed number is used in both fallback cases: an empty number
                        // and no store at all.
                        PhoneUtils.startCall(context,"400-555-0100")
                    }
                }else{
                    PhoneUtils.startCall(context,"400-555-0100")
                }

                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_PHONECALL_CLICK", params)
            }
        })

        mTvAppointment.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                // The event is recorded before the screen is launched, so it is logged even if
                // startActivity then fails.
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_IN_STORE_CLICK", params)
                //进行体验
                var intent =Intent(context, StoreAppointmentBlackAct::class.java)
                // Passes the store that is current at click time under the key mSelectStore; it is
                // null when no store has been set.
                intent.putExtra("mSelectStore",mData)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Used when the view is inflated from XML; it does the same setup as the code-only
     * constructor.
     */
    constructor(context: Context,attrs: AttributeSet?): super(context,attrs){
        LayoutInflater.from(getContext()).inflate(R.layout.view_nearest_store,this)

        mRlAddr = findViewById(R.id.rl_addr)
        mTvMore = findViewById(R.id.tv_more)
        mIvStore = findViewById(R.id.iv_store)
        mRlLayout = findViewById(R.id.rl_layout)
        mTvStoreName = findViewById(R.id.tv_store_name)
        mTvStoreAddr = findViewById(R.id.tv_store_addr)
        mIvWechat = findViewById(R.id.iv_wechat)
        mIvCall = findViewById(R.id.iv_call)
        mTvAppointment = findViewById(R.id.tv_appointment)

        mTvMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //查看更多
                context.startActivity(Intent(context,StoreListAct::class.java))
            }
        })

        mRlLayout.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mMapListener.onClick()
            }
        })

        mIvCall.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //拨打电话
                if(mData != null){
                    if(!TextUtils.isEmpty(mData?.servicePhone)){
                        PhoneUtils.startCall(context,mData?.servicePhone?:"")
                    }else{
                        PhoneUtils.startCall(context,"400-555-0100")
                    }
                }else{
                    PhoneUtils.startCall(context,"400-555-0100")
                }

                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_PHONECALL_CLICK", params)
            }
        })

        mTvAppointment.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_IN_STORE_CLICK", params)
                //进行体验
                var intent =Intent(context, StoreAppointmentBlackAct::class.java)
                intent.putExtra("mSelectStore",mData)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Used when a default style attribute is given; the setup is the same as in the other
     * constructors.
     */
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int): super(context,attrs,defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.view_nearest_store,this)

        mRlAddr = findViewById(R.id.rl_addr)
        mTvMore = findViewById(R.id.tv_more)
        mIvStore = findViewById(R.id.iv_store)
        mRlLayout = findViewById(R.id.rl_layout)
        mTvStoreName = findViewById(R.id.tv_store_name)
        mTvStoreAddr = findViewById(R.id.tv_store_addr)
        mIvWechat = findViewById(R.id.iv_wechat)
        mIvCall = findViewById(R.id.iv_call)
        mTvAppointment = findViewById(R.id.tv_appointment)

        mTvMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //查看更多
                context.startActivity(Intent(context,StoreListAct::class.java))
            }
        })

        mRlLayout.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mMapListener.onClick()
            }
        })
        mIvCall.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //拨打电话
                if(mData != null){
                    if(!TextUtils.isEmpty(mData?.servicePhone)){
                        PhoneUtils.startCall(context,mData?.servicePhone?:"")
                    }else{
                        PhoneUtils.startCall(context,"400-555-0100")
                    }
                }else{
                    PhoneUtils.startCall(context,"400-555-0100")
                }

                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_PHONECALL_CLICK", params)
            }
        })

        mTvAppointment.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_IN_STORE_CLICK", params)
                //进行体验
                var intent =Intent(context, StoreAppointmentBlackAct::class.java)
                intent.putExtra("mSelectStore",mData)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Used when a default style resource is also given; the setup is the same as in the other
     * constructors.
     */
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int,defStyleRes: Int): super(context,attrs,defStyleAttr,defStyleRes){
        LayoutInflater.from(getContext()).inflate(R.layout.view_nearest_store,this)
        mRlAddr = findViewById(R.id.rl_addr)
        mTvMore = findViewById(R.id.tv_more)
        mIvStore = findViewById(R.id.iv_store)
        mRlLayout = findViewById(R.id.rl_layout)
        mTvStoreName = findViewById(R.id.tv_store_name)
        mTvStoreAddr = findViewById(R.id.tv_store_addr)
        mIvWechat = findViewById(R.id.iv_wechat)
        mIvCall = findViewById(R.id.iv_call)
        mTvAppointment = findViewById(R.id.tv_appointment)

        mTvMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //查看更多
                context.startActivity(Intent(context,StoreListAct::class.java))
            }
        })

        mRlLayout.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                mMapListener.onClick()
            }
        })

        mIvCall.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //拨打电话
                if(mData != null){
                    if(!TextUtils.isEmpty(mData?.servicePhone)){
                        PhoneUtils.startCall(context,mData?.servicePhone?:"")
                    }else{
                        PhoneUtils.startCall(context,"400-555-0100")
                    }
                }else{
                    PhoneUtils.startCall(context,"400-555-0100")
                }

                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_PHONECALL_CLICK", params)
            }
        })

        mTvAppointment.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //点击打点
                val params = java.util.HashMap<String, String>()
                val marsBuriedUtil = MarsBuriedUtil.getInstance()
                marsBuriedUtil.onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_IN_STORE_CLICK", params)
                //进行体验
                var intent =Intent(context, StoreAppointmentBlackAct::class.java)
                intent.putExtra("mSelectStore",mData)
                context.startActivity(intent)
            }
        })
    }


    /**
     * Receives taps on the store card; it must be assigned through setListener before the card can
     * be clicked.
     */
    private lateinit var mMapListener: OnMapClickListener

    /**
     * Current store. Null hides the address block, makes the call button use the fixed number and
     * sends a null extra to the appointment screen.
     */
    private var mData: ShopAddrEntity? = null

    /**
     * Returns whatever was last passed to setData, or null before any call.
     */
    fun getData(): ShopAddrEntity ?{
        return mData
    }

    /**
     * Replaces the store and redraws the card at once, so callers need not call updateUI
     * themselves. Passing null hides the address block.
     */
    fun setData(data: ShopAddrEntity?){
        mData = data
        updateUI()
    }

    /**
     * Must be called before the card is tapped, because the card's click handler reads the
     * lateinit field that this assigns.
     */
    fun setListener(listener :OnMapClickListener){
        mMapListener = listener
    }

    /**
     * Fills the card from mData. With a store, the address block is shown and the name and address
     * labels are set. Without one, the block is GONE and the labels keep their last text, hidden.
     * The appointment label gets the same text in both branches.
     */
    fun updateUI(){
        if(mData != null){
            mRlAddr.visibility = View.VISIBLE
            mTvStoreName.text = mData?.shopName
            mTvStoreAddr.text = mData?.address
            //進入体验
            mTvAppointment.text = "进店体验"
        }else{
            mRlAddr.visibility = View.GONE
            //進入体验
            mTvAppointment.text = "进店体验"
        }
    }
}
