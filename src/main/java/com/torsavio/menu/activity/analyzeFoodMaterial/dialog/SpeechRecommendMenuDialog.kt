/*
 * Shows a full-screen dialog that lists recommended menu entries in a sideways-scrolling grid of
 * two rows. Each card shows an image, a title and the entry's first cooking mode. The caller
 * passes the list through setData or showDialog and a callback through setItemClickListener. The
 * list must be set before initAdapter runs, and the callback before the first click.
 * getContentLayoutId sets up the window. initContentView wires the close icon and calls
 * initAdapter, which binds each entry and sends clicks to the listener.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.data.ArithmeticS
import com.torsavio.menu.data.MenuParameterPO
import com.torsavio.menu.data.OcrSearchMenuEntity
import com.renlano.huofen.util.SizeUtils

class SpeechRecommendMenuDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private var mAdapter: BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>? = null
    /**
     * setData and showDialog replace this list. initAdapter gives the adapter the reference held
     * at that moment, so a list assigned later is not the one the adapter received.
     */
    private var mData: ArrayList<OcrSearchMenuEntity> = ArrayList()
    private lateinit var mRvContent: RecyclerView
    private lateinit var mIvClose: ImageView
    /**
     * This is lateinit, so an item or start-button click before setItemClickListener has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnItemClickListener

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        // This uses dialog!! and window!!, so it must only run once the dialog exists. Before
        // returning the layout it also sets up the window: no title bar, 45dp padding on the left
        // and right and 20dp on the top and bottom of the decor view, and a width and height that
        // match the parent.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.decorView?.setPadding(SizeUtils.dp2px(45f), SizeUtils.dp2px(20f), SizeUtils.dp2px(45f), SizeUtils.dp2px(20f))
        val wlp = window!!.attributes
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        return R.layout.fragment_speech_recommend_cook_menu
    }

    override fun initContentView(view: View?) {

        mRvContent = findViewById(R.id.rv_content) as RecyclerView

        mIvClose = findViewById(R.id.icon_close) as ImageView
        mIvClose.setOnClickListener { dismiss() }
        initAdapter()
        // Hides the status and navigation bars so the dialog fills the whole screen.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }


    fun setData(list: ArrayList<OcrSearchMenuEntity>) {
        mData = list
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    fun initAdapter() {

        mAdapter = object :
            BaseQuickAdapter<OcrSearchMenuEntity, BaseViewHolder>(R.layout.dialog_speech_cook_menu_list_item, mData) {
            override fun convert(helper: BaseViewHolder, entity: OcrSearchMenuEntity?) {
                val cardview = helper.getView<CardView>(R.id.cardview)
                val img = helper.getView<ImageView>(R.id.iv_img)
                val name = helper.getView<TextView>(R.id.tv_name)
                val tvMode = helper.getView<TextView>(R.id.tv_mode)
                var tvStartCook = helper.getView<TextView>(R.id.tv_start_cook)
                ImageUtils.showImageWithDefault(this@SpeechRecommendMenuDialog.context!!, img, entity?.headImg)

                // card width is 87% of the item height
                val height = helper.itemView.height
                // The height is 0 until the item view has been laid out, so on a first bind the
                // card keeps the size from its layout. For example, a 400px item gives a card
                // 348px wide.
                if (helper.itemView.height > 0) {
                    val layoutParams = LinearLayout.LayoutParams(height * 87 / 100, height)
                    cardview?.layoutParams = layoutParams
                }

                val menuParameter: MenuParameterPO? = entity?.menuParameterPO
                name?.text = entity?.title
                val arithmeticS: List<ArithmeticS>? = menuParameter?.arithmeticS
                val size = arithmeticS?.size ?: 0
                // Only the first mode entry is shown. With no entries, the mode text is cleared
                // and the start button is hidden.
                if (size > 0) {
                    val data = arithmeticS?.get(0)
                    // For example, modeName "Bake", temp 180 and time 20 render as "Bake | 180℃ |
                    // 20分钟". A null field prints as "null".
                    tvMode?.text = "${data?.modeName} | ${data?.temp}℃ | ${data?.time}分钟"
                    val isIntelligence = entity?.intelligence
                    // intelligence is unwrapped with !!, so an entity that has mode entries must
                    // carry a non-null value. INVISIBLE hides the button but keeps its layout
                    // space.
                    if (isIntelligence!!) {
                        tvStartCook?.visibility= View.VISIBLE
                    } else {
                        tvStartCook?.visibility= View.INVISIBLE
                    }
                } else {
                    tvMode?.text = ""
                    tvStartCook?.visibility= View.INVISIBLE
                }


                // The listeners are set again on every bind, so a recycled holder reports the
                // entity it now shows rather than an earlier one.
                helper.itemView.setOnClickListener {
                    mListener.itemClick(entity)
                }
                tvStartCook?.setOnClickListener {
                    mListener.startCook(entity)
                }
            }
        }
        // With a span count of 2 and horizontal orientation, items fill two rows and the list
        // scrolls sideways.
        val gridLayoutManager = GridLayoutManager(this@SpeechRecommendMenuDialog.context, 2)
        gridLayoutManager.setAutoMeasureEnabled(true)
        gridLayoutManager.orientation = GridLayoutManager.HORIZONTAL
        mRvContent.layoutManager = gridLayoutManager
        val itemDecoration =
            DividerItemWidthDecoration(this@SpeechRecommendMenuDialog.context, 1, SizeUtils.dp2px(20f), R.color.transparent)
        mRvContent.addItemDecoration(
            itemDecoration
        )
        mRvContent.setHasFixedSize(true)
        mRvContent.isNestedScrollingEnabled = false

        mRvContent.adapter = this.mAdapter
    }

    /**
     * Both callbacks can receive null, because convert passes on its nullable entity unchanged.
     */
    interface OnItemClickListener {
        fun itemClick(item: OcrSearchMenuEntity?)
        fun startCook(item: OcrSearchMenuEntity?)
    }

    fun showDialog(activity: FragmentActivity, list: ArrayList<OcrSearchMenuEntity>) {
        // Assigns the list before commitShow(activity), which follows the rule on mData that the
        // list be set before initAdapter runs.
        this.mData = list
        commitShow(activity)
    }

}
