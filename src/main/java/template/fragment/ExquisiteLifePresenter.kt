/*
 * Loads banner data through ExquisiteLifeModel, converts it into TemplateBannerInfo items for the
 * view, and asks the view to rebuild its shop section. refresh is the shared entry point: it runs
 * when the view is created and again on pull-to-refresh or retry. Only the constructor that takes
 * a view sets the model that getBannerInfo relies on.
 */
package template.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo
import data.BannerInfoEntity
import java.util.ArrayList

class ExquisiteLifePresenter : ViewPagerPresenter<ExquisiteLifeContract.View,ExquisiteLifeContract.Model>, ExquisiteLifeContract.Presenter {

    constructor() {
        ARouter.getInstance().inject(this)
    }

    constructor(view : ExquisiteLifeContract.View) : super (view) {
        ARouter.getInstance().inject(this)
        setModel(ExquisiteLifeModel())
    }

    override fun getBannerInfo(position: Int) {
        model!!.getBannerInfo(position).subscribe(object :BizCommonObserver<BannerInfoEntity>(view, this, true){
            override fun onResponse(response: BannerInfoEntity?) {
                val entityList = ArrayList<TemplateBannerInfo>()
                // A null response or null data yields an empty list, so showBanner still runs and
                // hides the indicator.
                if (null != response && null != response.data) {
                    for (entity in response.data) {
                        entityList.add(
                            TemplateBannerInfo("", entity.link, entity.image, entity.linkType.toInt(), entity.content, entity.miniId,
                                entity.link, entity.miniName, entity.miniPath, entity.drainagePath, entity.drainageId)
                        )
                    }
                }
                // The view is handed a list even when it is empty, which clears any old banners.
                view.showBanner(entityList)
            }
        })
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // First load happens once the view exists, so the view callbacks have a target.
        refresh()
    }

    override fun refresh() {
        // The banner request is asynchronous, so refreshMallView runs before the banner result
        // arrives and does not depend on it.
        getBannerInfo(12)
        view.refreshMallView()
    }

}
