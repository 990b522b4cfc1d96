/*
 * Exposes the menu module's views through ISmartCookProvider, registered with ARouter so other
 * modules reach it by path. Each view method builds one cell and gives it a new Tangram BaseCell
 * carrying string user params, with null turned into an empty string. It then calls cellInited and
 * postBindView in that order and returns the cell. showSpeechRecommendMenuDialog parses a JSON
 * list of menu entries, shows it in a dialog, and passes a start request for the first cooking
 * step to the caller's ModeCallBack.
 */
package com.torsavio.menu.provider

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.service.util.ModeCallBack
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torsavio.menu.activity.analyzeFoodMaterial.dialog.SpeechRecommendMenuDialog
import com.torsavio.menu.aiscreen.view.PeopleMadeCookCell
import com.torsavio.menu.dev.DevSmartCookBlackCell
import com.torsavio.menu.dev.DevSmartCookCell
import com.torsavio.menu.dev.SearchRecommendCell
import com.torsavio.menu.data.OcrSearchMenuEntity
import com.torsavio.menu.template.FoodRankingListCell
import com.tmall.wireless.tangram3.structure.BaseCell

/**
 * Other modules look up this provider by this path string, so lookups using a different path would
 * not find it.
 */
@Route(path = "/sm/devsmartcookcell")
class SmartCookProviderImpl: ISmartCookProvider {

    /**
     * Needs no setup; every method creates what it uses on each call.
     */
    override fun init(context: Context?) {

    }

    /**
     * This is the class that both getView methods build.
     */
    override fun receiveCurrentClass(): Class<out View> {
        return DevSmartCookCell::class.java
    }

    /**
     * Omits productKey and iotId entirely, so the cell finds those params unset rather than empty.
     */
    override fun getView(context: Context, productType: String?, deviceMacList: String?): View {
        val cell = DevSmartCookCell(context)
        val baseCell = BaseCell()
        baseCell.addUserParam("productType", productType?:"")
        baseCell.addUserParam("deviceMacList", deviceMacList?:"")
        // The params are added first so they are already on the BaseCell when cellInited and
        // postBindView run.
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    override fun getView(context: Context, productType: String?, deviceMacList: String?, productKey: String?, iotId: String?): View {
        val cell = DevSmartCookCell(context)
        val baseCell = BaseCell()
        baseCell.addUserParam("productType", productType?:"")
        baseCell.addUserParam("deviceMacList", deviceMacList?:"")
        baseCell.addUserParam("productKey", productKey?:"")
        baseCell.addUserParam("iotId", iotId?:"")
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    /**
     * Carries the same four params as the five-argument getView, but builds a
     * DevSmartCookBlackCell.
     */
    override fun getDeviceExclusiveMenuBlack(context: Context, productType: String?, deviceMacList: String?, productKey: String?,
                                             iotId: String?): View {
        val cell = DevSmartCookBlackCell(context)
        val baseCell = BaseCell()
        baseCell.addUserParam("productType", productType?:"")
        baseCell.addUserParam("deviceMacList", deviceMacList?:"")
        baseCell.addUserParam("productKey", productKey?:"")
        baseCell.addUserParam("iotId", iotId?:"")
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    /**
     * No user params are added to this BaseCell.
     */
    override fun getSearchRecommendView(context: Context): View {
        val cell = SearchRecommendCell(context)
        val baseCell = BaseCell()
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    /**
     * Built the same way as the search view, with no user params.
     */
    override fun getFoodRankingView(context: Context): View {
        val cell = FoodRankingListCell(context)
        val baseCell = BaseCell()
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    override fun getPeopleMadeCookForAiScreen(context: Context, currentMenuId: String?, productType: String?, deviceMacList: String?, productKey: String?, iotId: String?): View {
        val cell = PeopleMadeCookCell(context)
        val baseCell = BaseCell()
        baseCell.addUserParam("productType", productType?:"")
        baseCell.addUserParam("deviceMacList", deviceMacList?:"")
        baseCell.addUserParam("productKey", productKey?:"")
        baseCell.addUserParam("iotId", iotId?:"")
        // currentMenuId is the only param added beyond the four device params.
        baseCell.addUserParam("currentMenuId", currentMenuId?:"")
        cell.cellInited(baseCell)
        cell.postBindView(baseCell)
        return cell
    }

    override fun showSpeechRecommendMenuDialog(context: FragmentActivity, json: String, index: Int, deviceType: String, iotId: String,  callback: ModeCallBack){
        // The TypeToken keeps the element type, so Gson builds OcrSearchMenuEntity objects rather
        // than generic maps.
        val list = Gson().fromJson<ArrayList<OcrSearchMenuEntity>>(json, object : TypeToken<ArrayList<OcrSearchMenuEntity>>() {}.type)
        val dialog = SpeechRecommendMenuDialog()
        dialog.setItemClickListener(object : SpeechRecommendMenuDialog.OnItemClickListener{
            // Tapping an item does nothing; only startCook acts.
            override fun itemClick(item: OcrSearchMenuEntity?) {
            }

            override fun startCook(item: OcrSearchMenuEntity?) {
                // Only the first entry of arithmeticS is used, with 0 as the first startMode
                // argument. With entries [a, b] the call is startMode(0, a.mode, a.temp, a.time),
                // and an empty or null list starts nothing.
                item?.menuParameterPO?.arithmeticS?.let { it ->
                    it.getOrNull(0)?.let { steam ->
                        callback.startMode(0,steam.mode,steam.temp,steam.time)
                    }
                }
            }
        })
        dialog.showDialog(context, list)
    }
}
