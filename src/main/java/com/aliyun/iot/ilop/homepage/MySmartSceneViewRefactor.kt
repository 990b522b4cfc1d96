/*
 * Shows the user's smart scenes as a horizontal card list inside a LinearLayout, grouped by
 * device, with a title that can open a device picker. The host passes data through initTabs.
 * initTabs stores the groups in mData and skips the rebuild when the count and scene contents are
 * unchanged. Otherwise it chooses between one merged list and per-device groups, and
 * isOneTypeScene records that choice and gates the picker opened from the title. Card taps route
 * to a detail template through ARouter, while execute buttons, switches and picker choices report
 * to the OnMySceneListener given to setListener. Each constructor builds the same views, adapter
 * and click handlers.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.homepage.view.SceneDeviceSelectPopWindow
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.CustomPopWindow
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.renlano.huofen.util.SizeUtils
import java.util.HashMap

/**
 * Extends LinearLayout so it can be declared in XML or created in code through any of its three
 * constructors; all state lives in the fields declared mid-class.
 */
class MySmartSceneViewRefactor : LinearLayout {

    /**
     * 比较两个场景的配置、指令和开关状态是否相同
     */
    private fun compareSceneAction(sceneUser: SceneUser?, sceneUser1: SceneUser?): Boolean {
        // Nulls are normalised before comparing: a null user or null text field counts as an empty
        // string, and a null isOpen counts as 0. So a missing sceneUser equals one whose JSON
        // fields are all null or empty and whose isOpen is 0. The result is true only if all six
        // pairs match.
        return (sceneUser?.configJson ?: "") == (sceneUser1?.configJson ?: "") &&
                (sceneUser?.configJsonWasher ?: "") == (sceneUser1?.configJsonWasher ?: "") &&
                (sceneUser?.instructJson ?: "") == (sceneUser1?.instructJson ?: "") &&
                (sceneUser?.instructJsonWasher ?: "") == (sceneUser1?.instructJsonWasher ?: "") &&
                (sceneUser?.instructString ?: "") == (sceneUser1?.instructString ?: "") &&
                (sceneUser?.isOpen ?: 0) == (sceneUser1?.isOpen ?: 0)
    }

    /**
     * 通过设备列表获取设备类型
     *
     * @return 1 集成灶，2 洗碗机，3 两者都有，0 都没有
     */
    private fun getBindDeviceType(beans: MutableList<BindDeviceInfo>): Int {
        var isOneHood = false
        var isMultiStove = false
        for (beans in beans) {
            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(beans.productKey)
            if ("集成灶" == deviceInfoEnum.category) {
                isMultiStove = true
            } else if ("洗碗机" == deviceInfoEnum.category) {
                isOneHood = true
            }
        }
        var deviceType: Int
        if (isMultiStove && isOneHood) {
            deviceType = 3
        } else if (isMultiStove && !isOneHood) {
            deviceType = 1
        } else if (!isMultiStove && isOneHood) {
            deviceType = 2
        } else {
            deviceType = 0
        }
        return deviceType
    }

    /**
     * 跳转到场景详情页面
     */
    private fun gotoDetail(entity: SmartSceneEntity) {
        // userSceneId falls back to 0 when the scene has no sceneUser, so the detail page gets 0
        // rather than a missing key; sceneId is always the entity's own id.
        val bundle = Bundle()
        bundle.putInt("userSceneId", entity.sceneUser?.id ?: 0)
        bundle.putInt("sceneId", entity.id)
        // Analytics payload for entering scene settings; a null title is sent as an empty string.
        val map = HashMap<String, String>()
        map["userId"] = UserLocalDataUtil.getUserId()
        map["sceneName"] = entity.title ?: ""
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_ENTER", map)
        // The hood-close, stove-light and hood-stove-auto codes open the automatic-run template;
        // every other code, including unknown ones, opens the one-key-run template. Both routes
        // receive the same bundle.
        if ((entity.code == SceneManageEnum.HOOD_CLOSE.code || entity.code == SceneManageEnum.STOVE_LIGHT.code) || entity.code == SceneManageEnum.HOOD_STOVE_AUTO.code) {
            ARouter.getInstance().build("/dev/template/autorun").with(bundle).navigation()
        } else {
            ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
        }
    }

    /**
     * True when the view shows one undivided list titled 我的场景: either a single group with
     * lastCount 1, or a dishwasher group merged with an integrated-stove group. False when it
     * shows one device group among others. The title's click handler opens the picker only while
     * this is false.
     */
    private var isOneTypeScene: Boolean = true

    /**
     * Entry point for new data; the lastCount argument is compared with the stored value and is
     * used with result.size to choose the layout. Example: lastCount 2 with one 集成灶 group and one
     * 洗碗机 group merges both into one list. Example: lastCount 3 with two groups of any categories
     * falls to the final branch, which shows the first group with the picker arrow.
     */
    fun initTabs(lastCount: Int, result: ArrayList<SmartSceneEntityNew>) {
        // 场景列表未变化时不需要刷新
        if (lastCount == this.lastCount) {
            // Returns early only when the count matches and the flattened scenes match title by
            // title and action by action. mData is still replaced, so the picker later sees the
            // newest objects, but the adapter is left untouched. On the first call mData is
            // uninitialised, so this never short-circuits.
            if (::mData.isInitialized && isResourceNotChange(mData, result)) {
                this.lastCount = lastCount
                mData = result
                return
            }
        }
        this.lastCount = lastCount
        mData = result
        // Builds one label per device group: the device title followed by 的场景. Only the list's
        // size and first element are used below.
        val arrayStr = ArrayList<String>()
        for (entity in result) {
            arrayStr.add(entity.deviceTitle + "的场景")
        }
        // Branch order matters: a single group is shown even when lastCount is 0, because this
        // check runs before the empty case.
        if (arrayStr.size == 1) {
            visibility = View.VISIBLE
            mTvMySceneName.visibility = View.VISIBLE
            // With lastCount 1 the generic 我的场景 title is used and the picker stays disabled.
            // Otherwise the group's own label is shown, but with only one group the mData.size > 1
            // check fails, so tapping the title still opens nothing.
            if (lastCount == 1) {
                isOneTypeScene = true
                showSceneName("我的场景", false)
            } else {
                isOneTypeScene = false
                showSceneName(arrayStr.get(0), false)
            }
            mAdapter.setNewData(mData.get(0).sceneList)
        } else if (arrayStr.size == 2 && lastCount == 2) {
            val deviceName1 = mData.get(0).deviceTitle
            // Categories are looked up from deviceTitle through getEnumByProductType, so the merge
            // below depends on device titles mapping to the expected product types.
            val deviceCategory1 = DeviceInfoEnum.getEnumByProductType(deviceName1).category
            val deviceName2 = mData.get(1).deviceTitle
            val deviceCategory2 = DeviceInfoEnum.getEnumByProductType(deviceName2).category
            // A dishwasher and an integrated stove, in either order, are shown together as one
            // list: the first group's scenes followed by the second's. Any other pair of
            // categories gets the grouped view.
            if (arrayStr.size == 2 &&
                    (("洗碗机" == deviceCategory1 && "集成灶" == deviceCategory2) ||
                            ("集成灶" == deviceCategory1 && "洗碗机" == deviceCategory2))) {
                isOneTypeScene = true
                showSceneName("我的场景", false)
                // 显示统一列表
                visibility = View.VISIBLE
                mTvMySceneName.visibility = View.VISIBLE
                mAdapter.setNewData(mData.get(0).sceneList + mData.get(1).sceneList)
            } else {
                showTabView(arrayStr)
            }
        } else if (arrayStr.size == 0 || lastCount == 0) { //如果没有数据也不显示
            // Hides the whole view, title and list included. Every other branch sets VISIBLE
            // again, so a later call with data brings the view back.
            visibility = View.GONE
        } else {
            // Covers three or more groups, and two groups whose lastCount is neither 2 nor 0.
            showTabView(arrayStr)
        }
    }

    /**
     * Replaces the visible cards directly without touching mData, lastCount or the title, so the
     * next initTabs comparison still uses the previously stored groups.
     */
    fun refreshData(dataList: ArrayList<SmartSceneEntity>) {
        mAdapter.setNewData(dataList)
    }

    /**
     * Updates one card in place; an index at or beyond the current list size is ignored rather
     * than thrown.
     */
    fun refreshItem(index: Int, data: SmartSceneEntity) {
        if (index < mAdapter.getData().size) {
            mAdapter.setData(index, data)
        }
    }

    /**
     * Must be called before the user taps an execute button or switch, or picks a device, because
     * those handlers read this lateinit listener.
     */
    fun setListener(listener: OnMySceneListener) {
        mListener = listener
    }

    /**
     * Callbacks to the host. onTabChange receives the index of the chosen device group in mData.
     * doAction receives the adapter position of a one-tap scene. doSwitch receives the position,
     * the entity and the Switch that was tapped for an automatic scene.
     */
    interface OnMySceneListener {
        fun onTabChange(index: Int)
        fun doAction(position: Int, entity: SmartSceneEntity?)
        fun doSwitch(position: Int, entity: SmartSceneEntity?, switch: Switch)
    }

    private fun showSelectDeviceScene() {
    }

    /**
     * Flattens every group's sceneList, in order, into one list each for the old and new data,
     * skipping null lists, then compares position by position. Differing totals return false, and
     * two empty totals return true. Example: old groups [A,B] + [C] and a new group [A,B,C] with
     * equal titles and actions count as unchanged, because grouping is not compared. Any exception
     * in the loop is printed and treated as a change.
     */
    private fun isResourceNotChange(olds: ArrayList<SmartSceneEntityNew>?, news: ArrayList<SmartSceneEntityNew>?): Boolean {
        val oldsList = ArrayList<SmartSceneEntity>()
        val newsList = ArrayList<SmartSceneEntity>()
        if (olds != null) {
            for (old in olds) {
                if (old.sceneList != null) {
                    oldsList.addAll(old.sceneList)
                }
            }
        }
        if (news != null) {
            for (newo in news) {
                if (newo.sceneList != null) {
                    newsList.addAll(newo.sceneList)
                }
            }
        }
        if (oldsList.size != newsList.size) {
            return false
        } else {
            val length = oldsList.size
            if (length == 0) {
                return true
            } else {
                try {
                    for (i in 0 until length) {
                        val oldScene = oldsList.get(i)
                        val newScene = newsList.get(i)
                        // Scenes are matched by position, so the same scenes in a different order
                        // count as a change.
                        if (!oldScene.title.equals(newScene.title)) //如果名称就变了
                        {
                            return false
                        } else if (!compareSceneAction(oldScene.sceneUser, newScene.sceneUser)) {
                            return false
                        }
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }
        }
    }

    /**
     * isShow true adds a 15dp down arrow at the end of the title to show that it opens the picker.
     * False clears all compound drawables, so switching back to a single list removes an arrow
     * left by an earlier grouped view.
     */
    private fun showSceneName(name: String?, isShow: Boolean) {
        UIUtils.setText(mTvMySceneName, name)
        if (isShow) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.refactor_icon_down_trange)
            drawable!!.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
            mTvMySceneName.setCompoundDrawables(null, null, drawable, null)
        } else {
            mTvMySceneName.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Opens a wrap-content picker anchored under the title, listing every group in mData. It reads
     * mData without a guard, so it must only run after initTabs; the title's click handler checks
     * this first.
     */
    fun showPopView() {
        val pop: SceneDeviceSelectPopWindow = SceneDeviceSelectPopWindow(context)
        pop.setData("", mData)
        val customPopWindow: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(context)
                .setView(pop)
                .size(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .create()
        pop.onPopupListener = (object : SceneDeviceSelectPopWindow.OnPopupListener {
            // Picking a group swaps the cards to that group's scenes and reports its position to
            // the listener. The popup is dismissed whether or not mData is initialised.
            override fun changeDevice(bean: SmartSceneEntityNew, position: Int) {
                if (::mData.isInitialized) {
                    mAdapter.setNewData(bean.sceneList)
                    mListener.onTabChange(position)
                }
                customPopWindow.dissmiss()
            }

            // A dismiss request from inside the picker closes the wrapping popup window.
            override fun dismiss() {
                customPopWindow.dissmiss()
            }
        })
        customPopWindow.showAsDropDown(mTvMySceneName, 0, 0, 0)
    }

    /**
     * Device groups from the last initTabs call, each holding its own sceneList; read by the
     * comparison, the picker and the title guard.
     */
    private lateinit var mData: ArrayList<SmartSceneEntityNew>
    /**
     * Count passed to the previous initTabs call; starts at -1 until the first call stores a real
     * value.
     */
    private var lastCount: Int = -1

    private val mRvList: RecyclerView
    /**
     * One adapter shared by every mode. Its data is replaced by initTabs, showTabView,
     * refreshData, refreshItem and the picker.
     */
    private val mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>
    private lateinit var mListener: OnMySceneListener
    /**
     * Title text view. It shows 我的场景 or a group label, carries the optional arrow and anchors the
     * picker.
     */
    private var mTvMySceneName: TextView
    private lateinit var mTvMore: TextView

    /**
     * Grouped mode: shows the first group's label with the arrow, enables the picker by clearing
     * isOneTypeScene, and loads the first group's scenes. The argument supplies only the label, so
     * its order must match mData.
     */
    fun showTabView(arrayStr: ArrayList<String>) {
        visibility = View.VISIBLE
        isOneTypeScene = false
        showSceneName(arrayStr.get(0), true)
        mAdapter.setNewData(mData.get(0).sceneList)
    }

    /**
     * 构造
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the cell layout into this LinearLayout; the child views looked up next exist
        // only after this call.
        inflate(context, R.layout.view_my_smart_scene_cell_refactor, this)
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mTvMySceneName = findViewById(R.id.tv_scene_name) as TextView
        mTvMore = findViewById(R.id.tv_more) as TextView
        // The more link opens the full scene list screen; the click body runs through
        // OnMultiClickListener's doClick.
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(context, MySmartSceneListActivity::class.java))
            }
        })

        // 初始化recycler view adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new_refactor) {
            // Binds one scene card; a null entity leaves the holder as it was last bound.
            public override fun convert(helper: BaseViewHolder, entity: SmartSceneEntity?) {
                if (entity == null) {
                    return
                }
                ImageUtils.showImageWithDefault(context, helper.getView<ImageView>(R.id.iv_mask), entity.iconNew)
                //title
                helper.getView<TextView>(R.id.tv_scene).setText(entity.title)
                //tip
                val m_instruction_tip = helper.getView<TextView>(R.id.tv_instruction)
                val m_execute_btn = helper.getView<ImageView>(R.id.tv_execute)
                val m_switch = helper.getView<Switch>(R.id.tv_action_switch)

                // The tip text falls back to entity.tip when the user's instructString is null or
                // empty; otherwise the user's instruction text replaces it.
                val sceneUser: SceneUser? = entity.sceneUser
                val instructString: String? = sceneUser?.instructString
                m_instruction_tip.setText(entity.tip)
                if (TextUtils.isEmpty(instructString)) {
                    m_instruction_tip.setText(entity.tip)
                } else {
                    m_instruction_tip.setText(instructString)
                }
                // Type 0 is a one-tap scene with an execute button, and type 1 is an automatic
                // scene with a switch. Each branch hides the other control because holder views
                // are recycled between scene types.
                if (entity.type == 0) {
                    //一键执行
                    m_switch.visibility = View.GONE
                    m_execute_btn.visibility = View.VISIBLE
                    m_execute_btn.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // adapterPosition is read at click time, so it reflects the card's
                            // current position after list changes.
                            mListener.doAction(helper.adapterPosition, entity)
                        }
                    })
                } else if (entity.type == 1) {
                    // switch，自动执行
                    m_execute_btn.visibility = View.GONE
                    m_switch.visibility = View.VISIBLE
                    m_switch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // The listener is notified first. Then an analytics event is logged
                            // with the user id and scene name, plus, when a sceneUser exists, the
                            // stove and washer device types and instruction JSON joined by spaces.
                            mListener.doSwitch(helper.adapterPosition, entity, v as Switch)
                            val map = HashMap<String, String>()
                            map["userId"] = UserLocalDataUtil.getUserId()
                            map["sceneName"] = entity.title ?: ""
                            val sceneUser: SceneUser? = entity.sceneUser
                            if (sceneUser != null) {
                                map["devType"] = " " + sceneUser.deviceType + "   " + sceneUser.deviceTypeWasher
                                map["instructionJson"] = " " + sceneUser.instructJson + "   " + sceneUser.instructJsonWasher
                            }
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_AUTO_SWITCH", map)
                        }
                    })
                    entity.sceneUser?.let {
                        // The switch state comes from isOpen, where only 1 means on.
                        m_switch.isChecked = it.isOpen == 1
                    }
                }
            }
        }

        // Horizontal, non-reversed list with a 7dp transparent gap between cards.
        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val itemDecoration: DividerItemWidthDecoration = DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(7f), R.color.transparent)
        itemDecoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDecoration)
        mRvList.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Tapping a card body opens its detail page; a null item is ignored.
                val entity: SmartSceneEntity? = mAdapter.getItem(position) as SmartSceneEntity?
                if (entity != null) {
                    gotoDetail(entity)
                }
            }
        })

        //tab
        val listener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(16f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_white))
                if (::mData.isInitialized && mData.size > tab.position) {
                    mAdapter.setNewData(mData.get(tab.position).sceneList)
                    mListener.onTabChange(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(12f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        mTvMySceneName.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The picker opens only for separate device groups, when there is more than one to choose from.
                if (!isOneTypeScene && ::mData.isInitialized && mData.size > 1) {
                    showPopView()
                }
            }
        })
    }

    /**
     * 构造
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same setup as the three-argument constructor, used when the view is inflated from XML
        // without a default style. Any change to the card binding or click handlers has to be
        // repeated in all three constructors.
        inflate(context, R.layout.view_my_smart_scene_cell_refactor, this)
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mTvMySceneName = findViewById(R.id.tv_scene_name) as TextView
        mTvMore = findViewById(R.id.tv_more) as TextView
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(context, MySmartSceneListActivity::class.java))
            }
        })

        // 初始化recycler view adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new_refactor) {
            public override fun convert(helper: BaseViewHolder, entity: SmartSceneEntity?) {
                if (entity == null) {
                    return
                }
                ImageUtils.showImageWithDefault(context, helper.getView<ImageView>(R.id.iv_mask), entity.iconNew)
                //title
                helper.getView<TextView>(R.id.tv_scene).setText(entity.title)
                //tip
                val m_instruction_tip = helper.getView<TextView>(R.id.tv_instruction)
                val m_execute_btn = helper.getView<ImageView>(R.id.tv_execute)
                val m_switch = helper.getView<Switch>(R.id.tv_action_switch)

                val sceneUser: SceneUser? = entity.sceneUser
                // The instruction text takes precedence over the static tip whenever it is
                // non-empty.
                val instructString: String? = sceneUser?.instructString
                m_instruction_tip.setText(entity.tip)
                if (TextUtils.isEmpty(instructString)) {
                    m_instruction_tip.setText(entity.tip)
                } else {
                    m_instruction_tip.setText(instructString)
                }
                if (entity.type == 0) {
                    //一键执行
                    m_switch.visibility = View.GONE
                    m_execute_btn.visibility = View.VISIBLE
                    m_execute_btn.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // Hands the one-tap scene and its current position to the host's
                            // doAction.
                            mListener.doAction(helper.adapterPosition, entity)
                        }
                    })
                } else if (entity.type == 1) {
                    // switch，自动执行
                    m_execute_btn.visibility = View.GONE
                    m_switch.visibility = View.VISIBLE
                    m_switch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            mListener.doSwitch(helper.adapterPosition, entity, v as Switch)
                            val map = HashMap<String, String>()
                            map["userId"] = UserLocalDataUtil.getUserId()
                            map["sceneName"] = entity.title ?: ""
                            val sceneUser: SceneUser? = entity.sceneUser
                            if (sceneUser != null) {
                                map["devType"] = " " + sceneUser.deviceType + "   " + sceneUser.deviceTypeWasher
                                map["instructionJson"] = " " + sceneUser.instructJson + "   " + sceneUser.instructJsonWasher
                            }
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_AUTO_SWITCH", map)
                        }
                    })
                    // An automatic scene without a sceneUser leaves the switch's checked state as
                    // it was.
                    entity.sceneUser?.let {
                        m_switch.isChecked = it.isOpen == 1
                    }
                }
            }
        }

        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val itemDecoration: DividerItemWidthDecoration = DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(7f), R.color.transparent)
        itemDecoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDecoration)
        mRvList.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val entity: SmartSceneEntity? = mAdapter.getItem(position) as SmartSceneEntity?
                if (entity != null) {
                    gotoDetail(entity)
                }
            }
        })

        //tab
        val listener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(16f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_white))
                if (::mData.isInitialized && mData.size > tab.position) {
                    mAdapter.setNewData(mData.get(tab.position).sceneList)
                    mListener.onTabChange(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(12f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        mTvMySceneName.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The picker opens only in grouped mode with more than one group, matching the
                // other constructors.
                if (!isOneTypeScene && ::mData.isInitialized && mData.size > 1) {
                    showPopView()
                }
            }
        })
    }

    /**
     * 构造
     */
    constructor(context: Context) : super(context) {
        // Code-only constructor with the same layout, adapter and handlers as the other two.
        inflate(context, R.layout.view_my_smart_scene_cell_refactor, this)
        mRvList = findViewById(R.id.rv_list) as RecyclerView
        mTvMySceneName = findViewById(R.id.tv_scene_name) as TextView
        mTvMore = findViewById(R.id.tv_more) as TextView
        mTvMore.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                context.startActivity(Intent(context, MySmartSceneListActivity::class.java))
            }
        })

        // 初始化recycler view adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_new_refactor) {
            public override fun convert(helper: BaseViewHolder, entity: SmartSceneEntity?) {
                if (entity == null) {
                    return
                }
                ImageUtils.showImageWithDefault(context, helper.getView<ImageView>(R.id.iv_mask), entity.iconNew)
                //title
                helper.getView<TextView>(R.id.tv_scene).setText(entity.title)
                //tip
                val m_instruction_tip = helper.getView<TextView>(R.id.tv_instruction)
                val m_execute_btn = helper.getView<ImageView>(R.id.tv_execute)
                val m_switch = helper.getView<Switch>(R.id.tv_action_switch)

                val sceneUser: SceneUser? = entity.sceneUser
                val instructString: String? = sceneUser?.instructString
                m_instruction_tip.setText(entity.tip)
                if (TextUtils.isEmpty(instructString)) {
                    m_instruction_tip.setText(entity.tip)
                } else {
                    m_instruction_tip.setText(instructString)
                }
                if (entity.type == 0) {
                    //一键执行
                    m_switch.visibility = View.GONE
                    m_execute_btn.visibility = View.VISIBLE
                    m_execute_btn.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // Hands the one-tap scene and its current position to the host's
                            // doAction.
                            mListener.doAction(helper.adapterPosition, entity)
                        }
                    })
                } else if (entity.type == 1) {
                    // switch，自动执行
                    m_execute_btn.visibility = View.GONE
                    m_switch.visibility = View.VISIBLE
                    m_switch.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            // The tapped Switch is passed on so the host can read or change its
                            // state.
                            mListener.doSwitch(helper.adapterPosition, entity, v as Switch)
                            val map = HashMap<String, String>()
                            map["userId"] = UserLocalDataUtil.getUserId()
                            map["sceneName"] = entity.title ?: ""
                            val sceneUser: SceneUser? = entity.sceneUser
                            if (sceneUser != null) {
                                map["devType"] = " " + sceneUser.deviceType + "   " + sceneUser.deviceTypeWasher
                                map["instructionJson"] = " " + sceneUser.instructJson + "   " + sceneUser.instructJsonWasher
                            }
                            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_CLICK_AUTO_SWITCH", map)
                        }
                    })
                    entity.sceneUser?.let {
                        m_switch.isChecked = it.isOpen == 1
                    }
                }
            }
        }

        mRvList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        val itemDecoration: DividerItemWidthDecoration = DividerItemWidthDecoration(context, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(7f), R.color.transparent)
        itemDecoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDecoration)
        mRvList.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val entity: SmartSceneEntity? = mAdapter.getItem(position) as SmartSceneEntity?
                if (entity != null) {
                    gotoDetail(entity)
                }
            }
        })

        //tab
        val listener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(16f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_white))
                if (::mData.isInitialized && mData.size > tab.position) {
                    mAdapter.setNewData(mData.get(tab.position).sceneList)
                    mListener.onTabChange(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextSize(12f)
                (tab.getCustomView()!!.findViewById<View>(R.id.tv_tab) as TextView).setTextColor(getResources().getColor(R.color.color_A5A5A5))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        mTvMySceneName.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The title opens the picker only in grouped mode and only with at least two
                // groups.
                if (!isOneTypeScene && ::mData.isInitialized && mData.size > 1) {
                    showPopView()
                }
            }
        })
    }
}
