// Stand-in for DoKit (didi DoraemonKit), whose served build drags in dependencies no registry serves: one tool of the
// debug panel (the panel itself, a floating window of tools, is not rebuilt).
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public abstract class AbstractKit {
    public abstract int getCategory();

    public abstract int getIcon();

    public abstract int getName();

    public abstract void onClick(Context context);

    public abstract void onAppInit(Context context);
}
