/*
 * Immutable row of a multi-type basket list. getItemType returns the constructor's type, and
 * either payload, the custom food list or the basket menu item, may be null. Nothing checks that
 * the filled payload matches the type.
 */
package com.torsavio.menu.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsavio.menu.data.BasketMenuItem;
import com.torsavio.menu.data.FoodItem;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class BasketMultiItemEntity implements MultiItemEntity {
   @Nullable
   private final ArrayList<FoodItem> customList;
   @Nullable
   private final BasketMenuItem menuItem;
   private final int type;

   @Nullable
   public final ArrayList<FoodItem> getCustomList() {
      return this.customList;
   }

   @Nullable
   public final BasketMenuItem getMenuItem() {
      return this.menuItem;
   }

   public BasketMultiItemEntity(int type, @Nullable ArrayList<FoodItem> customList, @Nullable BasketMenuItem menuItem) {
      this.type = type;
      this.customList = customList;
      this.menuItem = menuItem;
   }

   @Override
   public int getItemType() {
      return this.type;
   }

   /**
    * Same value as getItemType.
    */
   public final int getType() {
      return this.type;
   }
}
