/*
 * Lets a cart row view bind an entry at its position.
 */
package com.zalbezo.component_mall.views;

import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;

public interface ICartItemView {
    void setData(ShoppingCartProductEntry entry, int position);
}
