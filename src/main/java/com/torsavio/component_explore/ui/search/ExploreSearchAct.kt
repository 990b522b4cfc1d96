/*
 * Shows the search input and chips for past queries. Pressing the keyboard's search action or
 * tapping a chip logs an event, opens ExploreSearchResultActivity with "from"=1 and the query
 * under "key", then finishes this screen. The presenter fills in the history through showHistory.
 * The delete button also goes through the presenter, which calls back into deleteHistory here;
 * that method asks for confirmation, clears the stored history and empties the chips. The keyboard
 * opens when the view is set up and is hidden on pause and on back.
 */
package com.torsavio.component_explore.ui.search

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.SPUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.renlano.huofen.util.UICompatUtils

class ExploreSearchAct : BizViewExtraActivity<ExploreSearchPresenter>(),ExploreSearchContract.View {
    private lateinit var mIvBack: ImageView
    /**
     * These views stay null until initContentView binds them. showHistory dereferences them with
     * !!, so it must not run before initContentView.
     */
    private var mHistoryViews: FlowLayout? = null
    private var mClHistory: ConstraintLayout? = null
    private var mBtDelete: ImageView? = null
    private var mCleanText:ImageView? = null
    private var mEtSearch:EditText? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_explore_search
    }

    override fun initContentView(view: View) {
        super.initContentView(view)

        viewExtras.titleBar.hideDefaultTitleBar()

        // Gives a white status bar with dark icons and a white navigation bar. fitsSystemWindows
        // keeps the layout out from under the system bars.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1f)
            .navigationBarColorInt(Color.WHITE)
            .fitsSystemWindows(true)
            .init()

        mIvBack = findViewById<ImageView>(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })

        mHistoryViews = findViewById<FlowLayout>(R.id.fl_history)
        mClHistory = findViewById<ConstraintLayout>(R.id.cl_history_search)
        mBtDelete = findViewById<ImageView>(R.id.ib_delete)
        mCleanText = findViewById<ImageView>(R.id.ib_clean)
        mEtSearch = findViewById<EditText>(R.id.et_input)

        mHistoryViews?.setHorizontalSpacing(DensityUtil.dip2px(12f))
        mHistoryViews?.setVerticalSpacing(DensityUtil.dip2px(12f))
        // Only the search IME action is handled here. Any other action returns false and is left
        // to the default handling.
        mEtSearch?.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                val keyWord = mEtSearch?.text.toString()
                // strip leading and trailing whitespace and control characters
                val realKey = keyWord.trim { it <= ' ' }
                // Input made only of whitespace, such as "  \n", trims to an empty string. It is
                // rejected with a toast, and the action is reported as unhandled.
                if (TextUtils.isEmpty(realKey)){
                    ToastHelper.toast("搜索不能为空")
                    return@setOnEditorActionListener false
                }

                val eventParams = hashMapOf<String,String>("searchText" to realKey.toString())
                // The event is logged with the trimmed text. A history-chip tap logs the same
                // event, so both ways into the results page are recorded alike.
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_RESULT_ENTER",eventParams)

                var intent = Intent(this, ExploreSearchResultActivity::class.java)
                var bundle = Bundle()
                // Both ways into the results screen put the same "from" and "key" extras in the
                // bundle.
                bundle.putInt("from",1)
                bundle.putString("key",realKey.toString())
                intent.putExtras(bundle)
                startActivity(intent)
                // Finishing here means that pressing Back on the results screen does not return to
                // this screen.
                this.finish()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        mEtSearch?.addTextChangedListener(object : CustomTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // The clear button shows only while the field holds text.
                mCleanText?.visibility = if (s.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })

        mBtDelete?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View?) {
                // The presenter sends this back to deleteHistory on the view, which shows the
                // confirmation dialog.
                presenter.deleteHistory()
            }
        })

        mCleanText?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View?) {
                // Clearing the text fires the watcher above, which hides this button again.
                mEtSearch?.setText("")
            }

        })

        viewExtras.keyBoardView.showKeyBoard(mEtSearch)

    }

    override fun onPause() {
        super.onPause()
        viewExtras.keyBoardView.hiddenKeyboard()
    }

    /**
     * The chips are rebuilt from scratch on every call. A null or empty list hides the whole
     * history block rather than leaving an empty header.
     */
    override fun showHistory(historys:ArrayList<String>?) {
        mHistoryViews!!.run {
            if (this.childCount > 0) {
                this.removeAllViews()
            }
            if (historys != null && historys.size != 0) {
                mClHistory!!.visibility = View.VISIBLE
                for (history in historys) {
                    addView(createItemView(history))
                }
            } else {
                mClHistory!!.visibility = View.GONE
            }
        }
    }

    /**
     * Builds one history chip. Its query is stored in the view tag, and mSearchItemClickListener
     * reads it back from there.
     */
    private fun createItemView(value: String): View {
        val textView = TextView(this)
        textView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(28f))
        textView.setLines(1)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(DensityUtil.dip2px(16f), 0, DensityUtil.dip2px(16f), 0)
        textView.background = UICompatUtils.getDrawable(this, R.drawable.explore_bg_gray)
        UIUtils.showText(textView, value)
        textView.tag = value
        textView.setTextColor(resources.getColor(R.color.hxr_font_color_3))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        textView.setOnClickListener(mSearchItemClickListener)
        return textView
    }

    override fun deleteHistory() {
        // The left button only dismisses the dialog. The right button also wipes the stored
        // history.
        HxrDialog.builder(this).setTitle("提示")
            .setContent("确认全部删除搜索历史?")
            .setLeftColorRes(R.color.hxr_color_primary)
            .setLeftClick { dialogInterface: DialogInterface?, which: Int ->
                dialogInterface?.dismiss()
            }
            .setRightColorRes(R.color.hxr_color_primary)
            .setRightClick { dialogInterface: DialogInterface?, which: Int ->
                dialogInterface?.dismiss()
                // The JSON history stored under "exploreSearchKey" is overwritten, so the next
                // resume in the presenter finds no saved entries.
                SPUtils.getInstance().setString("exploreSearchKey","")
                // Updates the screen right away instead of waiting for the next resume to reload
                // the history.
                showHistory(arrayListOf())
            }.show()
    }


    private val mSearchItemClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View) {
            // Assumes the tapped view carries a String tag, which createItemView sets on every
            // chip.
            val keyWord = v.tag as String
            val clickParams = hashMapOf<String,String>("searchText" to keyWord)
            // A chip tap logs two events: the click itself and then the entry into the results
            // page.
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SERACH_CLICK",clickParams)
            val enterParams = hashMapOf<String,String>("searchText" to keyWord)
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"EXPLORE_SEARCH_RESULT_ENTER",enterParams)
            var intent = Intent(this@ExploreSearchAct, ExploreSearchResultActivity::class.java)
            var bundle = Bundle()
            bundle.putInt("from",1)
            bundle.putString("key",keyWord)
            intent.putExtras(bundle)
            startActivity(intent)
            this@ExploreSearchAct.finish()
        }
    }

    override fun createPresenter(): ExploreSearchPresenter {
        return ExploreSearchPresenter(this)
    }
}
