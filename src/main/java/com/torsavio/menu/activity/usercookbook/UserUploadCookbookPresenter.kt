/*
 * Drives a screen for uploading or editing a recipe, and fromMenuId picks the mode: 0 means a new
 * recipe and any other value edits that recipe. onCreate restores the recipe id and name and
 * registers on EventBus. onViewCreated then calls initData, which either loads the current
 * activity and a saved draft or fetches the existing recipe. Those loads and the cover upload fill
 * shared fields (topImg, newActionId, newActionName, failReason) that getTopImg, toPreview and
 * showFailReason read later. Submitting adds or updates through the model, posts a success event
 * and finishes the hosting FragmentActivity, and onDestroy unregisters from EventBus.
 */
package com.torsavio.menu.activity.usercookbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.net.uploadfile.ICommonFileUploadService
import com.tortelin.mylibrary.net.uploadfile.UploadFileEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.torsavio.menu.R
import com.torsavio.menu.data.MarsActivityEntity
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.data.UploadMenuStepEntity
import com.torsavio.menu.dialog.OnSaveListener
import com.torsavio.menu.dialog.UploadMenuExitDialog
import com.torsavio.menu.event.ModifyMenuSuccessEvent
import com.torsavio.menu.event.UpLoadMenuSuccessEvent
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UserUploadCookbookPresenter :ViewPresenter<UserUploadCookbookContract.View,UserUploadCookbookContract.Model>,
    UserUploadCookbookContract.Presenter{

    /**
     * An id of 0 means no activity is attached; getActionId turns it into an empty string.
     */
    private var newActionId = 0
    private var newActionName = ""
    private var fromMenuId = 0
    private var fromMenuName = ""
    /**
     * Request code that onActivityResult matches to accept edited steps.
     */
    private val REQUEST_MODIFY_STEPS = 456
    private var topImg = ""
    private var uploadSuccess = false
    private var originalMenuEntity: UploadMenuEntity? = null
    private var failReason = ""

    constructor():super(){
        model = UserUploadCookbookModel()
    }

    constructor(view: UserUploadCookbookContract.View?) : super(view) {
        model = UserUploadCookbookModel()
    }

    override fun onCreate(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.onCreate(savedInstanceState, arguments)
        if (savedInstanceState != null) {
            fromMenuName = savedInstanceState.getString("menuName","") ?:""
            // Only savedInstanceState is read here, and arguments go only to super. A missing id
            // becomes 0, which selects the new-recipe path.
            val menuId =  IntentDataUtils.getIntentDataInt(savedInstanceState, "id")
            fromMenuId = menuId ?: 0
        }
        // Registration lets onUploadSuccess and onModifySuccess receive events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
    }

    private fun initAction() {
        //新手任务
        view.showInitLoading()
        model.getNewActivity().subscribe(object :BizCommonObserver<MarsActivityEntity>(view,this,true){
            override fun onResponse(entity: MarsActivityEntity?) {
                // A null entity leaves the id at 0 and the name empty.
                newActionId = entity?.id ?: 0
                newActionName = entity?.title ?: ""
                // A cached draft takes precedence. After cleanMenuData the cache holds "", which
                // Gson parses to null, so the blank entity below is used instead.
                var uploadMenu: UploadMenuEntity? = getEditMenuData()
                uploadMenu = uploadMenu ?: UploadMenuEntity(menuUrl = "", name = "", feedBack = "", id = 0, activityName = "", activityId = "", cookSteps = ArrayList(), menuFoodDTOS = ArrayList())
                // A non-empty restored name overrides the draft's name.
                if (!TextUtils.isEmpty(fromMenuName)) {
                    uploadMenu.name = fromMenuName
                }
                // Seeds topImg from the draft so getTopImg returns the earlier cover before any
                // new upload.
                topImg = uploadMenu.menuUrl
                view.showUpdateMenu(uploadMenu)
            }
        })
    }

    private fun initData() {
        if(fromMenuId == 0 ){
            initAction()
        }else{
            //根据菜谱id获取菜谱信息
            view.showInitLoading()
            getMenuInfo(fromMenuId)
        }
    }

    override fun getActionId(): String {
        // For example, 0 gives "" and 12 gives "12".
        return if (newActionId == 0) "" else newActionId.toString()
    }

    /**
     * 根据菜谱id获取菜谱信息，编辑菜谱回显
     */
    override fun getMenuInfo(menuId: Int) {
        model.getMenuInfo(menuId).subscribe(object : BizCommonObserver<UploadMenuEntity>(view,this,true){

            override fun onResponse(entity: UploadMenuEntity?) {
                if (entity != null) {
                    view.showUpdateMenu(entity)
                    // feedBack is shown at once and also kept in failReason for showFailReason.
                    view.showFail(entity.feedBack)
                    topImg = entity.menuUrl
                    failReason = entity.feedBack
                    // A null activityId maps to 0; any other value goes through toInt, so it must
                    // be a decimal integer string.
                    newActionId = if (entity.activityId == null) 0 else entity.activityId!!.toInt()
                    newActionName = entity.activityName
                }else{
                    ToastHelper.toast("获取菜谱信息失败")
                }
            }
        })
    }

    override fun getTopImg(): String {
        return topImg
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_MODIFY_STEPS && resultCode == Activity.RESULT_OK) {
            // Expects the step list under the "modifysteps" extra and casts it to
            // ArrayList<UploadMenuStepEntity>.
            val modifysteps = data?.extras?.getSerializable("modifysteps")
            view.refreshModifiedSteps(modifysteps as ArrayList<UploadMenuStepEntity>)
        }
    }

    private fun cleanMenuData(){
        // Clears the draft by storing an empty string under the same key instead of removing it.
        CacheUtils.APP.put("editMenu","")
    }

    private fun saveEditMenuData(menu: UploadMenuEntity){
        // Stores the whole entity as JSON; getEditMenuData reads it back.
        CacheUtils.APP.put("editMenu", Gson().toJson(menu))
    }

    private fun getEditMenuData():UploadMenuEntity?{
        val json = CacheUtils.APP.get("editMenu")
        var uploadMenuEntity: UploadMenuEntity? = null
        if(json != null){
            uploadMenuEntity = Gson().fromJson(json, UploadMenuEntity::class.java)
        }
        return uploadMenuEntity
    }

    /**
     * In new-recipe mode the exit dialog either discards the draft or saves the view's current
     * data before finishing. In edit mode a confirm dialog finishes without keeping anything.
     */
    override fun onBack() {
        if(fromMenuId == 0){
            //上传菜谱
            val dialog = UploadMenuExitDialog()
            dialog.setSaveListener(object: OnSaveListener{
                override fun exit() {
                    cleanMenuData()
                    (context as FragmentActivity).finish()
                }

                override fun saveData() {
                    saveEditMenuData(view.getEditData())
                    (context as FragmentActivity).finish()
                }

            })
            dialog.show(context as FragmentActivity)
        }else{
            //修改菜谱
            HxrDialog.builder(context)
                .setTitle("退出后不保存修改内容")
                .setContent("确认是否退出?")
                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                .setLeftTxet("退出").setLeftClick { dialog, which ->
                    dialog.dismiss()
                    (context as FragmentActivity).finish()
                }
                .setRightText("继续编辑")
                .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
                .setRightClick { dialog, which ->
                    dialog.dismiss()
                }.show()
        }

    }

    /**
     * Re-runs initData, which reloads the draft or the recipe and overwrites the shared fields.
     */
    override fun refresh() {
        initData()
    }

    /**
     * failReason stays empty unless getMenuInfo has filled it.
     */
    override fun showFailReason() {
        HxrDialog.builder(context)
                .setTitle("审核说明")
                .setContent(failReason)
                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                .setLeftTxet("知道了").setLeftClick { dialog, which ->
                    dialog.dismiss()
                }.show()
    }

    override fun submitMenu(menu: UploadMenuEntity) {
        view.showLoading()
        // A new recipe is added, and any other id is updated under that id.
        if(fromMenuId == 0) {
            model.addMenu(menu).subscribe(object : BizCommonObserver<Any>(view,this) {
                override fun onResponse(entity: Any?) {
                    ToastHelper.toast("上传成功")
                    uploadSuccess = true
                    // Clears the draft before posting UpLoadMenuSuccessEvent; onUploadSuccess in
                    // this presenter clears it again when the event arrives.
                    cleanMenuData()
                    RouterUtil.excuter("huofen://community/myWom?type=2")
                    EventBus.getDefault().post(UpLoadMenuSuccessEvent())
                    (context as FragmentActivity).finish()
                }
            })
        }else{
            model.updateMenuInfo(fromMenuId,menu).subscribe(object : BizCommonObserver<Any>(view,this) {
                override fun onResponse(entity: Any?) {
                    ToastHelper.toast("修改成功")
                    uploadSuccess = true
                    // This presenter's onModifySuccess also receives the event and finishes the
                    // activity.
                    EventBus.getDefault().post(ModifyMenuSuccessEvent())
                    RouterUtil.excuter("huofen://community/myWom?type=2")
                    (context as FragmentActivity).finish()
                }
            })
        }
    }

    override fun toPreview(uploadMenu: UploadMenuEntity) {
        // Mutates the caller's entity. Unlike getActionId, an id of 0 is written as "0" here.
        uploadMenu.id = fromMenuId
        uploadMenu.activityId = newActionId.toString()
        uploadMenu.activityName = newActionName
        val map = HashMap<String, Any>()
        // The preview page receives the entity under the "UploadMenuEntity" key.
        map["UploadMenuEntity"] = uploadMenu
        RouterUtil.innerJumpPage(
                "/menu/contribute/preview",
                map,
                context,
                null
        )
    }

    override fun uploadTopImg(filePath: String) {
        val file = File(filePath)
        // Every file is sent as image/png in a multipart part named "file", whatever its
        // extension.
        val requestBody: RequestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
        val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        ServiceManager.createNew(ICommonFileUploadService::class.java).uploadFile(filePart).compose(RxSchedulers.io_main()).subscribe(object : BizCommonObserver<UploadFileEntry>(view, this) {

            // A failed upload resets topImg to "", which drops any earlier cover URL.
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.uploadTopFinish(false)
                topImg = ""
            }

            override fun onResponse(entry: UploadFileEntry?) {
                view.uploadTopFinish(true)
                // A null entry or url also leaves topImg empty while the view is still told the
                // upload succeeded.
                topImg =entry?.url ?: ""
            }
        })
    }

    @Subscribe
    fun onUploadSuccess(event:UpLoadMenuSuccessEvent){
        cleanMenuData()
    }

    @Subscribe
    fun onModifySuccess(event: ModifyMenuSuccessEvent){
        (context as FragmentActivity).finish()
    }

    /**
     * Tied to the lifecycle ON_DESTROY event so the registration made in onCreate is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Runs after the view exists because initData calls view methods such as showInitLoading.
        initData()
    }
}
