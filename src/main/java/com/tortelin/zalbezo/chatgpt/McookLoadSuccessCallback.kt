/*
 * Replaces the presenter's mcookList with the loaded menus, then has the presenter attach them to
 * its current AI message.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.chatgpt.model.McookRecipe
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.torsavio.menu.helper.data.AiMenuEntity

// 菜谱列表回调 -> 转为 McookRecipe 列表并回填当前回答。
class McookLoadSuccessCallback(private val presenter: McookGptPresenter) : (CookBookResultBean<ArrayList<AiMenuEntity>>) -> Unit {
    override fun invoke(result: CookBookResultBean<ArrayList<AiMenuEntity>>) {
        val list = result.data ?: emptyList()
        // A null data list gives an empty list; null id, name or middleImg become empty strings,
        // so every entity yields a recipe.
        val mapped = list.map { McookRecipe(it.id?.toString() ?: "", it.name ?: "", it.middleImg ?: "") }
        presenter.mcookList = mapped.toMutableList()
        presenter.attachIfAny(presenter.currentAiMsg)
    }
}
