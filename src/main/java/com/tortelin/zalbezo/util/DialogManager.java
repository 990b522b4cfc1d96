package com.tortelin.zalbezo.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one dialog of each kind per activity, so the code that shows a dialog and the code that closes it get the same
 * instance.
 */
public class DialogManager {
    private static final Map<Activity, Map<Class<?>, BaseDialog>> dialogs = new WeakHashMap<>();

    /** The activity's dialog of the given class, made (with its (Activity) constructor) on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends BaseDialog> T get(Activity activity, Class<T> cls) {
        for (Iterator<Activity> it = dialogs.keySet().iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        Map<Class<?>, BaseDialog> byClass = dialogs.get(activity);
        if (byClass == null) {
            byClass = new HashMap<>();
            dialogs.put(activity, byClass);
        }
        BaseDialog dialog = byClass.get(cls);
        if (dialog == null) {
            try {
                dialog = cls.getConstructor(Activity.class).newInstance(activity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cls.getName() + " has no (Activity) constructor", e);
            }
            byClass.put(cls, dialog);
        }
        return (T) dialog;
    }

    /** Closes every showing dialog that this manager made for the activity (BaseDialog.showOnly calls it first). */
    public static synchronized void dismiss(Activity activity) {
        Map<Class<?>, BaseDialog> byClass = dialogs.get(activity);
        if (byClass == null) {
            return;
        }
        for (BaseDialog dialog : byClass.values()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
