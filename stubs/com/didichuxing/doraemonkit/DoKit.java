// Stand-in for DoKit (didi DoraemonKit), whose served build drags in dependencies no registry serves: the set-up of the
// debug panel. build() keeps the app's tools and gives each its onAppInit, as the panel does at start; no panel shows.
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.List;

public class DoKit {
    public static class Builder {
        private final Application app;
        private final List<AbstractKit> customKits = new ArrayList<>();

        public Builder(Application app) {
            this.app = app;
        }

        public Builder customKits(List<? extends AbstractKit> kits) {
            customKits.addAll(kits);
            return this;
        }

        public void build() {
            for (AbstractKit kit : customKits) {
                kit.onAppInit(app);
            }
        }
    }
}
