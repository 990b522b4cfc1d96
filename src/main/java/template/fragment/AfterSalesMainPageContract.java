/*
 * Declares the View, Presenter and Model of a page that loads banners by an int region. The Model
 * returns an Observable of a wrapped BannerInfoEntity for that region. The View receives a
 * non-null list of TemplateBannerInfo items and can refresh its mall view.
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

public final class AfterSalesMainPageContract {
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
