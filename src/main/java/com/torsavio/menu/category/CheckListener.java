package com.torsavio.menu.category;

/**
 * Tells the category page which first-level category to mark: isChecked true also moves the
 * right-hand list to it, false only marks it (the right-hand list is already there).
 */
public interface CheckListener {
    void check(int position, boolean isChecked);
}
