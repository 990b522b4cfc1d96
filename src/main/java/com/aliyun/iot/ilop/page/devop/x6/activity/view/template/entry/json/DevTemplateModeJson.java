/*
 * Holds a sample template tree as a single-quoted JSON-style array whose keys match the fields of
 * BaseDevTemplate.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.view.template.entry.json;

public class DevTemplateModeJson {

    /**
     * Three top-level entries; 'first' (viewtype 1) nests 'light' and 'power'.
     */
    public static String DevTemplateTestJson = "[" +

            "{'modulename':'first','viewtype':1,'children':[{'modulename': 'light','viewtype':0,'children':[]},{'modulename': 'power','viewtype':0,'children':[]}]}," +
            " {'modulename': 'hoodspeed','viewtype':0,'children':[]},{'modulename': 'stove','viewtype':0,'children':[]}]";

}
