package view

import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import data.CommonPageDTO
import data.DevInstructionEntity

/**
 * The list of the category page (manuals or videos): either the user's own devices
 * ("我的设备", category -1) or one category, series and device type.
 */
class SortDetailPresenter : ViewPresenter<SortDetailContract.View, SortDetailContract.Model>,
    SortDetailContract.Presenter {

    constructor() : super()

    constructor(view: SortDetailContract.View?) : super(view) {
        model = SortDetailModel()
    }

    /**
     * Without a login or a bound device type there is nothing to ask for: the page offers to log
     * in or to add a device instead.
     */
    override fun myDevInstructionList(params: HashMap<String, Any>) {
        if (!UserLocalDataUtil.isLogin() || params["deviceTypeStrs"] == null) {
            view.showDevEmpty()
            return
        }
        model.myDevInstructionList(params)
            .subscribe(object : BizCommonObserver<CommonPageDTO<DevInstructionEntity>>(view, this, true) {
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        view.showDevEmpty()
                    } else {
                        super.onError(e)
                    }
                }

                override fun onResponse(info: CommonPageDTO<DevInstructionEntity>?) {
                    if (info?.data == null || info.data.isEmpty()) {
                        view.showDevEmpty()
                    } else {
                        view.showDevInstructionList(info)
                    }
                }
            })
    }

    /**
     * A device type without documents shows the "data incomplete" hint.
     */
    override fun getGuidanceList(params: HashMap<String, Any>) {
        model.getGuidanceList(params)
            .subscribe(object : BizCommonObserver<CommonPageDTO<DevInstructionEntity>>(view, this, true) {
                override fun onResponse(info: CommonPageDTO<DevInstructionEntity>?) {
                    if (info?.data == null || info.data.isEmpty()) {
                        view.showDataIncomplete()
                    } else {
                        view.showGuidanceList(info)
                    }
                }
            })
    }
}
