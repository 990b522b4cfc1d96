/*
 * Lists the washer settings tabs, each pairing an int value with a display label. The values run
 * 0, 1, 2 in declaration order, so they match ordinal() as written.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WasherSettingTabEnum {
   SMART(0, "耗材档位设置"),
   ABOUT_US(1, "关于本机"),
   SHARE(2, "共享给家人");

   /**
    * Built once from values(), so getEntries returns the same shared list on every call instead of
    * a fresh array copy.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int value;
   @NotNull
   private final String desc;

   private WasherSettingTabEnum(int value, String desc) {
      this.value = value;
      this.desc = desc;
   }

   public final int getValue() {
      return this.value;
   }

   @NotNull
   public final String getDesc() {
      return this.desc;
   }

   @NotNull
   public static EnumEntries<WasherSettingTabEnum> getEntries() {
      return $ENTRIES;
   }
}
