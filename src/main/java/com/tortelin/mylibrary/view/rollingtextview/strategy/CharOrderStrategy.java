package com.tortelin.mylibrary.view.rollingtextview.strategy;

import java.util.List;

import kotlin.Pair;

/**
 * Chooses the characters a column passes through on its way from one character to another.
 */
public interface CharOrderStrategy {
    /**
     * @param index the column, counted from the left
     * @param order the characters in their rolling order, null when none was added
     */
    Pair<List<Character>, Direction> findCharOrder(char sourceChar, char targetChar, int index, Iterable<Character> order);
}
