/*
 * Fixed module tags for ModuleCache key prefixes. Each tag is wrapped in '#' and joined to the key
 * with an underscore, so prefixed keys are easy to tell apart.
 */
package com.tortelin.mylibrary.cache;

public enum ModuleName {
    HOME("#home#"),
    MINE("#mine#"),
    FINANCING("#financing#"),
    BASE("#base#"),
    ACCOUNT("#account#"),
    GLOBAL("#global#"),
    LOGIN("#login#"),
    REAL_NAME("#realname#"),
    SMS("#sms#"),
    DEBUG("#debug#"),
    WEB("#web_cache#"),;

    private String name;

    private ModuleName(String name) {
        this.name = name;
    }

    public String getModuleName() {
        return name;
    }
}
