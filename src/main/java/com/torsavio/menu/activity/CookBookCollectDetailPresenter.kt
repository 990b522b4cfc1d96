/*
 * Drives a cookbook favourites detail screen: onCreate reads the folder name, parent id, device
 * MAC and folder type from the saved-state bundle, and onViewCreated then loads the folder's
 * recipes. Default and custom folders load MenuEntity lists from the model by parent id, while
 * device folders load CookBookCollectInfo records by MAC and convert them to MenuEntity. The
 * loaded menuList is shared by a manage mode, tracked in isManageType, where items are marked for
 * removal, counted, and removed through the model or through device-bookmark calls. The title-bar
 * action opens a dialog whose entries rename the folder, delete it, or enter manage mode.
 */
package com.torsavio.menu.activity

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dev.CookBookCollectInfo
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.collection.inter.ICollectService
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookFavouriteEnum
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.dialog.CollectManageDialog
import com.torsavio.menu.dialog.EditCookMarkNameDialog
import com.torsavio.menu.dialog.OnEditFinishListener
import com.torsavio.menu.utils.CookBookRxjavaUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CookBookCollectDetailPresenter() : ViewPresenter<CookBookCollectDetailContract.View, CookBookCollectDetailContract.Model>(),
        CookBookCollectDetailContract.Presenter {
  private var collectManageDialog: CollectManageDialog? = null
  /**
   * True while the list is in selection mode; collect, unCollect and rightClick do nothing while
   * it is set, and exitPage leaves the mode instead of closing the page.
   */
  private var isManageType = false
  private var parentId = ""

  internal var collectName = ""
  private var deviceMac = ""
  private var type = CookBookFavouriteEnum.DEFAULT.code

  /**
   * The view argument is not stored here; this constructor only attaches a new
   * CookBookCollectDetailModel.
   */
  constructor(view: CookBookCollectDetailContract.View) : this() {
    setModel(CookBookCollectDetailModel())
  }

  override fun onCreate(savedInstanceState: Bundle?, data: Bundle?) {
    super.onCreate(savedInstanceState, data)
    // A null bundle yields the fixed default title, but a bundle without the key yields an empty
    // string, because getString returns the supplied default.
    collectName = savedInstanceState?.getString("name", "") ?: "收藏夹"
    parentId = savedInstanceState?.getString("parentId", "") ?: ""
    deviceMac = savedInstanceState?.getString("deviceMac", "") ?: ""
    // A null bundle falls back to the DEFAULT code, but a stored value must parse as an Int, since
    // an empty or non-numeric string throws here.
    type = savedInstanceState?.getString("type", "")?.toInt() ?: CookBookFavouriteEnum.DEFAULT.code
    // The chosen enum decides both the query branch in refresh and which deletion path remove
    // uses.
    favouriteEnum = CookBookFavouriteEnum.getEnumByCode(type)
  }

  override fun onViewCreated(data: Bundle?) {
    super.onViewCreated(data)
    refresh()
  }

  /**
   * Declared below onCreate, but its initializer runs during construction, so the value set in
   * onCreate is the one used afterwards.
   */
  private var favouriteEnum = CookBookFavouriteEnum.DEFAULT

  override fun refresh() {
    // An empty parentId skips loading entirely, so even device folders need a parent id before
    // anything is shown.
    if (parentId.length > 0) {
      when(favouriteEnum) {
        CookBookFavouriteEnum.DEFAULT, CookBookFavouriteEnum.CUSTOM -> {//执行默认或自定义的查询
          // parentId is parsed as an Int; refreshing replaces menuList and leaves the edit UI.
          model.requestCookBookCollect(parentId.toInt())
              .subscribe(object : CookBookBizCommonObserver<ArrayList<MenuEntity>>(view, this@CookBookCollectDetailPresenter,
                  true) {
                override fun onResponse(any: ArrayList<MenuEntity>?) {
                  menuList = any ?: ArrayList()
                  view.showRefresh(menuList)
                  view.hideEditType()
                }
              })
        }
        CookBookFavouriteEnum.DEVICE -> {//执行设备查询
          // Device folders are looked up by MAC, so without one the user is told and nothing
          // loads.
          if (TextUtils.isEmpty(deviceMac)) {
            ToastHelper.toast("获取设备信息失败")
            return;
          }
          model.requestDeviceBookMark(deviceMac)
              .subscribe(object : CookBookBizCommonObserver<ArrayList<CookBookCollectInfo>>(view, this@CookBookCollectDetailPresenter) {
                override fun onResponse(any: ArrayList<CookBookCollectInfo>?) {
                  val list = transData(any ?: ArrayList())
                  menuList = list
                  view.showRefresh(menuList)
                  view.hideEditType()
                }
              })
        }
        else -> {

        }
      }
    }
  }


  /**
   * Maps each device bookmark to a MenuEntity, parsing cbid as the numeric menu id (for example
   * "42" becomes 42) and marking each entry as subscribed because it came from a bookmark list.
   */
  private fun transData(infos: ArrayList<CookBookCollectInfo>): ArrayList<MenuEntity> {
    val list: ArrayList<MenuEntity> = ArrayList()
    infos.forEach {
      val entity = MenuEntity()
      entity.menuId = it.cbid.toInt()
      entity.title = it.collectCbName
      entity.isSubscribe = true
      entity.vd = it.vd

      entity.menuUrl = it.menuUrl
      entity.middleImg = it.middleImg
      entity.headImg = it.headImg
      list.add(entity)
    }
    return list
  }


  //刷新那个页面 刷新点赞
  override fun collect(menuId: Int) {
    if (!isManageType) {
      // The helper reports the new collect state through changeItem, which the view uses to update
      // that single item.
      CollectionHelper.defaultCollectOnlyCopy(menuId, view,
          this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
        override fun changeItem(isCollect: Boolean) {
          view.itemChanged(menuId, isCollect)
        }
      })
    }
  }

  override fun unCollect(menuId: Int) {
    if (!isManageType) {
      // Unlike collect, this helper gets only the context, not the view and presenter.
      CollectionHelper.modifyCollectOnlyCopy(menuId, context, object : CollectionOutCallback {
        override fun changeItem(isCollect: Boolean) {
          view.itemChanged(menuId, isCollect)
        }
      })
    }
  }

  override fun getTitle(): String {
    return collectName
  }

  override fun exitPage() {
    // In manage mode the back action clears every item's selection flags and returns to the normal
    // list; otherwise it closes the hosting activity, which must be a FragmentActivity.
    if (isManageType) {
      //退出列表管理模式
      for (menuEntity in menuList) {
        menuEntity.isManageType = false
        menuEntity.isSelectToRemove = false
      }
      view.notifyData()
      view.exitEditType()
      if (isManageType) isManageType = false
    } else {
      (context as FragmentActivity).finish()
    }

  }

  override fun rightClick() {
    if (!isManageType) {
      // A new dialog is built on each click and given favouriteEnum along with the shared click
      // listener.
      collectManageDialog = CollectManageDialog().apply {
        setClickListener(manageClickListener)
      }
      collectManageDialog?.initShow(context as FragmentActivity, favouriteEnum)
    }
  }

  private var menuList: ArrayList<MenuEntity> = ArrayList()

  private val manageClickListener: CollectManageDialog.OnManageClickListener =
    object : CollectManageDialog.OnManageClickListener {
      override fun onCancel(dialog: CollectManageDialog) {
        dialog.dismiss()
      }

      // The manage dialog stays open here while the confirmation dialog is shown on top.
      override fun onDelete(dialog: CollectManageDialog) {
        deleteBookMarkDialog()
      }

      override fun onEdit(dialog: CollectManageDialog) {
        dialog.dismiss()
        onEditName()
      }

      override fun onManage(dialog: CollectManageDialog) {
        dialog.dismiss()
        // selectEdit runs before the flag is set, so the view switches to edit mode before the
        // presenter records it.
        selectEdit()
        isManageType = true
      }
    }

  private fun deleteBookMarkDialog() {
    // Only the confirm button proceeds: it shows loading and then deletes the whole folder via
    // delete.
    HxrDialog.builder(context)
        .setTitle("确定删除分组吗？")
        .setContent("只删除分组，菜谱不会被删除，将默认保存到“我的收藏夹”")
        .setLeftTxet("取消")
        .setLeftClick { di, _ -> di.dismiss() }
        .setRightText("确定")
        .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
        .setRightClick { di, _ ->
          di.dismiss()
          view.showLoading()
          delete()
        }
        .show()
  }

  //删除分组，并关闭页面
  private fun delete() {
    // On success the page is closed first and then the toast is shown.
    model.deleteBookMark(parentId.toInt())
        .subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
          override fun onResponse(any: Any?) {
            (context as FragmentActivity).finish()
            ToastHelper.toast("删除成功")
          }
        })
  }

  private fun onEditName() {
    val nameDialog = EditCookMarkNameDialog().apply {
      onFinish = object : OnEditFinishListener {
        override fun onFinish(name: String) {
          parentId?.let { id ->
            model.updateBookmarkName(id.toInt(), name)
                .subscribe(object : CookBookBizCommonObserver<Any>(this@CookBookCollectDetailPresenter.view, this@CookBookCollectDetailPresenter) {
                  // Updating collectName keeps getTitle in step with the name the server accepted.
                  override fun onResponse(any: Any?) {
                    collectName = name
                    this@CookBookCollectDetailPresenter.view.showTitle(name)
                  }
                })
          }
        }
      }
    }
    nameDialog.show(context as FragmentActivity, collectName)
  }

  /**
   * Entering manage mode marks every item manageable and unselected and resets the count to 0.
   */
  override fun selectEdit() {
    view.showEditType()
    for (menuEntity in menuList) {
      menuEntity.isManageType = true
      menuEntity.isSelectToRemove = false
    }
    view.notifyData()
    view.showCount(0)
    checkSelectAll()
  }

  /**
   * Sets every item to the same state, so the count is either the full list size or 0.
   */
  override fun selectAll(checked: Boolean) {
    for (menuEntity in menuList) {
      menuEntity.isSelectToRemove = checked
    }
    view.notifyData()
    view.showCount(if (checked) menuList.size else 0)
    checkSelectAll()
  }

  /**
   * menuId arrives as a String and is parsed on each comparison; the count covers the whole list,
   * so with three items of which two end up selected, showCount receives 2.
   */
  override fun selectItem(select: Boolean, menuId: String) {
    var selectedCount = 0
    for ((index, menuEntity) in menuList.withIndex()) {
      if (menuEntity.menuId != null && menuEntity.menuId == menuId.toInt()) {
        menuEntity.isSelectToRemove = select
        view.showOnChange(menuEntity, index)
      }
      if (menuEntity.isSelectToRemove) selectedCount++
    }
    view.showCount(selectedCount)
    checkSelectAll()
  }

  //检查是否全选
  private fun checkSelectAll() {
    var allSelected = true
    for (menuEntity in menuList) {
      if (!menuEntity.isSelectToRemove) {
        allSelected = false
      }
    }
    view.isShowAll(allSelected)
  }

  //移除列表
  override fun remove() {
    // Collects the ids to send and the entities to drop locally, in the same order.
    val menuIdList = ArrayList<Int>()
    val targetList = ArrayList<MenuEntity>()
    for (menuEntity in menuList) {
      if (menuEntity.isSelectToRemove) {
        menuIdList.add(menuEntity.menuId)
        targetList.add(menuEntity)
      }
    }
    // Nothing selected means no request and no loading indicator.
    if (menuIdList.isEmpty()) {
      ToastHelper.toast("请先选中要移出菜谱")
      return
    }
    view.showLoading()
    // Each selected id first gets its menu number from the device bookmark for this MAC, and that
    // number is then passed to the one-key-start module; each inner observable emits once that
    // module's callback fires.
    if (favouriteEnum == CookBookFavouriteEnum.DEVICE) {//删除设备菜谱，需要用自定义书签的接口+一键启动模块执行
      val batchOb: ArrayList<Observable<Any>> = arrayListOf()
      menuIdList.forEach {
        batchOb.add(ServiceManager.createCookBook(ICollectService::class.java)
            .findMenuNoInDeviceBookmark(arrayOf(deviceMac), it)
            .flatMap { response ->
              Observable.create<Any> {
                ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java)
                    .collectDevMenu(arrayListOf(), null, response.data) { result ->
                      it.onNext(Any())
                    }
              }
            }
        )
      }
      // The batch is combined through CookBookRxjavaUtil.zip, and local list changes happen only
      // in onNext.
      CookBookRxjavaUtil.zip(batchOb, object : Observer<Any> {
        override fun onComplete() {

          view.hideLoading()

        }

        override fun onSubscribe(d: Disposable) {

        }

        // On success the removed entities are dropped, the remaining items leave selection mode,
        // and the presenter exits manage mode.
        override fun onNext(any: Any) {
          view.hideLoading()
          menuList.removeAll(targetList)
          //设置显示结果
          for (menuEntity in menuList) {
            menuEntity.isManageType = false
            menuEntity.isSelectToRemove = false
          }
          view.notifyData()
          view.exitEditType()
          isManageType = false
        }

        override fun onError(e: Throwable) {
          view.hideLoading()
        }

      })
    } else {//删除自定义书签的，直接请求接口
      // Custom and default folders remove all selected ids in a single model request keyed by the
      // parent id.
      model.removeMenuList(parentId.toInt(), menuIdList)
          .subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookCollectDetailPresenter) {
            override fun onResponse(any: Any?) {
              menuList.removeAll(targetList)
              //设置显示结果
              for (menuEntity in menuList) {
                menuEntity.isManageType = false
                menuEntity.isSelectToRemove = false
              }
              view.notifyData()
              view.exitEditType()
              isManageType = false
            }
          })
    }

  }

}
