/*
 * A bottom dialog that lists blind box scene categories in a vertical list. showDialog stores the
 * categories along with pid and id_2, then calls commitShow. initContentView builds the adapter
 * from the stored data, so showDialog has to run before the content view is created. Each row is a
 * BlindBoxCategoryRightItemView that receives its category, pid and id_2, and is handed the
 * dialog's listener.
 */
package com.torsavio.menu.dialog

import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.view.BlindBoxCategoryRightItemView

/**
 * @className: BlindBoxSceneDialog
 * @description: 盲盒场景选择弹窗
 **/
class BlindBoxSceneDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mRvList: RecyclerView
    private lateinit var mTitle: TextView
    private lateinit var mAdapter: BaseQuickAdapter<CookBookClassifyEntity, BaseViewHolder>
    /**
     * Null until showDialog runs. The adapter falls back to an empty list in that case.
     */
    private var data: ArrayList<CookBookClassifyEntity>? = null
    /**
     * pid and id_2 are passed unchanged to every row in convert.
     */
    private var pid: Int = 0
    private var id_2: Int = 0
    /**
     * Read when each row is bound. A null listener is not attached, so rows bound before it is set
     * keep no listener until they are bound again.
     */
    var listener: SelectSceneListener? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun g(): Int {
        return super.g()
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_blindbox_scene

    override fun initContentView(view: View?) {

        mRvList = findViewById(R.id.rv_list)
        mTitle = findViewById(R.id.tv_title)

        findViewById<View>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })

        // The adapter captures data when it is created, so assigning data later does not change
        // the list shown.
        mAdapter = object : BaseQuickAdapter<CookBookClassifyEntity, BaseViewHolder>(
            R.layout.view_blindbox_scene_item,
            data ?: emptyList()
        ) {
            override fun convert(helper: BaseViewHolder, item: CookBookClassifyEntity?) {
                // Null items are skipped and leave their row unbound.
                if (item != null) {
                    val view = helper.getView<BlindBoxCategoryRightItemView>(R.id.view_item)
                    if (listener != null) {
                        view.setSelectListener(listener!!)
                    }
                    view.setData(item, pid, id_2)
                }
            }
        }
        mRvList.adapter = mAdapter
        // A LinearLayoutManager without an orientation argument lays the rows out vertically.
        mRvList.layoutManager = LinearLayoutManager(context)
    }

    fun showDialog(
        activity: FragmentActivity,
        data: ArrayList<CookBookClassifyEntity>,
        pid: Int,
        id_2: Int
    ) {
        this.data = data
        this.pid = pid
        this.id_2 = id_2
        // The fields are assigned before commitShow so they are in place when initContentView
        // builds the adapter.
        commitShow(activity)
    }

    /**
     * Callback passed to every row view. It takes a SubListDTO of CookBookClassifyEntity.
     */
    interface SelectSceneListener {
        fun showItem(item: CookBookClassifyEntity.SubListDTO)
    }
}
