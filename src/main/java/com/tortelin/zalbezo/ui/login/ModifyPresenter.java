/*
 * Checks the two new passwords before asking ModifyPwdModel to reset the password. The result
 * reaches the view's getSuccess under flag 1012.
 */
package com.tortelin.zalbezo.ui.login;

import android.text.TextUtils;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.util.ToastUtil;

public class ModifyPresenter extends BaseMyPresenter<ModifyPwdContract.View, ModifyPwdContract.Model> implements ModifyPwdContract.Presenter {

    public ModifyPresenter(ModifyPwdContract.View view) {
        this.mView = view;
        mModel = new ModifyPwdModel();
    }

    @Override
    public void forget(String phoneStr, String code, String psw, String pswTwice) {
        // A password is sent only when it is non-empty and equal to the repeat. An empty password
        // also ends in the mismatch toast.
        if (!TextUtils.isEmpty(psw) && TextUtils.equals(psw, pswTwice)) {
            mModel.forget(phoneStr, code, psw, pswTwice).subscribe(resultBeanObserver(1012));
            return;
        }
        ToastUtil.show("两次密码不一致");
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}
