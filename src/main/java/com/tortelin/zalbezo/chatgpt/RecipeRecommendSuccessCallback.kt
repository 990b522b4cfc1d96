/*
 * Turns recommended menus into the AI message's content. An empty or null result becomes a plain
 * text reply. Otherwise the raw list, a mapped McookRecipe list and the recipe bubble type are set
 * before the answer is finished.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.chatgpt.model.McookMessage
import com.tortelin.zalbezo.chatgpt.model.McookRecipe
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.torsavio.menu.helper.data.AiMenuEntity

// 菜谱推荐成功回调 -> finishAnswer.
class RecipeRecommendSuccessCallback(private val aiMsg: McookMessage, private val presenter: McookGptPresenter) : (CookBookResultBean<ArrayList<AiMenuEntity>>) -> Unit {
    override fun invoke(result: CookBookResultBean<ArrayList<AiMenuEntity>>) {
        val list = result.data ?: emptyList()
        if (list.isEmpty()) {
            aiMsg.value = "暂无推荐菜谱"
        } else {
            aiMsg.recipes = list
            // ex holds the display form, with null fields as empty strings, while recipes keeps
            // the original entities.
            aiMsg.ex = list.map { McookRecipe(it.id?.toString() ?: "", it.name ?: "", it.middleImg ?: "") }.toMutableList()
            aiMsg.bubbleType = McookMessage.BUBBLE_RECIPE
            aiMsg.value = "有符合条件的智慧菜谱，以列表形式显示在下方。"
        }
        // Called on both branches, so the message is finished whether or not recipes were found.
        presenter.finishAnswer(aiMsg)
    }
}
