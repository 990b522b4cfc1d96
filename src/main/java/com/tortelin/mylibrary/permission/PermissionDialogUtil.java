/*
 * Shows a two-button dialog saying that a permission was refused. The left button only dismisses
 * it. The right button dismisses it and opens this app's system details page, where the user can
 * grant the permission. The class holds static helpers only.
 */
package com.tortelin.mylibrary.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tortelin.mylibrary.util.HxrDialog;

/**
 * Tells the user that a permission was refused and offers the app's settings page to grant it.
 */
public final class PermissionDialogUtil {

    private PermissionDialogUtil() {
    }

    public static void showPermissionRefuseDialog(final Context context, String message) {
        // Shows nothing for a null context or for an Activity that is finishing, whose window is
        // going away.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The content is the given message followed by a fixed suffix.
        HxrDialog.builder(context)
                .setTitle("权限提示")
                .setContent(message + "，请在设置中开启相关权限")
                .setLeftTxet("取消")
                .setLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setRightText("去设置")
                .setRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(context);
                    }
                })
                .show();
    }

    public static void openAppSettings(Context context) {
        // A package: URI carrying this app's package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
