/*
 * Shows a menu's user-made dishes as a horizontal card list, with a count label that opens the
 * full list and a publish button that opens the photo picker. Every constructor runs the init
 * block, which inflates the layout and wires the adapter and click handlers once. setData stores
 * the menu id and name, then hands the items to setContent, which switches between the list and
 * the empty layout. The click handlers read menuId and menuName only when tapped, so they use
 * whatever setData last stored.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.photopicker.PhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.RoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.renlano.huofen.util.SizeUtils

/**
 * 大家做
 */
class UserCookbookView : LinearLayout{

    /**
     * Null until setData runs; routes embed it through a string template, while the analytics
     * calls substitute an empty string.
     */
    private var menuId:String?=null
    private var menuName:String?=null
    private val itemClickListener = object:OnMultiClickListener(){
        override fun doClick(v: View?) {
        }
    }
    private val mEmptyLayout:LinearLayoutCompat
    private val mRvList:RecyclerView
    private val mTvCount:TextView
    private val mAdapter:BaseQuickAdapter<FeedItemEntity,BaseViewHolder>

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no primary constructor, this block runs after the super call in each secondary
     * constructor, so the val views are assigned here.
     */
    init {
        inflate(context, R.layout.view_usercook,this)
        mEmptyLayout = findViewById(R.id.layout_empty)
        mRvList = findViewById(R.id.rv_list)
        mTvCount = findViewById(R.id.tv_count)

        mAdapter = object : BaseQuickAdapter<FeedItemEntity,BaseViewHolder>(R.layout.view_cookbook_detail_user_cook){
            // Null items are skipped, so their row views are left unbound.
            override fun convert(holder: BaseViewHolder, item: FeedItemEntity?) {
                if (item != null) {
                    holder.setText(R.id.tv_cook_name, item?.title)
                    holder.setText(R.id.tv_user_name, item?.user?.nickname)
                    holder.getView<TextView>(R.id.tv_like_count)?.apply {
                        // The like count is hidden when it is zero, but its text is still set
                        // below.
                        visibility = if(item!=null&&item.likeCount!=0)
                            View.VISIBLE else View.GONE
                    }
                    holder.setText(R.id.tv_like_count, item?.likeCount.toString())
                    val ivLike = holder.getView<ImageView>(R.id.iv_like)
                    ivLike?.isSelected = item?.isLike?:false
                    val ivAvatar = holder.getView<RoundImageView>(R.id.iv_avatar)
                    ivAvatar?.setRadius(SizeUtils.dp2px(10f))
                    ImageUtils.showImageWithPlaceholder(context,ivAvatar,item?.user?.avatar,R.drawable.base_icon_avater_gray)

                    val ivThumb = holder.getView<ImageView>(R.id.iv_thumb)
                    ImageUtils.showImageWithMiddDefault(context,ivThumb,item?.image)
                    // A new listener is set on each bind and captures this row's item; menuId is
                    // read at click time, not at bind time.
                    holder.getView<View>(R.id.layout_item)?.setOnClickListener(object:OnMultiClickListener(){
                        override fun doClick(v: View?) {
                            RouterUtil.excuter("huofen://publish/productDetail?menuId=$menuId&detailId=${item?.id}&type=1")
                        }
                    })
                }
            }
        }
        // Cards scroll sideways, separated by a transparent decoration given 12 dp converted to
        // pixels.
        mRvList.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        mRvList.addItemDecoration(DividerItemWidthDecoration(context,0,SizeUtils.dp2px(12f),R.color.transparent))
        mRvList.adapter = mAdapter

        findViewById<View>(R.id.btn_submit).setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                //选择图片
                PhotoPickHelper.startPicker(context as FragmentActivity,PhotoPickHelper.REQUEST_CODE,PhotoPickHelper.MAX_IMG)
                val map = HashMap<String,String>()
                map["menuId"] = menuId?:""
                map["menuName"] = menuName?:""
                map["fromId"] = "1"//从详情入口进编辑页
                //埋点 菜谱详情 - 点击 - 详情页发布按钮
                MarsBuriedUtil.getInstance().onEventObjectWithUser(context,"MENU_DETAIL_PUBLISH_ENTER", map)
            }
        })
        mTvCount.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Opens the full list of dishes for the menu that setData last stored.
                RouterUtil.excuter("huofen://publish/peoplemadecook?menuId=$menuId",context)
                MarsBuriedUtil.getInstance().onEventObjectMenu(context, "PUBLISH_LIST_ENTER",menuId?:"",menuName?:"")
            }
        })
    }

    /**
     * 设置列表内容
     */
    fun setContent(feeds:ArrayList<FeedItemEntity>){
        // On an empty list the adapter is not updated, so its previous items stay in it, hidden
        // behind the empty layout.
        if(feeds.isEmpty()){
            mTvCount.visibility = View.GONE
            mRvList.visibility = View.GONE
            mEmptyLayout.visibility = View.VISIBLE
        }else{
            mTvCount.visibility = View.VISIBLE
            mRvList.visibility = View.VISIBLE
            mEmptyLayout.visibility = View.GONE
            mAdapter.setNewData(feeds)
        }
    }

    /**
     * 设置全部内容
     */
    fun setData(data:ResultListDTO<FeedItemEntity>,menuId:String,menuName:String){
        this.menuId = menuId
        this.menuName = menuName
        // The label uses the server total rather than the number of items passed, so a total of 25
        // with 10 items shows "25个作品".
        UIUtils.setText(mTvCount, "${data.total}个作品")
        // Runs after menuId and menuName are stored, so rows bound from this data route with the
        // current menu id.
        setContent(data.data)

    }
}
