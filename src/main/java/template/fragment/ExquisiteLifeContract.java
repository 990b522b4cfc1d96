/*
 * 精彩人生 page contract, with the same shape as AfterSalesMainPageContract. The Presenter asks for
 * banners by region and the Model answers with an Observable of a wrapped BannerInfoEntity. The
 * View shows the resulting non-null banner list and can refresh its mall view.
 */
package template.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo;

import data.BannerInfoEntity;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * desc: 精彩人生
 */
public final class ExquisiteLifeContract {

    public interface View extends BaseView {
        void showBanner(@NotNull List<? extends TemplateBannerInfo> list);
        void refreshMallView();
    }

    public interface Presenter{
        void getBannerInfo(int region);
        void refresh();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<BannerInfoEntity>> getBannerInfo(int region);
    }
}
