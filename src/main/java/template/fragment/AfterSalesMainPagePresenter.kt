/*
 * Loads the banner data and drives the view's refreshes. onViewCreated triggers the first refresh.
 * Each refresh requests banners for position 11 and rebuilds the mall views. The banner response
 * is turned into TemplateBannerInfo items and handed to showBanner. The constructor that takes a
 * view is the one that assigns the model used by getBannerInfo.
 */
package template.fragment

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo

import data.BannerInfoEntity

class AfterSalesMainPagePresenter : ViewPagerPresenter<AfterSalesMainPageContract.View, AfterSalesMainPageContract.Model>,AfterSalesMainPageContract.Presenter {

    constructor() {
        ARouter.getInstance().inject(this)
    }

    override fun getBannerInfo(position : Int) {

        model.getBannerInfo(position)
            .subscribe(object :
                BizCommonObserver<BannerInfoEntity>(view, this, true) {
                // A null entity or a null data list gives an empty list, which still reaches
                // showBanner, so the banner and indicator are reset.
                override fun onResponse(dataEntity: BannerInfoEntity?) {
                    val list: MutableList<TemplateBannerInfo> = ArrayList()
                    if (dataEntity != null) {
                        if (dataEntity.data != null) {
                            for (data in dataEntity.data) {
                                val info: TemplateBannerInfo = TemplateBannerInfo("",
                                    data.link, data.image, data.linkType, data.content, data.miniId,
                                    data.link, data.miniName, data.miniPath, data.drainagePath,
                                    data.drainageId)
                                list.add(info)
                            }
                        }
                    }
                    this@AfterSalesMainPagePresenter.view.showBanner(list)
                }
            })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        refresh()
    }

    /**
     * Both pull-to-refresh and the error view's retry come here. The mall views are rebuilt at
     * once, while the banner waits for its response.
     */
    override fun refresh() {
        getBannerInfo(11)
        view.refreshMallView()
    }

    /**
     * Used by createPresenter in the fragment. Unlike the no-argument constructor, it also creates
     * the model.
     */
    constructor(view: AfterSalesMainPageContract.View) : super(view) {
        ARouter.getInstance().inject(this)
        model = AfterSalesMainPageModel()
    }
}
