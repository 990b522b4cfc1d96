/*
 * Wraps the password in a SetPwdBody, sends it through a new ILoginService instance from
 * ServiceManager and applies the shared RxSchedulers.io_main transformer. The raw Observable is
 * returned for the presenter to subscribe to.
 */
package com.torsavio.component_account.activity.setpwd;

import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.torsavio.component_account.data.SetPwdBody;
import com.torsavio.component_account.data.service.ILoginService;

import io.reactivex.Observable;

public class SetPsdModel implements SetPsdContract.Model {
    @Override
    public Observable setPassword(String pwd) {
        SetPwdBody body = new SetPwdBody();
        body.setPassword(pwd);
        return ServiceManager.createNew(ILoginService.class).setPassword(body).compose(RxSchedulers.io_main());
    }
}
