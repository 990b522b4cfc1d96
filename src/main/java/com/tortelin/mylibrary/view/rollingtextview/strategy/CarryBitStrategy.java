/*
 * Builds the characters one column shows while rolling from its old character to its new one. It
 * walks the given order in one fixed direction and wraps from the order's end to its start. The
 * chosen direction is returned with each sequence.
 */
package com.tortelin.mylibrary.view.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Rolls every column the same way, like an odometer: through the order, wrapping round at its
 * end, from the source character to the target.
 */
public class CarryBitStrategy extends SimpleCharOrderStrategy {
    private final Direction mDirection;

    public CarryBitStrategy(Direction direction) {
        mDirection = direction;
    }

    @Override
    public Pair<List<Character>, Direction> findCharOrder(char sourceChar, char targetChar, int index, Iterable<Character> order) {
        List<Character> chars = new ArrayList<>();
        if (order != null) {
            for (Character c : order) {
                chars.add(c);
            }
        }
        // A character outside the order, or an empty or null order, gives -1 here and falls to the
        // two-character result below.
        int from = chars.indexOf(sourceChar);
        int to = chars.indexOf(targetChar);
        List<Character> result = new ArrayList<>();
        if (sourceChar == targetChar) {
            result.add(targetChar);
            return new Pair<>(result, mDirection);
        }
        if (from < 0 || to < 0) {
            result.add(sourceChar);
            result.add(targetChar);
            return new Pair<>(result, mDirection);
        }
        int size = chars.size();
        int i = from;
        result.add(chars.get(i));
        while (i != to) {
            // Example with order 0 to 9, going from '8' to '2': SCROLL_UP gives 8,9,0,1,2 and
            // SCROLL_DOWN gives 8,7,6,5,4,3,2. Adding size before % keeps the downward step from
            // going negative at index 0.
            i = mDirection == Direction.SCROLL_UP ? (i + 1) % size : (i - 1 + size) % size;
            result.add(chars.get(i));
        }
        return new Pair<>(result, mDirection);
    }
}
