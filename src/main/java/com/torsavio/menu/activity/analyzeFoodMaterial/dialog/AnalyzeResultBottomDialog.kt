/*
 * Shows recognized keywords in a bottom sheet that switches between a cookbook result panel and a
 * Baidu web search, both hosted in the dialog's own child fragment container. The caller passes
 * keywords and device identifiers through setData before the dialog is created, and
 * onSaveInstanceState and onCreate carry them across recreation. onCreateDialog inflates the
 * layout, wires the views in initContentView, opens the menu tab with the original keywords in
 * initData, then sizes the sheet against the screen height. Tab clicks and searches build a new
 * fragment with arguments and hand it to switchFragment, which hides the previous one.
 * isMenuSelect and lastSearchWord record the active tab and the last non-empty query, so a search
 * lands on whichever tab is showing.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tortelin.mylibrary.web.BaiduSearchWebViewFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.torsavio.menu.R
import com.torsavio.menu.activity.analyzeFoodMaterial.fragment.OcrCookMenuFragment

class AnalyzeResultBottomDialog  : BottomSheetDialogFragment() {
    /**
     * Keywords for the menu tab; lateinit, so setData or a restored bundle must fill it before
     * initData reads it.
     */
    private lateinit var mKeywords: ArrayList<String>
    private lateinit var mIotId: String
    private lateinit var mProductKey: String
    private lateinit var mDeviceType: String


    private var mActivity: FragmentActivity? = null
    /**
     * Assigned in onCreateDialog, so it stays null until the dialog is first created.
     */
    var behavior: BottomSheetBehavior<ViewGroup>? = null
    /**
     * True while the menu tab is active; setTabSearchSelect uses it to choose between the menu and
     * the web tab.
     */
    private var isMenuSelect = true
    /**
     * Last non-empty trimmed query; while it is empty, returning to the menu tab shows the
     * original keywords instead of a search.
     */
    private var lastSearchWord = ""

    private lateinit var mFragmentContainer: FrameLayout
    private lateinit var mClose: ImageButton
    private lateinit var mEtSearch: EditText
    private lateinit var mTvSearchBtn: TextView
    private lateinit var mTvSelectMenu: TextView
    private lateinit var mTvSelectBaidu: TextView
    /**
     * Starts as a plain Fragment that is never added, so the type check in switchFragment skips
     * hiding it on the first switch.
     */
    private var currentFragment:Fragment=Fragment()



    // 获取屏幕大小（context 必须是 FragmentActivity）
    private fun getScreenSize(context: Context?): Point {
        val windowManager = (context as FragmentActivity).windowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        return point
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context?): Int {
        return getScreenSize(context).y
    }

    fun setData(list:ArrayList<String>,iotId: String, productKey: String, deviceType: String){
        mIotId = iotId
        mKeywords = list
        mProductKey = productKey
        mDeviceType = deviceType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when the bundle holds the keywords key, which onSaveInstanceState writes
        // only after setData has run; missing strings fall back to empty.
        if (savedInstanceState != null && savedInstanceState.containsKey("keywords")) {
            mKeywords = savedInstanceState.getStringArrayList("keywords") ?: ArrayList()
            mIotId = savedInstanceState.getString("iotId") ?: ""
            mProductKey = savedInstanceState.getString("productKey") ?: ""
            mDeviceType = savedInstanceState.getString("deviceType") ?: ""
        }
        val style = STYLE_NORMAL
        val theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen
        setStyle(style, theme)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mKeywords.isInitialized) {
            outState.putStringArrayList("keywords", mKeywords)
            outState.putString("iotId", mIotId)
            outState.putString("productKey", mProductKey)
            outState.putString("deviceType", mDeviceType)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This runs before super.onCreateDialog, so the dialog is built with the transparent
        // bottom sheet theme rather than the theme set in onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetStyle)
        val dialog = super.onCreateDialog(savedInstanceState)
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_analyze_result_bottom, null, false)
        // initData must follow initContentView because it uses mTvSelectMenu, mTvSelectBaidu and
        // mClose, which are assigned there.
        initContentView(view)
        initData()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        // After setContentView, the view's parent is the sheet container supplied by the dialog;
        // clearing its background leaves only the inflated layout visible.
        var parent = view.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))

        // 设置behavior
        val group = view.parent as ViewGroup
        val behavior = BottomSheetBehavior.from(group)
        this.behavior = behavior

        // Integer math divides first: a 1920 px screen gives 1920 / 4 = 480, times 3 = 1440 px
        // peek, and a 1923 px screen also gives 1440.
        behavior.setPeekHeight(getScreenHeight(activity) / 4 * 3)
        this.behavior!!.setHideable(true)
        this.behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Keeps the container height in step with the state: full screen when expanded, and
            // the same three-quarter value as the peek when collapsed; other states leave it
            // unchanged.
            override fun onStateChanged(view: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    var params = group.layoutParams
                    params.height = getScreenHeight(activity)
                    group.layoutParams = params
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    var params = group.layoutParams
                    params.height = getScreenHeight(activity) / 4 * 3
                    group.layoutParams = params
                }
            }

            override fun onSlide(view: View, slideOffset: Float) {

            }
        })

        // The container starts at full screen height while the sheet first shows at its peek
        // height.
        var params1 = group.layoutParams
        params1.height = getScreenHeight(activity)
        group.layoutParams = params1
        return dialog
    }


    fun initContentView(view: View) {
        mClose = view.findViewById<ImageButton>(R.id.iv_close)
        mEtSearch = view.findViewById<EditText>(R.id.et_input)
        mTvSearchBtn = view.findViewById<TextView>(R.id.tv_search)
        mTvSelectMenu = view.findViewById<TextView>(R.id.tv_select_menu)
        mTvSelectBaidu = view.findViewById<TextView>(R.id.tv_select_baidu)
        mFragmentContainer = view.findViewById<FrameLayout>(R.id.fragment_container)

        mTvSearchBtn.setOnClickListener{setTabSearchSelect()}
        // Keyboard search action: an empty query shows a toast and returns false, so the action is
        // not consumed; otherwise setTabSearchSelect reads the field again.
        mEtSearch.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                val search = mEtSearch.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(search)) {
                    ToastHelper.toast("搜索不能为空")
                    return@setOnEditorActionListener false
                }
                setTabSearchSelect()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Reopening the menu tab replays the last search as a one-item list with isSearch true, or
        // passes the original keywords when nothing was searched.
        mTvSelectMenu.setOnClickListener{
            isMenuSelect = true
            if(TextUtils.isEmpty(lastSearchWord)){
                setTabMenuSelect(false,mKeywords)
            }else{
                var searchKey = ArrayList<String>()
                searchKey.add(lastSearchWord)
                setTabMenuSelect(true,searchKey)
            }
        }
        // The web tab opens with an empty keyword here, not with lastSearchWord.
        mTvSelectBaidu.setOnClickListener{
            isMenuSelect = false
            setTabBaiduSelect("")
        }
    }


    private fun initData() {
        isMenuSelect = true
        setTabMenuSelect(false,mKeywords)
        mClose.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Shared by the search button and the keyboard action; it trims again and records the query
     * before picking the tab. Example: "  tofu " becomes "tofu", is stored in lastSearchWord and
     * is sent to the menu tab as ["tofu"].
     */
    private  fun setTabSearchSelect(){
        val search = mEtSearch.text.toString().trim()
        if (TextUtils.isEmpty(search)) {
            ToastHelper.toast("搜索内容不能为空")
        }else{
            lastSearchWord = search
            if(isMenuSelect){
                var searchKey = ArrayList<String>()
                searchKey.add(search)
                setTabMenuSelect(true,searchKey)
            }else{
                setTabBaiduSelect(search)
            }
        }
    }

    /**
     * Builds a new OcrCookMenuFragment on each call, passing the device identifiers, the keywords
     * under "Keywords" and the isSearch flag as arguments.
     */
    fun setTabMenuSelect(isSearch:Boolean,keywords:ArrayList<String>){
        mTvSelectMenu.isSelected=true
        mTvSelectBaidu.isSelected=false
        var fragment = OcrCookMenuFragment()
        var bundle =  Bundle()
        bundle.putString("iotId",mIotId)
        bundle.putString("productKey",mProductKey)
        bundle.putString("deviceType",mDeviceType)
        bundle.putSerializable("Keywords",keywords)
        bundle.putBoolean("isSearch",isSearch);
        fragment.arguments = bundle
        switchFragment(fragment)
    }

    /**
     * 百度搜索
     */
    fun setTabBaiduSelect(keyWord:String){
        mTvSelectMenu.isSelected=false
        mTvSelectBaidu.isSelected=true
        var fragment = BaiduSearchWebViewFragment()
        var bundle =  Bundle()
        // The base search address and the keyword go in as separate arguments.
        bundle.putString("url","https://www.baidu.com/s?wd=")
        bundle.putString("keyWord",keyWord)
        bundle.putBoolean("showProgress",true)
        fragment.arguments = bundle
        switchFragment(fragment)
    }

    /**
     * 切换fragment
     */
    private fun switchFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Only these two tab types are hidden, which leaves out the initial placeholder.
        if(currentFragment is BaiduSearchWebViewFragment || currentFragment is OcrCookMenuFragment){
            transaction.hide(currentFragment)
        }
        // Both callers here pass a freshly created fragment, so the add branch runs and earlier
        // tab fragments stay in the child manager, hidden.
        if (!fragment.isAdded) {
            transaction.add(R.id.fragment_container, fragment)
        } else {
            transaction.show(fragment)
        }
        // commit is asynchronous, but currentFragment is updated right away so the next switch
        // hides this fragment.
        transaction.commit()
        currentFragment=fragment
    }

}
