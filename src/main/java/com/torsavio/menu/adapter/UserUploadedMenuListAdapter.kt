/*
 * Binds each user-uploaded menu entry into a list row and turns its checkStatus into how the row
 * looks and what its clicks do. convert sets the thumbnail, status tag, error hint, title and
 * time. It then attaches two click handlers: the more icon opens a ModifyManageDialog in share or
 * modify mode, and the row itself shows a toast or opens a page, depending on status. Dialog
 * choices pass through manageClickListener, which dismisses the dialog before forwarding the event
 * to clickItemListener, so the host sees modify, delete and share only after the dialog has
 * closed.
 */
package com.torsavio.menu.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookModifyManageEnum
import com.torsavio.menu.data.UserUploadedMenuItemEntity
import com.torsavio.menu.dialog.ModifyManageDialog

class UserUploadedMenuListAdapter: BaseQuickAdapter<UserUploadedMenuItemEntity,BaseViewHolder> {

    /**
     * Set by the host; while it is null, dialog choices just dismiss the dialog and go nowhere
     * else.
     */
    var clickItemListener: ModifyManageDialog.OnManageClickListener? = null

    constructor(data: List<UserUploadedMenuItemEntity>) : super(
        R.layout.view_item_contribute_my_cook,
        data
    )


    constructor() : super(R.layout.view_item_contribute_my_cook)

    /**
     * Replaced by a new dialog on every more-icon click, so only the most recently opened dialog
     * is referenced.
     */
    private var modifyManageDialog: ModifyManageDialog? = null

    /**
     * Cancel only dismisses; modify, delete and share dismiss first and then pass the same dialog
     * instance to clickItemListener.
     */
    private val manageClickListener= object : ModifyManageDialog.OnManageClickListener {
        override fun onModify(dialog: ModifyManageDialog) {
            dialog.dismiss()
            clickItemListener?.onModify(dialog)
        }

        override fun onDelete(dialog: ModifyManageDialog) {
            dialog.dismiss()
            clickItemListener?.onDelete(dialog)
        }

        override fun onCancel(dialog: ModifyManageDialog) {
            dialog.dismiss()
        }

        override fun onShare(dialog: ModifyManageDialog) {
            dialog.dismiss()
            clickItemListener?.onShare(dialog)
        }
    }

    override fun convert(helper: BaseViewHolder, item: UserUploadedMenuItemEntity?) {

        val ivState=helper.getView<ImageView>(R.id.iv_state)
        val tvState=helper.getView<TextView>(R.id.tv_state)
        val ivThumbPic=helper.getView<RatioImageView>(R.id.iv_thumb_pic)
        val ivMore=helper.getView<ImageView>(R.id.iv_more)
        val flHint=helper.getView<FrameLayout>(R.id.fl_hint)
        val tvHintError=helper.getView<TextView>(R.id.tv_hint_error)

        ImageUtils.showImageWithPlaceholder(
            mContext,ivThumbPic,item?.menuUrl,R.drawable.hxr_img_placeholder_common_midd)

        // Status 0 shows the blue tag and hides both the more icon and the error hint, so such
        // rows cannot open the dialog. Status 2 makes the tag INVISIBLE, which keeps its space,
        // and shows the more icon. Status 1 shows the red tag, the more icon and the hint filled
        // with feedBack.
        if (item?.checkStatus==0){
            ivState.visibility= View.VISIBLE
            tvState.visibility=View.VISIBLE

            ivMore.visibility=View.GONE
            flHint.visibility=View.GONE
            ivState.setImageResource(R.drawable.cookbook_tag_bg_blue)
            tvState.text="审核中"
        }else if(item?.checkStatus==2){//审核成功
            ivState.visibility=View.INVISIBLE
            tvState.visibility=View.INVISIBLE
            ivMore.visibility=View.VISIBLE
            flHint.visibility=View.GONE

        }else if(item?.checkStatus==1){//审核失败
            ivState.visibility=View.VISIBLE
            tvState.visibility=View.VISIBLE
            ivMore.visibility=View.VISIBLE
            flHint.visibility=View.VISIBLE
            tvHintError.text=item.feedBack
            ivState.setImageResource(R.drawable.cookbook_tag_bg_red)
            tvState.text="未通过"
        }

        //更多
        ivMore.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                modifyManageDialog = ModifyManageDialog()
                // The position is read when the icon is tapped, not when the row was bound, so it
                // matches the row's current place in the adapter. The item must be non-null here,
                // and mContext must be a FragmentActivity for initShow.
                modifyManageDialog?.setClickListener(
                    manageClickListener,
                    item!!,
                    helper.adapterPosition
                )
                // Status 2 opens the dialog in SHARE mode and status 1 in MODIFY mode; for any
                // other status the dialog is built but never shown.
                if (item?.checkStatus == 2) {//分享 审核通过
                    modifyManageDialog?.initShow(mContext as FragmentActivity, CookBookModifyManageEnum.SHARE)
                }
                else if (item?.checkStatus == 1) {  //修改删除   审核失败
                    modifyManageDialog?.initShow(mContext as FragmentActivity, CookBookModifyManageEnum.MODIFY)
                }
            }
        })

        helper.getView<TextView>(R.id.tv_title)?.setText(item?.name?:"")
        // Only an exactly empty name hides the title; a null name leaves it visible with the empty
        // text supplied by the elvis fallback above.
        if (item?.name==""){
            helper.getView<TextView>(R.id.tv_title).visibility= View.GONE
        }else{
            helper.getView<TextView>(R.id.tv_title).visibility= View.VISIBLE
        }
        helper.getView<TextView>(R.id.tv_time)?.setText(item?.updateTime ?: "")

        helper.itemView.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {

                // Status 0 only shows a toast, status 2 executes a route URI with item.id as
                // womId, and status 1 opens the upload page with the id passed in the extras map.
                if (item!!.checkStatus== 0){ // 提示 审核中
                    ToastHelper.toast("审核中")
                }else if (item.checkStatus== 2){ // 审核通过
                    RouterUtil.excuter("huofen://menu/myDetail?womId=${item.id}")
                }else if (item.checkStatus== 1){ // 审核失败
                    val map= HashMap<String,Any>()
                    map["id"]= item.id
                    RouterUtil.innerJumpPage("/menu/userupload/main",map, mContext, null)
                }
            }
        })
    }
}
