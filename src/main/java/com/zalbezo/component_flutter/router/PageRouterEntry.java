/*
 * Holds one routing table row: the requested path, the page name to open instead, and whether a
 * login is required first.
 */
package com.zalbezo.component_flutter.router;

public class PageRouterEntry {

    public String mainRouter;
    public String targetRouter;
    public boolean needLogin;

    /**
     * needLogin keeps Java's default false.
     */
    public PageRouterEntry(String mainRouter, String targetRouter) {
        this.mainRouter = mainRouter;
        this.targetRouter = targetRouter;
    }

    public PageRouterEntry(String mainRouter, String targetRouter,boolean needLogin) {
        this.mainRouter = mainRouter;
        this.targetRouter = targetRouter;
        this.needLogin = needLogin;
    }
}
