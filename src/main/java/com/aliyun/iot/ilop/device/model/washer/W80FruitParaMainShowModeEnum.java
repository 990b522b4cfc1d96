/*
 * Groups W80FruitParaWashModeEnum sub-modes under three top-level entries, each with a display
 * title and two mipmap icon ids. REMOVE_RESI here is titled "去农残" while the icons match the other
 * washer enum's entries.
 */
package com.aliyun.iot.ilop.device.model.washer;

import com.aliyun.iot.ilop.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum W80FruitParaMainShowModeEnum {
    /**
     * 速洗菜
     */
    FAST_TYPE(CollectionsKt.arrayListOf(W80FruitParaWashModeEnum.FAST_TYPE_1, W80FruitParaWashModeEnum.FAST_TYPE_2), "速洗菜", R.mipmap.device_fruit_icon_sxc_white, R.mipmap.device_fruit_icon_sxc_blue),
    /**
     * 去农残
     */
    REMOVE_RESI(CollectionsKt.arrayListOf(W80FruitParaWashModeEnum.REMOVE_RESI_1,W80FruitParaWashModeEnum.REMOVE_RESI_2, W80FruitParaWashModeEnum.REMOVE_RESI_3), "去农残", R.mipmap.device_fruit_icon_jsg_white,R.mipmap.device_fruit_icon_jsg_blue),
    /**
     * 清洗虾、蟹、贝 WASH_FISH
     */
    WASH_FISH(CollectionsKt.arrayListOf(W80FruitParaWashModeEnum.WASH_FISH_1,W80FruitParaWashModeEnum.WASH_FISH_2, W80FruitParaWashModeEnum.WASH_FISH_3), "洗虾蟹", R.mipmap.device_fruit_icon_xxx_white,R.mipmap.device_fruit_icon_xxx_blue),
    /**
     * Ends the constant list; FAST_TYPE has two sub-modes, and REMOVE_RESI and WASH_FISH have
     * three each.
     */
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final ArrayList<W80FruitParaWashModeEnum> values;

    @NotNull
    private final String mainTitle;

    /**
     * Holds the third constructor argument, the "_white" mipmap of each constant; for instance
     * WASH_FISH gets device_fruit_icon_xxx_white.
     */
    private final int mainSelect;

    /**
     * Holds the fourth constructor argument, the "_blue" mipmap of each constant.
     */
    private final int mainUnselect;

    W80FruitParaMainShowModeEnum(@NotNull ArrayList<W80FruitParaWashModeEnum> values, @NotNull String mainTitle, int mainSelect, int mainUnselect) {
        this.values = values;
        this.mainTitle = mainTitle;
        this.mainSelect = mainSelect;
        this.mainUnselect = mainUnselect;
    }

    @NotNull
    public final ArrayList<W80FruitParaWashModeEnum> getValues() {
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
    public static EnumEntries<W80FruitParaMainShowModeEnum> getEntries() {
        return $ENTRIES;
    }
}
