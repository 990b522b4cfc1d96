/*
 * A product-center section that inflates its own layout, gives one header row a fixed route, and
 * shows shopping-guide entities in a RecyclerView laid out by how many there are. setData stores
 * the list and calls updateUI. updateUI picks a single-column list for one item, a two-column grid
 * with the first adapter for two or four items, and a three-column grid with the vertical adapter
 * for three. Both adapters are built in init, so setData may be called at any time after
 * construction.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * des: 产品中心，购物指南
 *
 */
class ShoppingGuideView : LinearLayout {
    
    private val mLlYourRight : LinearLayout
    private val mTvYourRight : AppCompatTextView
    private val mRvList : RecyclerView
    /**
     * Null until setData is called. updateUI does nothing while it is null or empty.
     */
    private var mData: ArrayList<ShoppingGuideEntity>? = null
    private lateinit var mAdapter: ShoppingGuideAdapter
    private lateinit var mVerticalAdapter: ShoppingGuideVerticalAdapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Runs for every constructor. The layout must be inflated before the findViewById calls, or
     * the non-null view fields would receive null.
     */
    init {
        inflate(context,R.layout.view_shopping_guide,this)
        mLlYourRight=findViewById(R.id.ll_your_right)
        mTvYourRight=findViewById(R.id.tv_your_right)
        mRvList=findViewById(R.id.rv)
        mAdapter=ShoppingGuideAdapter(ArrayList())
        mVerticalAdapter=ShoppingGuideVerticalAdapter(ArrayList())

        mLlYourRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val params = HashMap<String, String>()
                // The event is sent with an empty parameter map.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_YOUR_RIGHT_CLICK", params)

                RouterUtil.excuter("huofen://aftersales/servicepromise")
            }
        })
    }


    /**
     * The caller's list is stored by reference and the layout is rebuilt at once.
     */
    fun setData(dataList: ArrayList<ShoppingGuideEntity>) {
        mData = dataList
        updateUI()
    }

    fun updateUI(){
        val divider= DividerGridItemDecorationNoTop(2, 11f)
        val dividerVertical= DividerGridItemDecorationNoTop(3, 11f)
        // A null or empty list leaves the RecyclerView's current layout, decorations and adapter
        // unchanged.
        if(mData?.isNotEmpty() == true){
            // Sizes of five or more match no branch, so the previous layout and adapter stay in
            // place.
            when(mData?.size){
                1->{
                    mRvList.layoutManager=LinearLayoutManager(context)
                    mAdapter.setNewData(mData)
                    mRvList.adapter=mAdapter
                }
                // Two or four items fill complete rows in a two-column grid. For example, four
                // items give two rows of two.
                2,4->{
                    mRvList.layoutManager=GridLayoutManager(context,2)
                    // Any decoration left from an earlier layout is removed before this one is added,
                    // so a switch between 2/4 and 3 items uses the matching column count.
                    while (mRvList.itemDecorationCount>0){
                        mRvList.removeItemDecorationAt(0)
                    }
                    mRvList.addItemDecoration(divider)
                    mAdapter.setNewData(mData)
                    mRvList.adapter=mAdapter
                }
                // Three items fill one row of a three-column grid and use the vertical adapter
                // instead of the first one. For example, a later call with four items switches
                // back to two columns and the first adapter.
                3->{
                    mRvList.layoutManager=GridLayoutManager(context,3)
                    while (mRvList.itemDecorationCount>0){
                        mRvList.removeItemDecorationAt(0)
                    }
                    mRvList.addItemDecoration(dividerVertical)
                    mVerticalAdapter.setNewData(mData)
                    mRvList.adapter=mVerticalAdapter
                }
            }
        }
    }

}
