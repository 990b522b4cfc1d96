/*
 * A RelativeLayout compound view inflates a tab strip, a ViewPager, a looping Lottie animation and
 * two text buttons. The host must call initAdapter with a FragmentManager before setData, because
 * setData uses the lateinit adapter. setData stores the product list in mData and builds one
 * custom tab per entry, labelled with its deviceType. It also wires tab selection to restyling and
 * page switching. Both buttons read mData at the selected tab position: the left logs an event and
 * opens a detail page by the entry's id, and the right logs an event and starts
 * StoreAppointmentBlackAct.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.ProuductCenterPageVPAdapter
import com.aliyun.iot.ilop.homepage.productcenter.StoreAppointmentBlackAct
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.android.material.tabs.TabLayout

class ProductCenterVPView: RelativeLayout {
  /**
   * Replaced by setData and read by both click handlers; it starts empty, so clicks before setData
   * send no deviceType and open no detail page.
   */
  private var mData = arrayListOf<HotSaleProductsEntity>()
  /**
   * Non-null vals, so every constructor must assign them before it returns; all four do the same
   * findViewById calls.
   */
  private val mTabLayout: TabLayout
  private val mViewPager: ViewPager
  private val mAnimView: LottieAnimationView
  /**
   * Nullable, so the click listeners are attached through safe calls and are skipped if the layout
   * lacks these ids.
   */
  private var mTvLeft: TextView? = null
  private var mTvRight: TextView? = null
  constructor(context: Context): super(context) {
    inflate(getContext(), R.layout.view_product_center_viewpager, this)
    mTabLayout = findViewById(R.id.tablayout)
    mViewPager = findViewById(R.id.vp_container)
    // Binding the tabs to the pager lets the TabLayout rebuild its own tabs whenever the pager's
    // adapter is set, which is why setData clears the tabs after assigning the adapter.
    mTabLayout.setupWithViewPager(mViewPager)
    // Fully transparent, since the alpha byte is zero.
    mTabLayout.setBackgroundColor(0x00000000)

    mAnimView = findViewById(R.id.drop_down_animation)
    // The asset loops without end from construction onward; nothing in this view stops it.
    mAnimView.setAnimation("drop_down_animation.json")
    mAnimView.loop(true)
    mAnimView.playAnimation()
    mTvLeft = findViewById(R.id.tv_left)
    mTvRight = findViewById(R.id.tv_right)
    mTvLeft?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        // Adds deviceType only when the list is non-empty and its size exceeds the selected
        // position; with 3 entries, position 2 passes and position 3 would not.
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        // The event is logged even when the map stayed empty.
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_KNOW_PRODUCT_CLICK", map)
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          // The product id of the entry under the selected tab is appended as the query value, so
          // tab order must match mData order.
          val url = "https://club.appliance.example/web/pages/product/productDetail.html?productId=" + mData[mTabLayout.selectedTabPosition].id
          RouterUtil.excuter(
              WebShowStyleEnum.DARK.style, url
          )
        }
      }
    })

    mTvRight?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_CLICK", map)
        // Opens the appointment screen whatever the data state, using the view's own context.
        val intent = Intent(context, StoreAppointmentBlackAct::class.java)
        context.startActivity(intent)
      }
    })
  }

  /**
   * Reading this before initAdapter throws UninitializedPropertyAccessException, so setData
   * depends on initAdapter running first.
   */
  private lateinit var mAdapter: ProuductCenterPageVPAdapter

  fun initAdapter(childFragmentManager: FragmentManager) {
    // Starts with an empty list; the pages come from setNewData in setData.
    mAdapter = ProuductCenterPageVPAdapter(childFragmentManager, arrayListOf())
    mViewPager.adapter = mAdapter
  }

  /**
   * Can be called repeatedly; each call rebuilds tabs and listeners from the new list, which also
   * becomes mData.
   */
  fun setData(tabNames: ArrayList<HotSaleProductsEntity>) {
    mData = tabNames
    // Clears old listeners first so that repeated calls do not stack several listeners on the same
    // TabLayout.
    mTabLayout.clearOnTabSelectedListeners()
    mAdapter.setNewData(tabNames)
    // Reassigning the adapter after new data makes the pager and the bound TabLayout refresh from
    // it.
    mViewPager.adapter = mAdapter
    // Removes the tabs the bound TabLayout generated from the adapter so that only the custom tabs
    // below remain.
    mTabLayout.removeAllTabs()
    if (tabNames.size > 0) {
      // One tab per entry, in list order, so tab position n indexes mData[n] and page n.
      for (it in tabNames) {
        var tableItem = mTabLayout.newTab()
        tableItem.setCustomView(R.layout.view_tabitem_9)
        // The forced non-null and the cast rely on view_tabitem_9 containing a TextView with id
        // tv_tab.
        val tv = tableItem.customView!!.findViewById<View>(R.id.tv_tab) as TextView
        tv.text = it.deviceType
        // Every new tab starts in the unselected style: colour hxr_font_color_9 at 14dip.
        tv.setTextColor(getResources().getColor(R.color.hxr_font_color_9))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        mTabLayout.addTab(tableItem)
      }
    }
    // Added only after all tabs exist, so the automatic selection of the first added tab does not
    // reach this listener.
    mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
      // 未选中的
      override fun onTabUnselected(tab: TabLayout.Tab) {
        // Returns the tab to the unselected style set when the tabs were built.
        val tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
        tv.setTextColor(getResources().getColor(R.color.hxr_font_color_9))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
      }

      // Applies the same selected style as onTabSelected but does not move the pager.
      override fun onTabReselected(tab: TabLayout.Tab) {
        val tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
        tv.setTextColor(getResources().getColor(R.color.white))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
      }

      // Switches to the matching page without smooth scrolling; e.g. tapping the third tab shows
      // page 2 immediately.
      override fun onTabSelected(tab: TabLayout.Tab) {
        val tv = tab.customView!!.findViewById<View>(R.id.tv_tab) as TextView
        tv.setTextColor(getResources().getColor(R.color.white))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
        mViewPager.setCurrentItem(tab.position,false)
      }
    })
    if (tabNames.size > 0) {
      // Runs the listener for tab 0 so that the selected style is applied; with an empty list
      // nothing is selected and the buttons skip their data lookups.
      mTabLayout.getTabAt(0)?.select()
    }
  }

  /**
   * Used for XML inflation; it repeats the one-argument constructor's setup line for line, so any
   * change there must be made in all four constructors.
   */
  constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
    inflate(getContext(), R.layout.view_product_center_viewpager, this)
    mTabLayout = findViewById(R.id.tablayout)
    mViewPager = findViewById(R.id.vp_container)
    mTabLayout.setupWithViewPager(mViewPager)
    mTabLayout.setBackgroundColor(0x00000000)

    mAnimView = findViewById(R.id.drop_down_animation)
    mAnimView.setAnimation("drop_down_animation.json")
    mAnimView.loop(true)
    mAnimView.playAnimation()
    mTvLeft = findViewById(R.id.tv_left)
    mTvRight = findViewById(R.id.tv_right)
    mTvLeft?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_KNOW_PRODUCT_CLICK", map)
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          val url = "https://club.appliance.example/web/pages/product/productDetail.html?productId=" + mData[mTabLayout.selectedTabPosition].id
          RouterUtil.excuter(
              WebShowStyleEnum.DARK.style, url
          )
        }
      }
    })

    mTvRight?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_CLICK", map)
        val intent = Intent(context, StoreAppointmentBlackAct::class.java)
        context.startActivity(intent)
      }
    })
  }

  /**
   * Same setup as the other constructors, with the default style attribute passed to
   * RelativeLayout.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    inflate(getContext(), R.layout.view_product_center_viewpager, this)
    mTabLayout = findViewById(R.id.tablayout)
    mViewPager = findViewById(R.id.vp_container)
    mTabLayout.setupWithViewPager(mViewPager)
    mTabLayout.setBackgroundColor(0x00000000)

    mAnimView = findViewById(R.id.drop_down_animation)
    mAnimView.setAnimation("drop_down_animation.json")
    mAnimView.loop(true)
    mAnimView.playAnimation()
    mTvLeft = findViewById(R.id.tv_left)
    mTvRight = findViewById(R.id.tv_right)
    mTvLeft?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_KNOW_PRODUCT_CLICK", map)
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          val url = "https://club.appliance.example/web/pages/product/productDetail.html?productId=" + mData[mTabLayout.selectedTabPosition].id
          RouterUtil.excuter(
              WebShowStyleEnum.DARK.style, url
          )
        }
      }
    })

    mTvRight?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_CLICK", map)

        val intent = Intent(context, StoreAppointmentBlackAct::class.java)
        context.startActivity(intent)
      }
    })
  }

  /**
   * Same setup again, with both the style attribute and the style resource passed to
   * RelativeLayout.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
    inflate(getContext(), R.layout.view_product_center_viewpager, this)
    mTabLayout = findViewById(R.id.tablayout)
    mViewPager = findViewById(R.id.vp_container)
    mTabLayout.setupWithViewPager(mViewPager)
    mTabLayout.setBackgroundColor(0x00000000)

    mAnimView = findViewById(R.id.drop_down_animation)
    mAnimView.setAnimation("drop_down_animation.json")
    mAnimView.loop(true)
    mAnimView.playAnimation()
    mTvLeft = findViewById(R.id.tv_left)
    mTvRight = findViewById(R.id.tv_right)
    mTvLeft?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_KNOW_PRODUCT_CLICK", map)
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          val url = "https://club.appliance.example/web/pages/product/productDetail.html?productId=" + mData[mTabLayout.selectedTabPosition].id
          RouterUtil.excuter(
              WebShowStyleEnum.DARK.style, url
          )
        }
      }
    })

    mTvRight?.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(view: View) {
        val map = hashMapOf<String,String>()
        if (mData.size > 0 && mData.size > mTabLayout.selectedTabPosition) {
          map.put("deviceType", mData[mTabLayout.selectedTabPosition].deviceType)
        }
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_APPOINTMENT_CLICK", map)
        val intent = Intent(context, StoreAppointmentBlackAct::class.java)
        context.startActivity(intent)
      }
    })
  }

}
