/*
 * Holds the blind-box state: the current mode, the last dish drawn in each mode, the selected
 * scene ids and a cached scene list. Tab switches set the mode and hand that mode's cached dish
 * back to the view. startChoose asks for a dish and stores the reply under the mode that was
 * active when the request was sent. changeScene fetches the scene tree once and reuses it for the
 * picker dialog. Collect toggles go through CollectionHelper, which reports the new state back to
 * the view.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookClassifyEntity
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.dialog.BlindBoxSceneDialog

import io.reactivex.Observable

class MenuBlindDetailPresenter(view: MenuBlindDetailContract.View? = null) :
    ViewPresenter<MenuBlindDetailContract.View, MenuBlindDetailContract.Model>(view), MenuBlindDetailContract.Presenter {

    /**
     * The model is set at construction, before any request method casts and uses it.
     */
    init {
        setModel(MenuBlindDetailModel())
    }

    // 1 随机 2 场景
    private var type = 1
    /**
     * Each mode keeps its own last result, so switching tabs brings it back. The value stays null
     * until the first successful draw in that mode.
     */
    private var chooseSceneMenu: CookBookDetailMenuEntity? = null
    private var chooseRandomMenu:CookBookDetailMenuEntity? = null
    /**
     * Both are 0 until initScene runs. In scene mode they are sent as id and pid.
     */
    private var selectSceneId = 0
    private var selectScenePid = 0
    /**
     * Filled by the first successful scene fetch. While it is empty, every scene tap fetches
     * again.
     */
    private var sceneList = arrayListOf<CookBookClassifyEntity>()

    override fun onCreate(savedInstanceState: Bundle?, persistent: Bundle?) {
        super.onCreate(savedInstanceState, persistent)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        refreshData()
        initScene()
    }

    private fun initScene(){
        // The ids and the label are set together, so the scene shown in the box view matches what
        // startChoose sends.
        selectSceneId = 142
        selectScenePid = 128
        view.showSelectScene("减脂瘦身")
    }

    override fun selectRandomMode() {
        type = 1
        view.selectRandomMode(chooseRandomMenu)
    }

    override fun selectSceneMode() {
        type = 2
        view.selectSceneMode(chooseSceneMenu)
    }

    override fun changeScene() {
        // A null response leaves the list empty, so the next tap retries the fetch.
        if (sceneList.isEmpty()) {
            val map = CookBookQueryMapHelper.getDefaultDevUserPageParam()
            val observable: Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> =
                (model as MenuBlindDetailContract.Model).requestScenes(
                    map)
            observable.subscribe(object : CookBookBizCommonObserver<ArrayList<CookBookClassifyEntity>>(view, this@MenuBlindDetailPresenter) {
                override fun onResponse(response: ArrayList<CookBookClassifyEntity>?) {
                    if (response != null) {
                        sceneList = response
                        showDialog()
                    } else {
                        ToastHelper.toast("未获取到菜谱信息，请重试")
                    }
                }
            })
        } else {
            showDialog()
        }
    }

    /**
     * A new dialog is built for each call and given the current pid and id. Picking an item
     * converts its ids to Int, updates the label and closes the dialog.
     */
    private fun showDialog(){
        val blindBoxSceneDialog = BlindBoxSceneDialog()
        blindBoxSceneDialog.listener = object : BlindBoxSceneDialog.SelectSceneListener {
            override fun showItem(item: CookBookClassifyEntity.SubListDTO){
                selectScenePid = item.parentId.toInt()
                selectSceneId = item.id.toInt()
                view.showSelectScene(item.name)
                blindBoxSceneDialog.dismiss()
            }
        }
        blindBoxSceneDialog.showDialog(view as FragmentActivity, sceneList, selectScenePid, selectSceneId)
    }

    override fun clickShare() {

    }

    /**
     * type 1：随机抽一道  2：场景
     */
    override fun startChoose() {
        // Random mode sends an empty map. Scene mode with the default scene sends pid=128 and
        // id=142.
        val map = hashMapOf<String, Any>()
        val requestType = type
        if(type != 1){
            map["pid"] = selectScenePid
            map["id"] = selectSceneId
        }
        val observable: Observable<CookBookResultBean<CookBookDetailMenuEntity>> =
            (model as MenuBlindDetailContract.Model).chooseRandom(map)
        observable.subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this@MenuBlindDetailPresenter) {
            override fun onResponse(response: CookBookDetailMenuEntity?) {
                if (response != null) {
                    // The mode is taken from when the request was sent, so a result that lands
                    // after a tab switch is cached under its own mode and shown only if that
                    // mode is still selected.
                    if(requestType == 1){
                        chooseRandomMenu = response
                        if(type == requestType) view.showRandomResult(response)
                    }else{
                        chooseSceneMenu = response
                        if(type == requestType) view.showSceneResult(response)
                    }
                } else {
                    // On a null reply both cached dishes stay as they were.
                    ToastHelper.toast("未获取到菜谱信息，请重试")
                }
            }
        })

    }

    /**
     * A true flag goes through modifyCollectOnlyCopy with the context, and a false flag goes
     * through defaultCollectOnlyCopy with the view and this presenter. Both report back through
     * changeCollectState.
     */
    override fun clickCollect(position: Int, isCollect: Boolean) {
        if(isCollect){
            CollectionHelper.modifyCollectOnlyCopy(position, context, object : CollectionOutCallback {
                override fun changeItem(isChange: Boolean) {
                    view.changeCollectState(isChange)
                }
            })
        }else{
            CollectionHelper.defaultCollectOnlyCopy(position, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                override fun changeItem(isChange: Boolean) {
                    view.changeCollectState(isChange)
                }
            })
        }
    }

    override fun refreshData() {

    }

}
