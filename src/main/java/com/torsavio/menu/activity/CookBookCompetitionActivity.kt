/*
 * Runs the cookbook competition screen: competition content in a web view, a bottom action bar
 * whose label and tap behaviour follow the competition's timeState, and a two-column grid of
 * user-made entries that can be liked. The activity forwards pulls, load-more requests, taps,
 * likes and share to the presenter. The presenter answers through the contract callbacks
 * (showDetail, showRefresh, loadMore, showLike, showDislike, viewfinish). The bottom-bar tap reads
 * presenter.mDetail, so it depends on the presenter having filled that detail.
 */
package com.torsavio.menu.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.MultiWebView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.UserCompetitionDetailEntity
import com.torsavio.menu.data.UserMadeMenuItemEntity
import com.torsavio.menu.view.CookbookUserMadeListItemView
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/menu/competition")
class CookBookCompetitionActivity  : BizViewExtraActivity<CookBookCompetitionPresenter>() ,CookBookCompetitionContract.View{
    private lateinit var mWebView: MultiWebView
    private lateinit var mLlBottom: LinearLayout
    private lateinit var mTvBottom: TextView
    private lateinit var mRvList: RecyclerView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    /**
     * Built once by initAdapter; showLike and showDislike index into its data by the row position
     * the item view reported.
     */
    private lateinit var mAdapter: BaseQuickAdapter<UserMadeMenuItemEntity, BaseViewHolder>
    /**
     * Runs after the combined listener below is set; both registrations end in
     * presenter.refresh(), so a pull triggers a refresh either way.
     */
    private fun initListener() {
        mSmartRefresh.setOnRefreshListener({
            presenter.refresh()
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_competition
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // showDetail later sets the title text and share icon from the loaded detail.
        viewExtras.titleBar.hideDefaultTitleBar()
        mWebView=findViewById(R.id.webview)
        mLlBottom=findViewById(R.id.ll_bottom)
        mTvBottom=findViewById(R.id.tv_bottom)
        mRvList=findViewById(R.id.rv_list)
        mSmartRefresh=findViewById(R.id.smart_refresh)
        mLlBottom.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
               // State 2 opens the upload flow, or login when signed out. State 4 opens
               // the winners page. States 1, 3 and any other value make a tap do nothing.
               when(presenter.mDetail.timeState){
                   2->{
                    //马上上传
                       if (UserLocalDataUtil.isLogin()){
                           RouterUtil.excuter("huofen://menu/upload/cookbookname")
                       }else{
                           RouterUtil.excuter("huofen://account/login")
                       }
                   }
                   4->{//中奖名单
                       // The results page receives the competition title under "title" and the
                       // winners image under "imgUrl".
                       var bundle = Bundle()
                       bundle.putString("title", presenter.mDetail.title)
                       bundle.putString("imgUrl", presenter.mDetail.winImage)
                       ARouter.getInstance().build("/menu/competitionresult")
                           .with(bundle)
                           .navigation()
                   }
               }
            }

        })
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
              override fun onLoadMore(refreshLayout: RefreshLayout) {
                  presenter.loadMore()
              }
              override fun onRefresh(refreshLayout: RefreshLayout) {
                  presenter.refresh()
              }

          })
        // The decoration's span count of 2 matches the grid's two columns.
        mRvList.setLayoutManager(GridLayoutManager(this,2))
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(2, 10.toFloat()))
        // Starting with an empty list makes mAdapter exist before any presenter callback touches
        // it; showRefresh swaps in real data through setNewData.
        initAdapter(arrayListOf())
        initListener()
    }
    fun initAdapter( datas: ArrayList<UserMadeMenuItemEntity>){
        mAdapter = object: BaseQuickAdapter<UserMadeMenuItemEntity, BaseViewHolder>(R.layout.view_listitem_user_made_cook,datas){
            // The item layout's root must be a CookbookUserMadeListItemView, or the cast throws.
            // The adapter position is passed in so the like and dislike callbacks carry the row
            // index back to the presenter and on to showLike or showDislike.
            override fun convert( helper: BaseViewHolder,  item: UserMadeMenuItemEntity) {
                (helper?.itemView as CookbookUserMadeListItemView)?.setData(item,helper.adapterPosition)
                (helper?.itemView as CookbookUserMadeListItemView)?.setClickListener(object : CookbookUserMadeListItemView.OnItemClickListener {
                    // Signed-out users are sent to login instead of calling the presenter; like
                    // below follows the same gate.
                    override fun dislike( entity: UserMadeMenuItemEntity,  it: Int) {
                        if (UserLocalDataUtil.isLogin()){
                            presenter.dislike(entity,it)
                        }else{
                            RouterUtil.excuter("huofen://account/login")
                        }

                    }

                    override fun like( entity: UserMadeMenuItemEntity,  it: Int) {
                        if (UserLocalDataUtil.isLogin()){
                            presenter.like(entity,it)
                        }else{
                            RouterUtil.excuter("huofen://account/login")
                        }

                    }

                    // Opening an entry needs no login; the entry's id travels to the detail page
                    // under "womId".
                    override fun onClick(data: UserMadeMenuItemEntity) {
                        var bundle = Bundle()
                        bundle.putInt("womId", data.id)
                        ARouter.getInstance().build("/menu/myDetail")
                            .with(bundle)
                            .navigation()
                    }

                })
            }
        }
        mRvList?.adapter =mAdapter
    }
    /**
     * Each call re-sets the title, share action and web content. It then styles the bottom bar:
     * states 2 and 4, the only ones where a tap acts, get a trailing arrow, while 1 and 3 clear
     * any drawable. Any other state leaves the bar as it was.
     */
    override fun showDetail(data: UserCompetitionDetailEntity) {
        viewExtras.titleBar.setDefaultTitleBarStyle(data.title)
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.drawable.cookbook_icon_share_s, true)
        viewExtras.titleBar.viewState.observeTitleBarRightActionClickEvent(this,  {
            presenter.share()
        })
        mWebView.setData(data.content )
        when(data.timeState){
            1->{
                mTvBottom.setText(getActionString(data.timeState))
                mTvBottom.setCompoundDrawables(null, null, null, null)
            }
            2->{
                mTvBottom.setText(getActionString(data.timeState))
                val drawableBack = ContextCompat.getDrawable(this, R.drawable.cookbook_icon_go)
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first or the arrow does not show; here the arrow is 21 dp wide and 8 dp tall.
                drawableBack!!.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(8f))
                mTvBottom.setCompoundDrawablePadding(SizeUtils.dp2px(8f))
                mTvBottom.setCompoundDrawables(null, null, drawableBack, null)
            }
            3->{
                mTvBottom.setText(getActionString(data.timeState))
                mTvBottom.setCompoundDrawables(null, null, null, null)
            }
            4->{
                mTvBottom.setText(getActionString(data.timeState))
                val drawableBack = ContextCompat.getDrawable(this, R.drawable.cookbook_icon_go)
                drawableBack!!.setBounds(0, 0, SizeUtils.dp2px(21f), SizeUtils.dp2px(8f))
                mTvBottom.setCompoundDrawablePadding(SizeUtils.dp2px(8f))
                mTvBottom.setCompoundDrawables(null, null, drawableBack, null)
            }
        }
    }


    /**
     * Replaces the row at position it with the entity the presenter returned and redraws only that
     * row; the toast text confirms the like.
     */
    override fun showLike(it: Int,entity: UserMadeMenuItemEntity) {
        ToastHelper.toast("点赞成功")
        mAdapter.getData().set(it,entity)
        mAdapter.notifyItemChanged(it)
    }

    /**
     * Mirror of showLike for removing a like, with its own toast text.
     */
    override fun showDislike(it: Int,entity: UserMadeMenuItemEntity) {
        ToastHelper.toast("取消点赞")
        mAdapter.getData().set(it,entity)
        mAdapter.notifyItemChanged(it)
    }

    /**
     * An empty result hides the grid but keeps the adapter's old data and the load-more setting. A
     * non-empty one re-enables load-more, which loadMore turns off after an empty page, and
     * replaces the whole list.
     */
    override fun showRefresh(datas: ArrayList<UserMadeMenuItemEntity>) {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishRefresh()
        if (datas.isEmpty()){
            mRvList.visibility=View.GONE
        }else{
            mRvList.visibility=View.VISIBLE
            mSmartRefresh.setEnableLoadMore(true)
            mAdapter.setNewData(datas)
        }
    }

    /**
     * An empty page turns load-more off until the next non-empty refresh; otherwise the page is
     * appended after the existing rows.
     */
    override fun loadMore(datas: ArrayList<UserMadeMenuItemEntity>) {
        viewExtras.dataEmptyView.finishRefresh()
        mSmartRefresh.finishLoadMore()
        if (datas.isEmpty()){
            mSmartRefresh.setEnableLoadMore(false)
        }else{
            mAdapter.addData(datas)
        }
    }



    /**
     * Lets the presenter close the screen.
     */
    override fun viewfinish(){
        finish()
    }
    override fun createPresenter(): CookBookCompetitionPresenter {
        return  CookBookCompetitionPresenter(this)
    }
    /**
     * Only delegates to the base class; no request codes are handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Maps timeState to the bottom-bar label: 1 not started, 2 upload to enter, 3 judging, 4
     * winners list. Any other value returns an empty label.
     */
    fun getActionString(actionType: Int): String {
        var actionString=""
        when (actionType) {
            1-> actionString = "活动未开始"
            2-> actionString = "马上上传菜谱参赛"
            3-> actionString = "活动评选中..."
            4-> actionString = "获奖名单"
            else -> {
            }
        }
        return actionString
    }

}
