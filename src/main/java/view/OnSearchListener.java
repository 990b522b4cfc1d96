package view;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索事件监听器
 */

public interface OnSearchListener {
    void onCancel();
    void onClean();
    /**
     * key is declared non-null, so an empty query must still be passed as a string.
     */
    void onSearch(@NotNull String key);
}
