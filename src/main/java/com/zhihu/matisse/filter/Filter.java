package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * A rule that a picked item must pass (SelectionCreator.addFilter). A subclass says which kinds of file it applies to
 * and, for one of those, why it can't be picked (null: it can).
 */
public abstract class Filter {

    /** The kinds of file this rule checks. */
    protected abstract Set<MimeType> constraintTypes();

    /** Why this item can't be picked, or null when it can. */
    public abstract IncapableCause filter(Context context, Item item);

    /** Whether this rule applies to the item (its kind is among constraintTypes()). */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getContentUri())) {
                return true;
            }
        }
        return false;
    }
}
