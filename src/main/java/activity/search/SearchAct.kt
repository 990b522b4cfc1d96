package activity.search

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils
import view.MySearchView
import view.OnSearchListener

/**
 * After-sales search entry: a search box and the search history. "model" (0 manuals, 1 videos,
 * 2 self fault check; a string when it comes from a link) picks the result page.
 */
@Route(path = "/aftersales/search")
class SearchAct : BizViewExtraActivity<SearchPresenter>(), SearchContract.View {

    private lateinit var mSearchView: MySearchView
    private var mHistoryViews: FlowLayout? = null
    private var mClHistory: View? = null

    private val mItemClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            presenter.startSearch(v?.tag as String)
        }
    }

    override fun getContentLayoutId() = R.layout.activity_aftersales_search

    override fun createPresenter() = SearchPresenter(this)

    override fun initContentView(root: View?) {
        super.initContentView(root)
        presenter.model = intent.extras?.get("model")?.toString()?.toIntOrNull() ?: 0
        mSearchView = MySearchView(this)
        viewExtras.titleBar.setCustomView(mSearchView)
        mSearchView.setHint(if (presenter.model == 2) "搜索故障问题" else "搜索说明书、视频")
        mHistoryViews = findViewById(R.id.fl_history)
        mClHistory = findViewById(R.id.cl_history_search)
        mHistoryViews?.setHorizontalSpacing(SizeUtils.dp2px(10f))
        mHistoryViews?.setVerticalSpacing(SizeUtils.dp2px(10f))
        findViewById<View>(R.id.ib_delete).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.deleteHistory()
            }
        })
        mSearchView.addSearchListener(object : OnSearchListener {
            override fun onCancel() {
                viewExtras.keyBoardView.hiddenKeyboard()
                finish()
            }

            override fun onClean() {
            }

            override fun onSearch(key: String) {
                if (key.trim().isEmpty()) {
                    ToastHelper.toast("搜索不能为空")
                    return
                }
                viewExtras.keyBoardView.hiddenKeyboard()
                presenter.startSearch(key.trim())
            }
        })
    }

    override fun showHistorySearch(result: ArrayList<String>) {
        mHistoryViews?.removeAllViews()
        mClHistory?.visibility = if (result.isEmpty()) View.GONE else View.VISIBLE
        for (key in result) {
            val item = TextView(this)
            item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(27f))
            item.gravity = Gravity.CENTER_VERTICAL
            item.setPadding(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0)
            item.setBackgroundResource(R.drawable.mall_bg_raduis_gray)
            item.text = key
            item.tag = key
            item.setTextColor(resources.getColor(R.color.hxr_font_color_3))
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            item.setOnClickListener(mItemClickListener)
            mHistoryViews?.addView(item)
        }
    }

    /**
     * The result pages close with RESULT_OK when their cancel button is pressed: the search is
     * left then as well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        const val REQUEST_RESULT = 0x51
    }
}
