/*
 * Groups D75ProFruitParaWashModeEnum sub-modes under three top-level entries, each with a display
 * title and two mipmap icon ids. Lookups go through the getters or through getEntries, which
 * returns a list built once from values().
 */
package com.aliyun.iot.ilop.device.model.washer;

import com.aliyun.iot.ilop.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum D75ProFruitParaMainShowModeEnum {
    /**
     * 速洗菜
     */
    FAST_TYPE(CollectionsKt.arrayListOf(D75ProFruitParaWashModeEnum.FAST_TYPE_1, D75ProFruitParaWashModeEnum.FAST_TYPE_2), "速洗菜", R.mipmap.device_fruit_icon_sxc_white, R.mipmap.device_fruit_icon_sxc_blue),
    /**
     * 去农残
     */
    REMOVE_RESI(CollectionsKt.arrayListOf(D75ProFruitParaWashModeEnum.REMOVE_RESI_1,D75ProFruitParaWashModeEnum.REMOVE_RESI_2, D75ProFruitParaWashModeEnum.REMOVE_RESI_3), "净水果", R.mipmap.device_fruit_icon_jsg_white,R.mipmap.device_fruit_icon_jsg_blue),
    /**
     * 清洗虾、蟹、贝 WASH_FISH
     */
    WASH_FISH(CollectionsKt.arrayListOf(D75ProFruitParaWashModeEnum.WASH_FISH_1,D75ProFruitParaWashModeEnum.WASH_FISH_2, D75ProFruitParaWashModeEnum.WASH_FISH_3), "洗虾蟹", R.mipmap.device_fruit_icon_xxx_white,R.mipmap.device_fruit_icon_xxx_blue),
    /**
     * This semicolon ends the constant list; FAST_TYPE holds two sub-modes, while REMOVE_RESI and
     * WASH_FISH hold three each.
     */
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final ArrayList<D75ProFruitParaWashModeEnum> values;

    @NotNull
    private final String mainTitle;

    /**
     * Receives the third constructor argument, which is the "_white" icon for every constant here,
     * for example device_fruit_icon_sxc_white for FAST_TYPE.
     */
    private final int mainSelect;

    /**
     * Receives the fourth constructor argument, which is the "_blue" icon for every constant here.
     */
    private final int mainUnselect;

    /**
     * Arguments are stored in order: sub-mode list, title, then the two icon ids. Swapping the
     * last two would swap the icons returned by getMainSelect and getMainUnselect.
     */
    D75ProFruitParaMainShowModeEnum(@NotNull ArrayList<D75ProFruitParaWashModeEnum> values, @NotNull String mainTitle, int mainSelect, int mainUnselect) {
        this.values = values;
        this.mainTitle = mainTitle;
        this.mainSelect = mainSelect;
        this.mainUnselect = mainUnselect;
    }

    @NotNull
    public final ArrayList<D75ProFruitParaWashModeEnum> getValues() {
        return values;
    }

    @NotNull
    public final String getMainTitle() {
        return mainTitle;
    }

    public final int getMainSelect() {
        return mainSelect;
    }

    public final int getMainUnselect() {
        return mainUnselect;
    }

    @NotNull
    public static EnumEntries<D75ProFruitParaMainShowModeEnum> getEntries() {
        return $ENTRIES;
    }
}
