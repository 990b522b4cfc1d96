/*
 * Loads the maintenance entries for one device and hands them to the view. onCreate reads the
 * device fields from the fragment arguments, and onViewCreated then starts refreshData.
 * getListByDeviceTypes picks the query: a listed product type gets a fixed guidance query, and any
 * other type falls back to the product-type page query. Both requests end the same way, showing
 * the list when the page has entries and the empty view otherwise.
 */
package aiscreen

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import data.AfterSalesQueryMapHelper
import data.CommonPageDTO
import data.DevInstructionEntity
import io.reactivex.Observable

class MaintenanceSkillPresenter :
    ViewPagerPresenter<MaintenanceSkillContract.View, MaintenanceSkillContract.Model>,
    MaintenanceSkillContract.Presenter {

    /**
     * 设备三元组信息
     */
    lateinit var iotId: String
    lateinit var mProductKey: String
    /**
     * mProductType is read by both query paths, so reading it before onCreate sets it throws.
     */
    lateinit var mProductType: String

    constructor()

    constructor(view: MaintenanceSkillContract.View) {
        // The model is created here so that both query methods can use it.
        model = MaintenanceSkillModel()
    }

    override fun getGuidanceList(map: HashMap<String, Any>) {
        model.getGuidanceList(map)
            .subscribe(object : BizCommonObserver<CommonPageDTO<DevInstructionEntity>>(view, this, true) {
                override fun onResponse(info: CommonPageDTO<DevInstructionEntity>?) {
                    // A null page, null data or zero entries all count as empty.
                    if (info == null || info?.data == null || info.data.size <= 0) {
                        view.showDevEmpty()
                    } else {
                        view.showDevInstructionList(info)
                    }
                }
            })
    }

    /**
     * 获取维护技巧列表
     */
    override fun getListByDeviceTypes() {
        // Each listed type maps to its own fixed parameter set. Unmatched types, including any new
        // one, take the older query.
        when (mProductType) {
            "X5BCZ03" -> {
                getGuidanceList(AfterSalesQueryMapHelper.getDevInstructionParam(1, 1, 13, 95, 1))
            }

            "X5BC03" -> {
                getGuidanceList(AfterSalesQueryMapHelper.getDevInstructionParam(1, 1, 13, 96, 1))
            }

            "T70BC01" -> {
                getGuidanceList(AfterSalesQueryMapHelper.getDevInstructionParam(1, 1, 9, 92, 1))
            }

            "T70BCZ01" -> {
                getGuidanceList(AfterSalesQueryMapHelper.getDevInstructionParam(1, 1, 9, 93, 1))
            }

            "D75" -> {
                getGuidanceList(AfterSalesQueryMapHelper.getDevInstructionParam(1, 2, 28, 97, 1))
            }

            else -> {
                getListByDeviceTypesOld() //其他
            }
        }


    }

    /**
     * 原查询条件的获取
     */
    fun getListByDeviceTypesOld() {
        val map = AfterSalesQueryMapHelper
            .getCurrentDevUserPageParam(1, mProductType)
        model.getListByDeviceTypes(map)
            .subscribe(object : BizCommonObserver<CommonPageDTO<DevInstructionEntity>>(view, this, true) {
                // Only ApiException switches to the empty view. This override does not call super,
                // so other errors leave the screen as it was.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        view.showDevEmpty()
                    }
                }

                override fun onResponse(info: CommonPageDTO<DevInstructionEntity>?) {
                    if (info == null || info?.data == null || info.data.size <= 0) {
                        view.showDevEmpty()
                    } else {
                        view.showDevInstructionList(info)
                    }
                }
            })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // The device fields are restored only when arguments is non-null. A missing key
        // returns null, which makes the cast to String throw.
        if (arguments != null) {
            iotId = arguments.getString("iotId") as String
            mProductKey = arguments.getString("productKey") as String
            mProductType = arguments.getString("productType") as String
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // Loading starts here, after onCreate has set mProductType.
        refreshData()
    }

    fun refreshData() {
        getListByDeviceTypes()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
    }

}
