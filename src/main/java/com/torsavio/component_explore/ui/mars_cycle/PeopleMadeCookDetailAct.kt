/*
 * Runs the detail screen for one feed item: it shows the item's pager, its hot comments, a list of
 * related feed items and a like checkbox, and sends every user action to the presenter. The
 * presenter answers through the Contract.View callbacks (showDetail, showRefreshComment, the like
 * and dislike callbacks), and each one writes into the views found in initContentView.
 * mSelectFeedItemDetailEntity, mSelectComment and mSelectReply together hold the target of the
 * next reply. Each click handler sets one of them and clears the other two. The soft-keyboard
 * listener resets the target to the detail item when the keyboard closes.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.FeedItemDetailEntity
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.photopicker.PicPreviewActivity
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.CommentListDTO
import com.torsavio.component_explore.entry.CommentReplies

/**
 * The ARouter annotation registers this screen so that other modules can open it by the path
 * "/publish/productDetail" instead of by class.
 */
@Route(path = "/publish/productDetail")
class PeopleMadeCookDetailAct : BizViewExtraActivity<PeopleMadeCookDetailPresenter>(), PeopleMadeCookDetailContract.View  {

    private var mHotCommentView: HotCommentView? = null
    private var mDetailVPView: DetailVPView? = null
    private var mPeopleMadeCookView: PeopleMadeCookView? = null
    private var mRb_like: CheckBox? = null

    /**
     * Only one of these three fields is non-null after a click handler runs, because each handler
     * clears the other two.
     */
    private var mSelectFeedItemDetailEntity: FeedItemDetailEntity? = null
    private var mSelectComment: CommentListDTO? = null
    private var mSelectReply: CommentReplies? = null
    private var mSend_tv: TextView? = null

    /**
     * Registers a global-layout listener on the decor view. On each layout pass it compares the
     * visible frame height with two thirds of the decor height. The division is integer and
     * happens first. With a decor height of 2000, 2000/3 = 666 and 666*2 = 1332, so a visible
     * height of 1800 counts as keyboard closed and 900 counts as keyboard open.
     */
    private fun addSoftInputListener() {
        val decorView = window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect().also { decorView.getWindowVisibleDisplayFrame(it) }
            // 可见区域高于窗口的2/3时视为软键盘已收起
            if (rect.run { bottom - top } > decorView.height / 3 * 2) {
                // Layout passes repeat while the keyboard stays closed, so this flag lets only the
                // first closed pass reset the reply target to the pager's current item. Later
                // passes keep whatever a click selected. The field starts true, so the first
                // layout also sets the target.
                if (isFirstSetValue) {
                    mSelectFeedItemDetailEntity = mDetailVPView?.getData()
                    mSelectComment = null
                    mSelectReply = null
                    isFirstSetValue = false
                }
                closeSoftInput()
            } else {
                isFirstSetValue = true
                openSoftInput()
            }
        }
    }
    /**
     * Set to true on every pass that sees the keyboard open, so that the next close resets the
     * reply target again.
     */
    var isFirstSetValue = true

    /**
     * TextUtils.isEmpty only checks for null or zero length, so a comment made only of spaces
     * passes this check.
     */
    private fun checkIfCommentValid(comment: String?): Boolean {
        if (TextUtils.isEmpty(comment)) {
            ToastHelper.toast("评论不能为空")
            return false
        }
        return true
    }

    /**
     * Does not hide the keyboard itself; it only shows the like checkbox in place of the send
     * button.
     */
    private fun closeSoftInput() {
        mRb_like?.visibility = View.VISIBLE
        mSend_tv?.visibility = View.GONE
    }
    private fun openSoftInput() {
        mRb_like?.visibility = View.GONE
        mSend_tv?.visibility = View.VISIBLE
    }


    /**
     * A like count of zero or less leaves the label blank instead of showing "0"; a count of 5
     * shows "5".
     */
    override fun showDetail(result: FeedItemDetailEntity) {
        mDetailVPView?.setData(result)
        if (result.likeCount>0){
            mRb_like?.text = "${result.likeCount}"
        }else{
            mRb_like?.text = ""
        }
        mRb_like?.isChecked = result.isLike
    }

    override fun showFeedList(array: ArrayList<FeedItemEntity>,index:Int) {
        mPeopleMadeCookView?.setData(array,index)
    }

    override fun showRefreshComment(array: ArrayList<CommentListDTO>) {
        // On the first non-empty load, only the first comment is shown, and the second argument is
        // true only when exactly one comment exists. For example, 3 comments show 1 and pass
        // false. The presenter flag is then cleared, so later loads take the else branch with the
        // full list. An empty list also takes the else branch and leaves the flag set.
        if (array.size>0 && presenter.isFirstTimeIn){
            val arrayList = ArrayList<CommentListDTO>()
            arrayList.add(array[0])
            mHotCommentView?.setData(arrayList,array.size==1)
            presenter.isFirstTimeIn = false
        }else{
            mHotCommentView?.setData(array,false)
        }
    }
    override fun articleLike(entity: FeedItemEntity, position: Int) {
        mPeopleMadeCookView?.refreshlike(entity,position)
    }

    /**
     * Applies the same label rule as showDetail to the entity returned after the like request.
     */
    override fun detailLike(entity: FeedItemDetailEntity) {
        ToastHelper.toast("点赞成功")
        if (entity.likeCount>0){
            mRb_like?.text = "${entity.likeCount}"
        }else{
            mRb_like?.text = ""
        }
        mRb_like?.isChecked = entity.isLike
    }

    override fun articleDislike(entity: FeedItemEntity, position: Int) {
        mPeopleMadeCookView?.refreshdislike(entity,position)
    }

    override fun detailDislike(entity: FeedItemDetailEntity) {
        ToastHelper.toast("取消点赞")
        if (entity.likeCount>0){
            mRb_like?.text = "${entity.likeCount}"
        }else{
            mRb_like?.text = ""
        }
        mRb_like?.isChecked = entity.isLike
    }

    override fun commentLike(entity: CommentListDTO, position: Int) {
        mHotCommentView?.refreshlike(entity,position)
    }

    override fun commentDislike(entity: CommentListDTO, position: Int) {
        mHotCommentView?.refreshdislike(entity,position)
    }



    override fun getContentLayoutId(): Int {
        return R.layout.activity_people_made_cook_detail
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Clicking the title bar's right icon calls presenter.share(); the observer is registered
        // with this activity.
        viewExtras.titleBar.setDefaultTitleBarStyle("")
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.drawable.explore_icon_more, true)
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            presenter.share()
        }
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)//状态栏颜色
            .statusBarDarkFont(true, 1f)//状态栏字体是深色
            .navigationBarColorInt(Color.WHITE)//导航栏颜色
            .fitsSystemWindows(true)
            .init()
        // These casts throw ClassCastException if the layout ids hold other view types.
        mDetailVPView = findViewById<View>(R.id.detail_vp_view) as DetailVPView
        mHotCommentView = findViewById<View>(R.id.hot_comment_view) as HotCommentView
        mPeopleMadeCookView = findViewById<View>(R.id.people_made_cook_view) as PeopleMadeCookView


        // Opens the picture preview with the whole image list under "piclist" and the tapped index
        // under "current_position".
        mDetailVPView?.setClickListener(object : DetailVPView.OnClickListener {
            override fun onClick(images: ArrayList<String>, position: Int) {
                val intent = Intent(this@PeopleMadeCookDetailAct, PicPreviewActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("piclist", images)
                bundle.putInt("current_position", position)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            // Tapping comment on the item itself makes the item the reply target.
            override fun onCommentClick(entity: FeedItemDetailEntity) {
                mSelectFeedItemDetailEntity = entity
                mSelectComment = null
                mSelectReply = null
                val nickname = entity.user?.nickname ?: ""
                if (nickname.length > 14) {
                    nickname.substring(0, 14)
                }
            }
        })
        mHotCommentView?.setClickListener(object : HotCommentView.OnClickListener {
            override fun like(dto: CommentListDTO?,position:Int) {
                presenter.commentLike(dto!!,position)
            }

            override fun dislike(dto: CommentListDTO?,position:Int) {
                presenter.commentDisLike(dto!!,position)
            }

            override fun onCommentClick(dto: CommentListDTO?) {
                mSelectComment = dto
                mSelectReply = null
                mSelectFeedItemDetailEntity = null
                val nickname = dto?.user?.nickname ?: ""
                if (nickname.length > 14) {
                    nickname.substring(0, 14)
                }
            }

            override fun onReplyClick(replies: CommentReplies?) {
                mSelectComment = null
                mSelectFeedItemDetailEntity = null
                mSelectReply = replies
                val nickname = replies?.user?.nickname ?: ""
                if (nickname.length > 14) {
                    nickname.substring(0, 14)
                }
            }

            override fun showEditInput() {
            }

            // Raises the presenter's page size to 999 before fetching again, so the next comment
            // request asks for up to 999 comments in one page.
            override fun loadMore() {
                presenter.mPageSize = 999
                presenter.getCommentList()
            }
        })
        mPeopleMadeCookView?.setClickListener(object : PeopleMadeCookView.OnItemClickListener{
            override fun dislike(entity: FeedItemEntity ,position:Int) {
                presenter.articleDislike(entity,position)
            }

            override fun like(entity: FeedItemEntity,position:Int) {
                presenter.articleLike(entity,position)
            }

        })

        // The like checkbox and send button are looked up here, after the other listeners are
        // bound, and before addSoftInputListener, whose callbacks toggle their visibility.
        mRb_like = findViewById<View>(R.id.rb_like) as CheckBox
        mSend_tv = findViewById<View>(R.id.send_tv) as TextView
        mSend_tv?.setOnClickListener {

        }
        // A CheckBox changes its checked state before onClick runs, so isChecked already shows the
        // new state. Checked sends a like and unchecked sends a dislike.
        mRb_like?.setOnClickListener {
            if (mRb_like!!.isChecked){
                presenter.detailLike()
            }else{
                presenter.detailDislike()
            }
        }

        // Registered last, after all views are assigned, so the first layout pass can read
        // mDetailVPView.getData().
        addSoftInputListener()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The presenter receives this activity as its view.
     */
    override fun createPresenter(): PeopleMadeCookDetailPresenter = PeopleMadeCookDetailPresenter(this)

    override fun onDestroy() {
        super.onDestroy()
    }

}
