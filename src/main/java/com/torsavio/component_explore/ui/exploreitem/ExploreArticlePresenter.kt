/*
 * Drives an article detail screen that also has a paged comment list. Launch arguments, article
 * loading, likes and sharing work the same way as in the newer presenter, but favouriting keeps
 * only a flag and no count. loadComment fetches the current page: page 1 replaces the list and
 * later pages are appended. loadMoreComment moves page forward before loading. A successful submit
 * goes back to page 1 through refreshComment, so the list reloads from the start.
 */
package com.torsavio.component_explore.ui.exploreitem

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.utils.ExploreControlUtil
import com.torsavio.component_explore.views.ExploreShareView
import com.renlano.huofen.util.html.HtmlUtils

class ExploreArticlePresenter(view:ExploreArticleContract.View):ViewPresenter<ExploreArticleContract.View,ExploreArticleContract.Model>(view),
ExploreArticleContract.Presenter{

    private var id:Int=0
    /**
     * Comment page to request next. It starts at 1, loadMoreComment increments it and
     * refreshComment resets it to 1.
     */
    private var page:Int=1
    private var categoryId:Int=0
    private lateinit var articleEntry:ChosenItemEntity

    init {
        setModel(ExploreArticleModel())
    }

    override fun loadComment() {
        // Kept in a local so that the response is handled by the page that was asked for, even if
        // page changes before it returns. Requesting page 1 calls showComment, and requesting page
        // 3 calls showMoreComment.
        val requestPage = page
        model.requestCommentList(categoryId,id,requestPage)
            .subscribe(object: BizCommonObserver<ResultListDTO<CommentItemEntry>>(view,this){
                override fun onResponse(dto: ResultListDTO<CommentItemEntry>?) {
                    if(requestPage==1){
                        // A null dto or null data is shown as an empty list.
                        view.showComment(dto?.data?: listOf())
                    }else{
                        view.showMoreComment(dto?.data?: listOf())
                    }

                }
            })
    }

    override fun requestInfo() {
        model.requestArticleInfo(id)
            .subscribe(object : BizCommonObserver<ChosenItemEntity>(view,this,true){
                override fun onResponse(entity: ChosenItemEntity?) {
                    view.hideLoading()
                    entity?.let {
                        articleEntry=it
                        // categoryId equal to 2 gives the flag passed to showView.
                        view.showView(it,categoryId==2)
                        view.showLike(articleEntry.likeCount,articleEntry.isLike)
                        view.showFavourite(articleEntry.isFavourite)
                    }

                }
            })
    }

    override fun onCreate(args: Bundle?, savedState: Bundle?) {
        super.onCreate(args, savedState)
        try {
            // The value is a String or an Int, and a missing key gives 0. A non-numeric id leaves
            // both id and categoryId at 0.
            var idValue=args?.get("id")?:0
            id=if(idValue is String){
                idValue.toInt()
            }else{
                idValue as Int
            }
            var categoryValue=args?.get("categoryId")?:0
            categoryId=if(categoryValue is String){
                categoryValue.toInt()
            }else{
                categoryValue as Int
            }
        }catch (e:NumberFormatException){
            // malformed ids are ignored
        }
    }

    override fun likeArticle() {
        if(!::articleEntry.isInitialized)return
        // Passes the like state from before the flip, so unPraise is sent when the article is
        // currently liked.
        likeOrCancle(0,articleEntry.isLike)
        if(articleEntry.isLike){
            articleEntry.likeCount--
            articleEntry.isLike=false
        }else{
            articleEntry.likeCount++
            articleEntry.isLike=true
        }
        view.showLike(articleEntry.likeCount,articleEntry.isLike)
    }

    override fun favouriteOrCancle() {
        if(!::articleEntry.isInitialized)return
        // Only the flag changes here, and showFavourite receives the flag alone.
        if(articleEntry.isFavourite){
            ExploreControlUtil.unFavourite(id,1)
            articleEntry.isFavourite=false
        }else{
            ExploreControlUtil.favourite(id,1)
            articleEntry.isFavourite=true
        }
        view.showFavourite(articleEntry.isFavourite)
    }

    override fun likeOrCancle(type: Int, isLiked: Boolean) {
        if(isLiked){
            ExploreControlUtil.unPraise(type,id,1,true)
        }else{
            ExploreControlUtil.praise(type,id,1,true)
        }

    }

    override fun share() {
        if(!::articleEntry.isInitialized){
            ToastHelper.toast("资讯未加载，请稍后再试")
            return
        }
        val view=ExploreShareView()
        val shareBean=ShareBean();
        shareBean.title=articleEntry.title
        shareBean.description= HtmlUtils.replaceHtml(articleEntry.content)
        shareBean.url=articleEntry.shareLink
        shareBean.photo=articleEntry.file
        shareBean.id=articleEntry.id.toString()
        shareBean.ctype="1"
        view.commitShow(context as FragmentActivity,1,shareBean)
    }

    override fun loadMoreComment() {
        // Incremented first, so loadComment requests the following page and its result is
        // appended.
        page ++
        loadComment()
    }

    /**
     * The id parameter is not this.id: both are sent to submitComment, together with categoryId.
     * Content of only spaces trims to empty, which shows a toast and sends nothing.
     */
    override fun submit(content: String,id:Int) {

        if(TextUtils.isEmpty(content.trim())){
            ToastHelper.toast("评论内容不能为空")
            return
        }
        model.submitComment(id,categoryId,this.id,content.trim())
             .subscribe(object: BizCommonObserver<Any>(view,this){
                 override fun onResponse(response: Any?) {
                     ToastHelper.toast("评论成功")
                     // Reloads from the first page, so the list is replaced through showComment
                     // and not appended to.
                     refreshComment()
                 }
             })
    }

    private fun refreshComment() {
        page =1
        loadComment()
    }

}
