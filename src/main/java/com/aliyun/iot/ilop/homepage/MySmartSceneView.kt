/*
 * Shows the user's smart scenes as a horizontal card list, optionally split into one tab per
 * device group, and forwards execute, switch and tab events to an OnMySceneListener. The host
 * passes a list of SmartSceneEntityNew groups to initTabs, which keeps it in mData and picks a
 * layout: one titled list, one merged list, tabs, or hidden. Selecting a tab copies that group's
 * sceneList into the adapter. Card clicks open a detail route, and switch clicks also log an
 * analytics event. setListener must run before any card button is clicked or any tab is selected,
 * because mListener is lateinit.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.renlano.huofen.util.SizeUtils

/**
 * A vertical container whose inflated layout holds a header title, a "more" link, a TabLayout and
 * a RecyclerView; all three constructors build the same wiring.
 */
class MySmartSceneView : LinearLayout {
    /**
     * Horizontal list of scene cards; its adapter is mAdapter.
     */
    private val mRvList: RecyclerView
    /**
     * The last group list given to initTabs; tab positions index into it, and it is null until the
     * first initTabs call.
     */
    private var mData: ArrayList<SmartSceneEntityNew>? = null
    /**
     * Holds only the scene list being shown: one group's scenes, or two groups merged.
     */
    private val mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>
    /**
     * Device count from the previous initTabs call; together with the data comparison it decides
     * whether the view can skip a rebuild.
     */
    private var lastCount = -1
    private lateinit var mTvMySceneName: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mTvMore: TextView
    /**
     * Receives execute, switch and tab-change events; any of those paths throws if setListener has
     * not been called first.
     */
    private lateinit var mListener: OnMySceneListener


    /**
     * Inflates the cell layout, binds views, sizes the cards, builds the adapter and attaches the
     * click and tab listeners, in that order, because the adapter and listeners use the views
     * found here.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_my_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvMySceneName = findViewById(R.id.tv_scene_name)
        mTabLayout = findViewById(R.id.view_tablayout)
        mTvMore = findViewById(R.id.tv_more)

        // The "more" link opens MySmartSceneListActivity with the view's own context.
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(
                    context,
                    MySmartSceneListActivity::class.java
                ))
            }

        })

        // Two cards fit across the screen after 54dp of margins and gaps, e.g. 1080px wide at
        // density 3: (1080 - 162) / 2 = 459px wide, and 459 * 115 / 161 = 327px high, using
        // integer division.
        val itemWidth = (PhoneUtils.displayWidth(context) - DensityUtil.dip2px(54F)) / 2
        val itemHeight = itemWidth * 115 / 161
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Adds a transparent 12dp gap between cards; the bottom line is turned off because the
        // list is horizontal.
        val divider = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(12F), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mAdapter = object :
            BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new) {
            override fun convert(helper: BaseViewHolder, info: SmartSceneEntity?) {
                // Null items are skipped, so their recycled views keep whatever the last bind
                // left.
                if (info == null) return

                val ivMask = helper.getView<ImageView>(R.id.iv_mask)
                ImageUtils.showImageWithDefault(context, ivMask, info.iconNew)
                // Replaces the card frame's layout params on every bind, so each card gets the
                // size computed above whatever the item layout declares.
                helper.getView<FrameLayout>(R.id.fl_content).layoutParams = ConstraintLayout.LayoutParams(itemWidth, itemHeight)
                helper.getView<TextView>(R.id.tv_scene).text = info.title
                val tv_instruction = helper.getView<TextView>(R.id.tv_instruction)
                val tv_execute = helper.getView<TextView>(R.id.tv_execute)
                val tv_switch = helper.getView<Switch>(R.id.tv_action_switch)

                val newInstruction = info.sceneUser?.instructString // 更新后的指令

                tv_instruction.text = info.tip

                // The user's instructString wins over the scene's tip; a null or empty
                // instructString falls back to the tip.
                if (TextUtils.isEmpty(newInstruction)){
                    tv_instruction.text = info.tip
                } else {
                    tv_instruction.text = newInstruction
                }

                // Type 0 scenes get a one-shot execute button, and type 1 scenes get an on/off
                // switch; the listener is set again on each bind because holders are recycled.
                if (info.type == 0) {
                    // 只执行
                    tv_switch.visibility = View.GONE
                    tv_execute.visibility = View.VISIBLE
                    tv_execute.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // adapterPosition is read at click time, not bind time, so it follows
                            // items that have moved since binding.
                            mListener.doAction(helper.adapterPosition, info)
                        }
                    })
                }else if (info.type == 1){
                    // 自动联动
                    tv_execute.visibility = View.GONE
                    tv_switch.visibility = View.VISIBLE
                    // For type 1 the switch forwards the click and logs
                    // SMART_SCENE_CLICK_AUTO_SWITCH; after the listener is set, the checked state
                    // comes from sceneUser.isOpen == 1, and with no sceneUser the holder keeps its
                    // previous checked state.
                    tv_switch.setOnClickListener(object : OnMultiClickListener() {

                        override fun doClick(v: View?) {
                            mListener.doSwitch(helper.adapterPosition, info, v as Switch)
                            // The event map always carries userId and sceneName, with a null title
                            // sent as an empty string.
                            val map = HashMap<String, String>()
                            map.put("userId", UserLocalDataUtil.getUserId())
                            map.put("sceneName", info.title ?: "")

                            if (info.sceneUser != null) {
                                // Kotlin string templates render null fields as the text "null",
                                // so a missing washer value still yields a value such as " X
                                // null".
                                map.put("devType", " " + info.sceneUser?.deviceType + "   " + info.sceneUser?.deviceTypeWasher)
                                map.put(
                                    "instructionJson",
                                    " " + info.sceneUser?.instructJson + "   " + info.sceneUser?.instructJsonWasher
                                )
                            }

                            MarsBuriedUtil.getInstance()
                                .onEventObjectWithUser(
                                    App.getContext(),
                                    "SMART_SCENE_CLICK_AUTO_SWITCH",
                                    map
                                )
                        }
                    })
                    // 设置状态用于初始化和显示
                    info.sceneUser?.let { tv_switch.isChecked = it.isOpen == 1 }
                }
           }
        }
        mRvList.adapter = mAdapter

        // Tapping a card anywhere outside its buttons opens that scene's detail page through
        // gotoDetail.
        mAdapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // getItem returns null for an out-of-range position, and then the click is
                    // dropped.
                    val data = mAdapter.getItem(position) ?: return
                    gotoDetail(data)
                }
            }

        // Styles the selected tab at 16sp white and the others at 12sp grey, and loads the
        // selected tab's scenes into the list.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // customView is force-unwrapped, so tabs must be created by showTabView, which
                // gives each one the view_tabitem_12 layout.
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_white))
                if (mData != null){
                    // Loads only when the tab index exists in mData; e.g. tab 2 with a two-group
                    // mData changes nothing and sends no onTabChange.
                    if (mData!!.size > tab.position) {
                        mAdapter.setNewData(mData!![tab.position].sceneList)
                        // The listener hears the tab change only after the adapter already shows
                        // that tab's scenes.
                        mListener.onTabChange(tab.position)
                    }
                }
            }

            // Returns the tab that lost selection to the 12sp grey style.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_my_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvMySceneName = findViewById(R.id.tv_scene_name)
        mTabLayout = findViewById(R.id.view_tablayout)
        mTvMore = findViewById(R.id.tv_more)

        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(
                    context,
                    MySmartSceneListActivity::class.java
                ))
            }

        })

        // The card size is fixed once per view from the screen width, so rotation or a width
        // change does not resize the cards.
        val itemWidth = (PhoneUtils.displayWidth(context) - DensityUtil.dip2px(54F)) / 2
        val itemHeight = itemWidth * 115 / 161
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val divider = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(12F), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        // Same binding rules as in the first constructor: the instruction text falls back to the
        // tip, and the type picks the execute button or the switch.
        mAdapter = object :
            BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new) {
            override fun convert(helper: BaseViewHolder, info: SmartSceneEntity?) {
                if (info == null) return

                val ivMask = helper.getView<ImageView>(R.id.iv_mask)
                ImageUtils.showImageWithDefault(context, ivMask, info.iconNew)
                helper.getView<FrameLayout>(R.id.fl_content).layoutParams = ConstraintLayout.LayoutParams(itemWidth, itemHeight)
                helper.getView<TextView>(R.id.tv_scene).text =info.title
                val tv_instruction = helper.getView<TextView>(R.id.tv_instruction)
                val tv_execute = helper.getView<TextView>(R.id.tv_execute)
                val tv_switch = helper.getView<Switch>(R.id.tv_action_switch)

                val newInstruction = info.sceneUser?.instructString // 更新后的指令

                tv_instruction.text = info.tip

                if (TextUtils.isEmpty(newInstruction)){
                    tv_instruction.text = info.tip
                } else {
                    tv_instruction.text = newInstruction
                }

                if (info.type == 0) {
                    // 只执行
                    tv_switch.visibility = View.GONE
                    tv_execute.visibility = View.VISIBLE
                    tv_execute.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            mListener.doAction(helper.adapterPosition, info)
                        }
                    })
                }else if (info.type == 1){
                    // 自动联动
                    tv_execute.visibility = View.GONE
                    tv_switch.visibility = View.VISIBLE
                    tv_switch.setOnClickListener(object : OnMultiClickListener() {

                        override fun doClick(v: View?) {
                            // The clicked view is cast to Switch, which holds because this
                            // listener is only set on tv_action_switch.
                            mListener.doSwitch(helper.adapterPosition, info, v as Switch)
                            val map = HashMap<String, String>()
                            map.put("userId", UserLocalDataUtil.getUserId())
                            map.put("sceneName", info.title ?: "")

                            if (info.sceneUser != null) {
                                map.put("devType", " " + info.sceneUser?.deviceType + "   " + info.sceneUser?.deviceTypeWasher)
                                map.put(
                                    "instructionJson",
                                    " " + info.sceneUser?.instructJson + "   " + info.sceneUser?.instructJsonWasher
                                )
                            }

                            MarsBuriedUtil.getInstance()
                                .onEventObjectWithUser(
                                    App.getContext(),
                                    "SMART_SCENE_CLICK_AUTO_SWITCH",
                                    map
                                )
                        }
                    })
                    // 设置状态用于初始化和显示
                    info.sceneUser?.let { tv_switch.isChecked = it.isOpen == 1 }
                }
            }
        }
        mRvList.adapter = mAdapter


        // Item click lookup is the same as in the first constructor: an unknown position is
        // ignored.
        mAdapter.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    val data = mAdapter.getItem(position) ?: return
                    gotoDetail(data)
                }
            }

        // Tab styling and data loading match the first constructor.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_white))
                if (mData != null){
                    if (mData!!.size > tab.position) {
                        mAdapter.setNewData(mData!![tab.position].sceneList)
                        mListener.onTabChange(tab.position)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_my_smart_scene_cell, this)

        mRvList = findViewById(R.id.rv_list)
        mTvMySceneName = findViewById(R.id.tv_scene_name)
        mTabLayout = findViewById(R.id.view_tablayout)
        mTvMore = findViewById(R.id.tv_more)

        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(
                    context,
                    MySmartSceneListActivity::class.java
                ))
            }

        })

        // Same card sizing: half the screen width minus 54dp of margins, at a 161:115 aspect.
        val itemWidth = (PhoneUtils.displayWidth(context) - DensityUtil.dip2px(54F)) / 2
        val itemHeight = itemWidth * 115 / 161
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val divider = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(12F), R.color.transparent)
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        mAdapter = object :
            BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new) {
            override fun convert(helper: BaseViewHolder, info: SmartSceneEntity?) {
                if (info == null) return

                val ivMask = helper.getView<ImageView>(R.id.iv_mask)
                ImageUtils.showImageWithDefault(context, ivMask, info.iconNew)
                helper.getView<FrameLayout>(R.id.fl_content).layoutParams = ConstraintLayout.LayoutParams(itemWidth, itemHeight)
                helper.getView<TextView>(R.id.tv_scene).text =info.title
                val tv_instruction = helper.getView<TextView>(R.id.tv_instruction)
                val tv_execute = helper.getView<TextView>(R.id.tv_execute)
                val tv_switch = helper.getView<Switch>(R.id.tv_action_switch)

                val newInstruction = info.sceneUser?.instructString // 更新后的指令

                tv_instruction.text = info.tip

                if (TextUtils.isEmpty(newInstruction)){
                    tv_instruction.text = info.tip
                } else {
                    tv_instruction.text = newInstruction
                }


                if (info.type == 0) {
                    // 只执行
                    tv_switch.visibility = View.GONE
                    tv_execute.visibility = View.VISIBLE
                    tv_execute.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            mListener.doAction(helper.adapterPosition, info)
                        }
                    })
                }else if (info.type == 1){
                    // 自动联动
                    tv_execute.visibility = View.GONE
                    tv_switch.visibility = View.VISIBLE
                    // Besides forwarding the click, this records an analytics event built from the
                    // scene title and the sceneUser device and instruction fields.
                    tv_switch.setOnClickListener(object : OnMultiClickListener() {
                        // 切换事件响应
                        override fun doClick(switch: View?) {
                            // The cast throws if the listener is ever attached to a non-Switch
                            // view.
                            val switchBtn = switch as Switch
                            mListener.doSwitch(
                                helper.getAdapterPosition(),
                                info,
                                switchBtn
                            )
                            val map = HashMap<String, String>()
                            map.put("userId", UserLocalDataUtil.getUserId())
                            map.put("sceneName", info.title ?: "")

                            if (info.sceneUser != null) {
                                map.put("devType", " " + info.sceneUser?.deviceType + "   " + info.sceneUser?.deviceTypeWasher)
                                map.put(
                                    "instructionJson",
                                    " " + info.sceneUser?.instructJson + "   " + info.sceneUser?.instructJsonWasher
                                )
                            }

                            MarsBuriedUtil.getInstance()
                                .onEventObjectWithUser(
                                    App.getContext(),
                                    "SMART_SCENE_CLICK_AUTO_SWITCH",
                                    map
                                )
                        }
                    })

                    // 设置状态用于初始化和显示
                    info.sceneUser?.let { tv_switch.isChecked = it.isOpen == 1 }
                }
            }
        }
        mRvList.adapter = mAdapter

        // return@OnItemClickListener leaves only the lambda, so a null item simply ends this
        // click.
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val data = mAdapter.getItem(position) ?: return@OnItemClickListener
                gotoDetail(data)
            }

        // Tab styling and data loading match the other two constructors.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_white))
                if (mData != null){
                    if (mData!!.size > tab.position) {
                        mAdapter.setNewData(mData!![tab.position].sceneList)
                        mListener.onTabChange(tab.position)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12F
                tab.customView!!.findViewById<TextView>(R.id.tv_tab)
                    .setTextColor(resources.getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }


    // 按设备场景数据生成 Tab 或合并显示
    fun initTabs(deviceCount: Int, result: ArrayList<SmartSceneEntityNew>) {
        // 缓存没有数据更新，不刷新视图
        if (deviceCount == lastCount && mData != null && isResourceNotChange(mData!!, result)) {
            // Nothing changed, so the views stay as they are, but the newer list is still stored
            // so later tab selections read the fresh objects.
            lastCount = deviceCount
            mData = result
            return
        }

        // Both values are stored before the rebuild, so the next call compares against this input.
        lastCount = deviceCount
        mData = result

        // One title per group, formed from deviceTitle plus "的场景"; the number of titles equals
        // result.size.
        val arrayStr = ArrayList<String>()
        result.forEach {
            arrayStr.add(it.deviceTitle + "的场景")
        }

        // Old tabs are cleared on every rebuild, including when the layout then uses the header
        // title instead of tabs.
        mTabLayout.removeAllTabs()
        // 单个Tab
        if (arrayStr.size == 1) {
            // One group: a plain header replaces the tabs, and the header reads "我的场景" when there
            // is a single device, or else the group title.
            visibility = View.VISIBLE
            mTvMySceneName.visibility = View.VISIBLE
            mTabLayout.visibility = View.GONE

            if (deviceCount == 1) {
                mTvMySceneName.text = "我的场景"
            }else {
                mTvMySceneName.text = arrayStr.get(0)
            }

            // In the single-group case onTabChange is not sent; only tab selections notify the
            // listener.
            mAdapter.setNewData(mData!![0].sceneList)
            return
            // 两个Tab合并Tab
        } else if (arrayStr.size == 2 && deviceCount == 2) {
            // With exactly two groups and two devices, each group's deviceTitle is mapped to a
            // DeviceInfoEnum to read its category.
            val deviceType1 =
                DeviceInfoEnum.getEnumByProductType(mData!![0].deviceTitle)
            val deviceType2 =
                DeviceInfoEnum.getEnumByProductType(mData!![1].deviceTitle)
            val categoryDeviceType1 = deviceType1.category
            val categoryDeviceType2 = deviceType2.category

            // 洗碗机与集成灶各一台时合并显示
            if (arrayStr.size == 2
                && ((categoryDeviceType1 == "洗碗机" && categoryDeviceType2 == "集成灶")
                        || (categoryDeviceType1 == "集成灶" && categoryDeviceType2 == "洗碗机"))
            ) {


                // One "洗碗机" and one "集成灶" in either order: both scene lists go into a single list
                // under the "我的场景" header, with the first group's scenes first.
                visibility = View.VISIBLE
                mTvMySceneName.visibility = View.VISIBLE
                mTvMySceneName.text = "我的场景"
                mTabLayout.visibility = View.GONE
                val devices = ArrayList<SmartSceneEntity>()
                devices.addAll(mData!![0].sceneList)
                devices.addAll(mData!![1].sceneList)
                mAdapter.setNewData(devices)
            } else {
                // 两个Tab
                showTabView(arrayStr)
            }
            // 多个Tab
        } else if (arrayStr.size != 0 && deviceCount != 0) {
            // Reached when there are two groups with a device count other than 2, or three or more
            // groups; e.g. two groups and deviceCount 3 show as tabs.
            showTabView(arrayStr)
        } else {
            // An empty result or a zero device count hides the whole view; mData still holds the
            // empty input.
            visibility = View.GONE
        }
    }


    /**
     * Switches to tab mode, adds one custom tab per title, and selects the first tab; callers
     * clear old tabs first.
     */
    fun showTabView(arrayStr: ArrayList<String>) {

        visibility = View.VISIBLE
        mTvMySceneName.visibility = View.GONE
        mTabLayout.visibility = View.VISIBLE

        // The first tab is pre-styled as selected so it looks right before any selection callback
        // fires.
        arrayStr.forEachIndexed { index, text ->
            binding@ run {
                // 创建 Tab 的自定义样式view
                val tabView = mTabLayout.newTab()
                // The tab layout's underline view is hidden, so only text size and color mark the
                // selected tab.
                tabView.setCustomView(R.layout.view_tabitem_12)
                tabView.customView!!.findViewById<TextView>(R.id.tv_tab).text = text
                // 默认第一个Tab选中
                if (index == 0) {
                    tabView.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 16F
                    tabView.customView!!.findViewById<TextView>(R.id.tv_tab)
                        .setTextColor(resources.getColor(R.color.color_white))
                } else {
                    tabView.customView!!.findViewById<TextView>(R.id.tv_tab).textSize = 12F
                    tabView.customView!!.findViewById<TextView>(R.id.tv_tab)
                        .setTextColor(resources.getColor(R.color.color_A5A5A5))
                }
                tabView.customView!!.findViewById<View>(R.id.iv_line).visibility = View.GONE
                mTabLayout.addTab(tabView)
            }
        }
        // Selecting tab 0 loads its scenes through the listener and sends onTabChange, if
        // TabLayout treats the selection as new; if tab 0 is already selected, onTabReselected
        // runs and does nothing.
        mTabLayout.getTabAt(0)?.select()
    }


    // 比较两次的数据是否一致
    private fun isResourceNotChange(
        oldData: ArrayList<SmartSceneEntityNew>, newData: ArrayList<SmartSceneEntityNew>
    ): Boolean {
        // All scenes are flattened across groups, and null sceneLists are skipped, so the check
        // ignores how scenes are split into groups.
        val dataOld: ArrayList<SmartSceneEntity> = ArrayList()
        val dataNew: ArrayList<SmartSceneEntity> = ArrayList()

        oldData.forEach {
            it.sceneList?.let { sceneList -> dataOld.addAll(sceneList) }
        }
        newData.forEach {
            it.sceneList?.let { sceneList -> dataNew.addAll(sceneList) }
        }
        // 比较数据缓存
        if (dataOld.size != dataNew.size) {
            // A different total scene count always counts as changed.
            return false
        }

        // Two empty flattened lists count as unchanged.
        val nullList = dataOld.size
        if (nullList == 0) return true

        // Compares scenes pairwise by position, so the same scenes in a new order count as
        // changed.
        for (i: Int in 0 until nullList)
            try {
                val item1 = dataOld[i]
                val item2 = dataNew[i]
                // A pair matches when the titles are equal and compareSceneAction finds the
                // sceneUser fields equal.
                if (item1.title.equals(item2.title)
                    && compareSceneAction(item1.sceneUser, item2.sceneUser)
                )
                    continue
                else
                    return false
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        return true
    }

    // 比较场景的动作配置是否有发生改变
    private fun compareSceneAction(oldScene: SceneUser?, newScene: SceneUser?): Boolean {
        // Each field is compared with null mapped to an empty string, so a null sceneUser equals
        // one whose JSON and instruction fields are all null or empty.
        val configJson1 = oldScene?.configJson ?: ""
        val configJson2 = newScene?.configJson ?: ""
        if (configJson1 != configJson2) {
            return false
        }
        val configJsonWasher1 = oldScene?.configJsonWasher ?: ""
        val configJsonWasher2 = newScene?.configJsonWasher ?: ""
        if (configJsonWasher1 != configJsonWasher2) {
            return false
        }
        val instructJson1 = oldScene?.instructJson ?: ""
        val instructJson2 = newScene?.instructJson ?: ""
        if (instructJson1 != instructJson2) {
            return false
        }
        val instructJsonWasher1 = oldScene?.instructJsonWasher ?: ""
        val instructJsonWasher2 = newScene?.instructJsonWasher ?: ""
        if (instructJsonWasher1 != instructJsonWasher2) {
            return false
        }
        val instructString1 = oldScene?.instructString ?: ""
        val instructString2 = newScene?.instructString ?: ""
        if (instructString1 != instructString2) {
            return false
        }

        // 比较场景开关状态
        val openLight1 = oldScene?.isOpen ?: 0
        // A missing switch state counts as 0, so null and isOpen 0 compare equal, while 1 against
        // null counts as changed.
        val openLight2 = newScene?.isOpen ?: 0
        return openLight1 == openLight2
    }

    /**
     * Scans the bound devices' categories: returns 3 if both "集成灶" and "洗碗机" are present, 1 for
     * "集成灶" only, 2 for "洗碗机" only, and 0 for neither.
     */
    private fun getBindDeviceType(list: List<BindDeviceInfo>): Int {
        var isHasHood = false
        var isHasStove = false
        // Each productKey maps to a DeviceInfoEnum; any other category leaves both flags as they
        // were.
        list.forEach {
            val device =
                DeviceInfoEnum.getEnumByValue(it.productKey)
            if ("集成灶" == device.category) {
                isHasStove = true
            } else if ("洗碗机" == device.category) {
                isHasHood = true
            }
        }
        return if (isHasStove && isHasHood) {
            3
        } else if (isHasStove && !isHasHood) {
            1
        } else if (!isHasStove && isHasHood) {
            2
        } else {
            // 不存在 烟灶联动，洗碗机，烟灶
            0
        }
    }

    /**
     * Logs SMART_SCENE_SETTING_ENTER, then opens the detail page for the scene through ARouter,
     * with the scene ids in the bundle.
     */
    private fun gotoDetail(data: SmartSceneEntity) {
        val bundle = Bundle()
        // With no sceneUser the userSceneId is sent as 0, while sceneId always comes from the
        // scene itself.
        bundle.putInt("userSceneId", data.sceneUser?.id ?: 0)
        bundle.putInt("sceneId", data.id)
        val map = HashMap<String, String>()
        map.put("userId", UserLocalDataUtil.getUserId())
        map.put("sceneName", data.title ?: "")
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_ENTER", map)
        val code = data.code
        // The HOOD_CLOSE, STOVE_LIGHT and HOOD_STOVE_AUTO codes open the auto-run page; every
        // other code opens the one-key-run page.
        if (code == SceneManageEnum.HOOD_CLOSE.code
            || code == SceneManageEnum.STOVE_LIGHT.code
            || code == SceneManageEnum.HOOD_STOVE_AUTO.code
        ) {
            ARouter.getInstance().build("/dev/template/autorun")
                .with(bundle)
                .navigation()
        } else {
            ARouter.getInstance().build("/dev/template/onekeyrun")
                .with(bundle)
                .navigation()
        }
    }

    /**
     * Replaces the shown scenes directly, without touching mData, the tabs or the change-detection
     * state.
     */
    fun refreshData(dataList: ArrayList<SmartSceneEntity>) {
        mAdapter.setNewData(dataList)
    }

    /**
     * Replaces a single card; positions at or beyond the current list size are ignored.
     */
    fun refreshItem(position: Int, data: SmartSceneEntity) {
        if (position < mAdapter.data.size) {
            mAdapter.setData(position, data)
        }
    }

    // 根据场景数据判定操作按钮的展示情况
    private fun showActionView(
        tvAction: View,
        tvExecute: View,
        tvSwitch: View,
        data: SmartSceneEntity
    ) {
        // All three views start hidden, so at most one ends up visible.
        tvAction.visibility = View.GONE
        tvExecute.visibility = View.GONE
        tvSwitch.visibility = View.GONE

        // No sceneUser shows the action view; otherwise type 0 shows execute, type 1 shows the
        // switch, and any other type leaves all three hidden.
        if (data.sceneUser == null) {
            tvAction.visibility = View.VISIBLE
        } else if (data.sceneUser != null && data.type == 0) {
            tvExecute.visibility = View.VISIBLE
        } else if (data.sceneUser != null && data.type == 1) {
            tvSwitch.visibility = View.VISIBLE
        }
    }

    /**
     * Must be called before the user can click a card button or select a tab.
     */
    fun setListener(listener: OnMySceneListener) {
        mListener = listener
    }

}
