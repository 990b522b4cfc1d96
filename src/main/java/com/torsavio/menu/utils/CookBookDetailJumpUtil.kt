/*
 * Opens the cookbook detail screen for a recipe id, either through a router URL built from the id
 * or by starting the detail activity directly with the id plus extra string values in one bundle.
 */
package com.torsavio.menu.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tortelin.mylibrary.router.RouterUtil
import com.torsavio.menu.activity.foodMainRefactor.CookBookDetailActivityRefactor

object CookBookDetailJumpUtil {
    fun jumpCookBookDetail(id: Int, context: Context) {
        RouterUtil.excuter("huofen://menu/detail?id=$id", context)
    }

    /**
     * @param map  额外放入详情页 Bundle 的字符串参数
     */
    fun jumpCookBookDetail(id: Int, context: Context, map: HashMap<String,String>){
        val intent= Intent(context, CookBookDetailActivityRefactor::class.java)
        val bundle= Bundle()
        bundle.putInt("id",id)
        // Entries go in after the id, so a map key of "id" replaces the int id with a string
        // value.
        for (entry in map.entries) {
            bundle.putString(entry.key,entry.value)
        }
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
