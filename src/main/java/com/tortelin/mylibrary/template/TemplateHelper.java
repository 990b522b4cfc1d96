/*
 * Fetches one page component by alias and turns it into a ready View. getTemplateItem checks the
 * alias, requests the BaseTemplate through ITemplateService, and maps its code to a numeric type
 * with TemplateEnum. It then asks TemplateManage for a matching view and fills it through
 * ITemplate.populate before handing it to the caller's TemplateCallBack. A single lazily created
 * instance holds the one TemplateManage that every request shares.
 */
package com.tortelin.mylibrary.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.template.entry.BaseTemplate;
import com.tortelin.mylibrary.template.entry.ITemplate;
import com.tortelin.mylibrary.template.entry.ITemplateService;
import com.tortelin.mylibrary.template.entry.TemplateEnum;
import com.tortelin.mylibrary.template.impl.TemplateManage;

public class TemplateHelper {


    private static TemplateHelper instanse;
    private TemplateManage templateManage;

    private TemplateHelper() {
        templateManage = new TemplateManage();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TemplateHelper getInstance() {
        if (instanse == null) {
            instanse = new TemplateHelper();
        }
        return instanse;
    }



    public void getTemplateItem(Context context, String alias, TemplateCallBack callBack) {
        // An empty or null alias fails at once without a request, and onfinish is called here by
        // hand because no observer exists to call it.
        if (TextUtils.isEmpty(alias)) {
            callBack.onFail("alias不能为空");
            callBack.onfinish();
            return;
        }
        ServiceManager.createNew(ITemplateService.class).getTemplateByAlias(alias).compose(RxSchedulers.io_main()).subscribe(new SimpleObsever<BaseTemplate>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                String msg;
                // ApiException carries its own text via getMsg; other errors fall back to
                // getMessage, which can be null.
                if (throwable instanceof ApiException) {
                    msg = ((ApiException) throwable).getMsg();
                } else {
                    msg = throwable.getMessage();
                }
                callBack.onFail(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callBack.onfinish();
            }

            @Override
            public void onResponse(BaseTemplate baseTemplate) {
                if (baseTemplate == null) {
                    callBack.onFail("获取组件错误");
                    return;
                }

                // Codes unknown to TemplateEnum, including a null code, become -1; for example
                // "HuofenApp/Banner" gives 3.
                int type = TemplateEnum.find(baseTemplate.getCode(), -1);

                View view = templateManage.getViewByTemplate(type, context);

                if (view instanceof ITemplate){
                    ((ITemplate) view).populate(baseTemplate);
                }
                // Success is reported with whatever view TemplateManage returned, whether or not
                // it was populated.
                callBack.onSuccess(view);
            }
        });
    }


    public interface TemplateCallBack {

        void onStart();

        void onfinish();

        void onSuccess(View view);

        void onFail(String msg);
    }
}
