/*
 * Starts activities behind a login check from UserLocalDataUtil.isLogin(). jumpAfterCheckLogin and
 * showLogin show a MyDialog whose right button opens LoginAct. jumpAfterLogin instead launches
 * LoginAct for a result and opens the target only after a successful login. Both jumpNewPage
 * overloads start the page with no check.
 */
package com.tortelin.zalbezo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.zalbezo.widge.MyDialog;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.component_account.activity.login.LoginAct;

public class JumpUtil {

    public static void jumpAfterCheckLogin(Activity activity, Intent intent) {
        if (UserLocalDataUtil.isLogin()) {
            activity.startActivity(intent);
        } else {
            // When logged out, the target intent is dropped here, so after logging in from the
            // dialog the user has to repeat the action.
            MyDialog dialog = new MyDialog(activity);
            dialog.show();
            // Hides the dialog body so that only the title prompt and the two buttons remain.
            dialog.setContentVisible(View.GONE);
            dialog.setTopTitle("请登录后进行此操作");
            dialog.setButtonListener(new MyDialog.ButtonListener() {
                @Override
                public void onLeft() {

                }

                @Override
                public void onRight() {
                    activity.startActivity(new Intent(activity, LoginAct.class));
                }
            });
        }
    }

    public static void jumpAfterLogin(FragmentActivity activity, Intent intent) {
        if (UserLocalDataUtil.isLogin()) {
            activity.startActivity(intent);
        } else {
            ActivityResultUtils.startForResult(activity, new Intent(activity, LoginAct.class), new OnActivityResult() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Any other result code, such as the user backing out of LoginAct, leaves the
                    // user on the current page and does not open the target.
                    if (resultCode == Activity.RESULT_OK) {//登录成功
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    public static void jumpNewPage(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * cancelListener may be null. When it is set, it runs with a null View on the left button, so
     * it must not use its view argument.
     */
    public static void showLogin(Context context, View.OnClickListener cancelListener) {
        MyDialog dialog = new MyDialog(context);
        dialog.show();
        dialog.setContentVisible(View.GONE);
        dialog.setTopTitle("请登录后进行此操作");
        dialog.setButtonListener(new MyDialog.ButtonListener() {
            @Override
            public void onLeft() {
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }

            @Override
            public void onRight() {
                context.startActivity(new Intent(context, LoginAct.class));
            }
        });
    }
    public static void showLogin(Context context) {
        showLogin(context, null);
    }

    /**
     * Takes a raw Class and opens it with no login check.
     */
    public static void jumpNewPage(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
    }
}
