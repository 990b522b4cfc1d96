/*
 * Groups the View, Model and Presenter interfaces of one page. The Model exposes a single index
 * request as an RxJava Observable of a wrapped TemplateEntity. The View can show or hide a
 * not-logged-in state and display a cart count.
 */
package template;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.library_template.data.TemplateEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * 通用模版页契约
 */
public final class AfterSalesContract {

    public interface View extends BaseView {
        void showUnLogin();

        void hideUnLogin();

        void showCartCount(int count);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<TemplateEntity>> requestIndex();
    }

    public interface Presenter {

        void initInfo();

        void refreshInfo();

        void toLogin();

        void checkOnShow();
    }

}
