/*
 * Shows a list of quick-menu entries as a three-column staggered grid inside an inflated
 * constraint layout. Each constructor inflates the layout, finds the RecyclerView and attaches a
 * BaseQuickAdapter that binds each entry to an image, a name and a mode-plus-temperature label.
 * The grid does not scroll on its own. setData replaces the adapter's items. A tap on a cell is
 * passed to whatever OnItemClickListener is current at that moment.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.QuickMenuEntity
import com.renlano.huofen.util.SizeUtils
import java.util.ArrayList

class ConvenientMenuListView :ConstraintLayout {

    private val mRvMenu:RecyclerView
    /**
     * Holds the list last given to setData. It is still null when a constructor builds the
     * adapter, so the grid starts with no items until setData runs.
     */
    private var mData:ArrayList<QuickMenuEntity>?=null
    private val mAdapter:BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>
    /**
     * Read when a tap happens, not when a row is bound. A listener set through
     * setItemClickListener after rows are bound therefore still gets their clicks, and while it is
     * null a tap does nothing.
     */
    internal var mListener:OnItemClickListener?=null

    /**
     * All three constructors repeat the same inflate, adapter, layout manager and divider setup,
     * so a change to one must be copied to the other two.
     */
    constructor(context: Context) :super(context){
        inflate(context, R.layout.view_ocr_convenient_menu_list,this)
        mRvMenu=findViewById(R.id.rv_menu)
        mAdapter=object :BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>(R.layout.view_convenient_menu_list_item,mData){
            // Fills one grid cell. A null entity leaves the cell's views untouched, so a reused
            // holder would keep whatever it showed before.
            override fun convert(helper: BaseViewHolder, entity: QuickMenuEntity?) {
                val ivImg=helper.getView<RatioImageView>(R.id.iv_img)
                val tvName=helper.getView<TextView>(R.id.tv_name)
                val tvMode=helper.getView<TextView>(R.id.tv_mode)
                if(entity!=null) {
                    tvName.text = entity.menuName
                    // Mode name and default temperature are joined with no space between them,
                    // e.g. modeName "Bake" and temperatureDefault 180 give "Bake180℃".
                    tvMode.text = "${entity.modeName}${entity.temperatureDefault}℃"
                    ImageUtils.showImageWithDefault(this@ConvenientMenuListView.context,ivImg,entity.icon)

                    // The click listener is set again on each bind. A reused holder therefore
                    // reports the entity it shows now, not one from an earlier position.
                    helper.itemView.setOnClickListener(object :OnMultiClickListener(){
                        override fun doClick(view: View?) {
                            if(mListener!=null){
                                mListener?.onClick(entity!!)
                            }
                        }
                    })

                }
            }
        }
        // Three columns laid out vertically, with vertical scrolling turned off. Any scrolling is
        // left to the views that contain this one.
        mRvMenu.layoutManager=object :StaggeredGridLayoutManager(3,RecyclerView.VERTICAL){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The span count of 3 must match the layout manager's column count. The gap is 11dp
        // converted to pixels.
        mRvMenu.addItemDecoration(StaggeredGridDividerItemDecoration(3,SizeUtils.dp2px(11f)))

        mRvMenu.adapter=mAdapter
    }

    constructor(context: Context,attributeSet: AttributeSet?) :super(context,attributeSet){
        inflate(context, R.layout.view_ocr_convenient_menu_list,this)
        mRvMenu=findViewById(R.id.rv_menu)
        mAdapter=object :BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>(R.layout.view_convenient_menu_list_item,mData){
            override fun convert(helper: BaseViewHolder, entity: QuickMenuEntity?) {
                val ivImg=helper.getView<RatioImageView>(R.id.iv_img)
                val tvName=helper.getView<TextView>(R.id.tv_name)
                val tvMode=helper.getView<TextView>(R.id.tv_mode)
                if(entity!=null) {
                    tvName.text = entity.menuName
                    tvMode.text = "${entity.modeName}${entity.temperatureDefault}℃"
                    ImageUtils.showImageWithDefault(this@ConvenientMenuListView.context,ivImg,entity.icon)

                    helper.itemView.setOnClickListener(object :OnMultiClickListener(){
                        override fun doClick(view: View?) {
                            if(mListener!=null){
                                mListener?.onClick(entity!!)
                            }
                        }
                    })

                }
            }
        }
        mRvMenu.layoutManager=object :StaggeredGridLayoutManager(3,RecyclerView.VERTICAL){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRvMenu.addItemDecoration(StaggeredGridDividerItemDecoration(3,SizeUtils.dp2px(11f)))

        mRvMenu.adapter=mAdapter
    }
    constructor(context: Context,attributeSet: AttributeSet ?,defStyle:Int) :super(context,attributeSet,defStyle){
        inflate(context, R.layout.view_ocr_convenient_menu_list,this)
        mRvMenu=findViewById(R.id.rv_menu)
        mAdapter=object :BaseQuickAdapter<QuickMenuEntity,BaseViewHolder>(R.layout.view_convenient_menu_list_item,mData){
            override fun convert(helper: BaseViewHolder, entity: QuickMenuEntity?) {
                val ivImg=helper.getView<RatioImageView>(R.id.iv_img)
                val tvName=helper.getView<TextView>(R.id.tv_name)
                val tvMode=helper.getView<TextView>(R.id.tv_mode)
                if(entity!=null) {
                    tvName.text = entity.menuName
                    tvMode.text = "${entity.modeName}${entity.temperatureDefault}℃"
                    ImageUtils.showImageWithDefault(this@ConvenientMenuListView.context,ivImg,entity.icon)

                    helper.itemView.setOnClickListener(object :OnMultiClickListener(){
                        override fun doClick(view: View?) {
                            if(mListener!=null){
                                mListener?.onClick(entity!!)
                            }
                        }
                    })

                }
            }
        }
        mRvMenu.layoutManager=object :StaggeredGridLayoutManager(3,RecyclerView.VERTICAL){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRvMenu.addItemDecoration(StaggeredGridDividerItemDecoration(3,SizeUtils.dp2px(11f)))

        mRvMenu.adapter=mAdapter
    }

    /**
     * Stores items in mData, then hands the adapter either a new empty list or items, depending on
     * whether items is empty.
     */
    fun setData(items:ArrayList<QuickMenuEntity>){
        mData=items
        // Empty input gives the adapter a new empty ArrayList instead of items, while a non-empty
        // list is handed over as given.
        if(mData?.isEmpty()!!){
            mAdapter.setNewData(ArrayList())
        }else {
            mAdapter.setNewData(mData)
        }
    }

    fun setItemClickListener(listener:OnItemClickListener){
        this.mListener=listener
    }
}
