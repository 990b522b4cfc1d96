/*
 * Holds the string codes used by speech handling as compile-time constants, plus one shared
 * INSTANCE. Every code except the two KEY_ fields is spelled exactly like its field name, so
 * comparisons against incoming strings must match those uppercase spellings case for case.
 */
package com.aliyun.iot.ilop.horizontal_page.model;

import org.jetbrains.annotations.NotNull;

/**
 * 语音逻辑处理常量
 */
public final class SpeechHandleConst {

    /**
     * Private so that INSTANCE, built once in the static block, stays the only object of this
     * class.
     */
    private SpeechHandleConst() {

    }

    @NotNull
    public final static SpeechHandleConst INSTANCE;

    @NotNull
    public static final String SHOW_MENU = "SHOW_MENU";

    @NotNull
    public static final String FAST_MENU = "FAST_MENU";

    @NotNull
    public static final String CLOSE_DEVICE = "CLOSE_DEVICE";

    @NotNull
    public static final String PAUSE = "PAUSE";

    @NotNull
    public static final String QUIT = "QUIT";

    @NotNull
    public static final String SERVICE_PHONE = "SERVICE_PHONE";

    @NotNull
    public static final String MENU = "MENU";

    @NotNull
    public static final String MENU_DETAIL = "MENU_DETAIL";

    @NotNull
    public static final String MODE = "MODE";

    @NotNull
    public static final String ORDER = "ORDER";

    @NotNull
    public static final String ORDER_START = "ORDER_START";

    @NotNull
    public static final String TO_ROUTE = "TO_ROUTE";

    @NotNull
    public static final String WIND = "WIND";

    @NotNull
    public static final String TEMPERATURE = "TEMPERATURE";

    @NotNull
    public static final String OPEN_DEVICE = "OPEN_DEVICE";

    @NotNull
    public static final String ORDER_CANCEL = "ORDER_CANCEL";

    @NotNull
    public static final String WIND_UP = "WIND_UP";

    @NotNull
    public static final String WIND_DOWN = "WIND_DOWN";

    @NotNull
    public static final String TIME = "TIME";

    @NotNull
    public static final String COOKER_CLOSE = "COOKER_CLOSE";

    @NotNull
    public static final String COOKER_TEMPERATURE = "COOKER_TEMPERATURE";

    /**
     * Unlike the codes above, the two KEY_ values are mixed-case and differ from their field
     * names, so match on the value shown here, not on the field name.
     */
    @NotNull
    public static final String KEY_STEAMFUNC = "SteamFunc";

    @NotNull
    public static final String KEY_MovePot = "RMovePotLowHeatSwitch";

    static {
        INSTANCE = new SpeechHandleConst();
    }
}
