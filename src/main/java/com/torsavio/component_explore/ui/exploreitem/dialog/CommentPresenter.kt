/*
 * Loads a paged list of comments for one item and category, posts new comments, and likes or
 * unlikes comments, handing the results to the view. requestComment stores the ids and reads the
 * current page. refreshComment resets the page to 1 before requesting, and loadMoreComment
 * advances it first, so the page counter decides whether the view replaces or appends. A
 * successful submit triggers a refresh, so requestComment must have set categoryId and id first
 * for the post and the reload to target the right item.
 */
package com.torsavio.component_explore.ui.exploreitem.dialog

import android.os.Bundle
import android.text.TextUtils
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.entry.CommentItemEntry
import com.torsavio.component_explore.utils.ExploreControlUtil

class CommentPresenter(view: CommentContract.View?) : ViewPresenter<CommentContract.View, CommentContract.Model>(view),
    CommentContract.Presenter {
    /**
     * These are overwritten by every requestComment call and reused by likeOrCancle, submit and
     * loadMoreComment, so they stay 0 until the first request.
     */
    var id = 0
    var categoryId = 0
    /**
     * This is the page of the next request, and 1 means the reply replaces the list.
     */
    private var page = 1

    init {
        setModel(CommentModel())
    }

    override fun onCreate(bundle: Bundle?, savedState: Bundle?) {
        super.onCreate(bundle, savedState)
    }

    //刷新评论数据
    private fun refreshComment() {
        page = 1
        requestComment(categoryId, id)
    }

    override fun requestComment(categoryId: Int, id: Int) {
        this.categoryId = categoryId
        this.id = id
        val requestPage = page
        model.requestCommentList(categoryId, this.id, requestPage).subscribe(object :
            BizCommonObserver<ResultListDTO<CommentItemEntry>>(view, this, true) {
            override fun onResponse(dto: ResultListDTO<CommentItemEntry>?) {
                // The requested page decides, so a later loadMoreComment call cannot change which
                // branch a pending reply takes.
                if (requestPage == 1) {
                    // A null reply still clears the shown list, because it falls back to an empty
                    // list.
                    view.showComment(dto?.data ?: emptyList())
                } else {
                    view.showMoreComment(dto?.data ?: emptyList())
                }
            }

        })
    }

    /**
     * With cancle true the praise is removed, otherwise it is added, and both calls pass the
     * stored item id alongside the comment id.
     */
    override fun likeOrCancle(commentId: Int, cancle: Boolean) {
        if (cancle) {
            ExploreControlUtil.unPraise(commentId, id, 1, true)
        } else {
            ExploreControlUtil.praise(commentId, id, 1, true)
        }
    }

    override fun submit(content: String, type: Int) {
        // Empty content stops here before any request, but whitespace-only text passes this check
        // and is trimmed to an empty string when sent.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.toast("评论内容不能为空")
            return
        }
        model.submitComment(type,categoryId,id, content.trim()).subscribe(object :BizCommonObserver<Any>(view,this){
            override fun onResponse(o: Any?) {
                ToastHelper.toast("评论成功")
                // Reloads from page 1, so the list is replaced.
                refreshComment()
            }
        })

    }

    /**
     * The page is advanced before requesting so the reply goes to showMoreComment, e.g. from page
     * 1 this asks for page 2.
     */
    override fun loadMoreComment() {
        page++
        requestComment(categoryId, id)
    }
}
