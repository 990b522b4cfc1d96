/*
 * Serves cookbook data to other modules through an ARouter route. It looks up a cookbook's
 * middleImg URL by name or id in CookBookHelper's list, passes initialization on to CookBookHelper
 * and opens a recipe's detail page. Each lookup scans the whole list and gives an empty string
 * when nothing matches.
 */
package com.torsavio.menu.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.service.cookservice.ICallBack
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.tortelin.mylibrary.service.cookservice.IInitCallBack
import com.torsavio.menu.helper.CookBookHelper
import com.torsavio.menu.helper.ICookBookCallBack
import com.torsavio.menu.helper.data.CookBookEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil

@Route(path = "/smartcookbook/cookbookinfo", name = "获取菜谱信息")
public class CookProvideImpl : ICookProvide {

    /**
     * Nothing to set up here.
     */
    override fun init(context: Context?) {
    }

    //通过菜名，获取菜谱图片
    override fun getCookPicByName(name: String, result: ICallBack) {
        // The search runs only once CookBookHelper delivers the list, so the URL reaches the
        // caller through the callback rather than a return value.
        CookBookHelper.get().getCookBookList(object : ICookBookCallBack {
            override fun onResult(results: List<CookBookEntity>) {
                var result_url: String = ""
                // There is no early exit, so when several entries share the name, the last one's
                // image wins.
                results.forEach { item ->
                    if (item.name == name) {
                        result_url = item.middleImg
                    }
                }
                result.onResult(result_url)
            }
        })
    }

    override fun getCookPicByName(name: String): String {
        var result_url: String = ""
        CookBookHelper.get().requestCookBookList().forEach { item ->
            if (item.name == name) {
                result_url = item.middleImg
            }
        }
        return result_url
    }

    /**
     * A non-zero id matches by id alone and ignores name, while id 0 matches by name; for example
     * ("Soup", 0) returns the last entry named Soup.
     */
    override fun getCookPicByName(name: String, id: Int): String {
        var result_url: String = ""
        CookBookHelper.get().requestCookBookList().forEach { item ->
            if (id != 0) {
                if (item.id == id) {
                    result_url = item.middleImg
                }
            } else {
                if (item.name == name) {
                    result_url = item.middleImg
                }
            }
        }
        return result_url
    }

    override fun initCookBook(iInitCallBack: IInitCallBack) {
        CookBookHelper.get().initCookBook(iInitCallBack)
    }

    //跳转到菜谱的详情界面
    /*
    * id:菜谱id
    * map:携带参数
    * */
    override fun jumpCookDetail(context: Context, id: Int, map: HashMap<String, String>) {
        CookBookDetailJumpUtil.jumpCookBookDetail(
            id, context, map
        )
    }

}
