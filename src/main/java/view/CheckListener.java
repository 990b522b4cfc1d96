/*
 * Callback reporting that the checkbox at a list position is now isChecked.
 */
package view;

/**
 * 列表多选的CheckBox监听器
 */

public interface CheckListener {
    void check(int position, boolean isChecked);
}
