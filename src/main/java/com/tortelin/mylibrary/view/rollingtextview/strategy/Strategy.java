package com.tortelin.mylibrary.view.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * The ready-made strategies of RollingTextView.
 */
public final class Strategy {

    private Strategy() {
    }

    /**
     * Jumps straight to the new text.
     */
    public static CharOrderStrategy NoAnimation() {
        return new SimpleCharOrderStrategy() {
            @Override
            public Pair<List<Character>, Direction> findCharOrder(char sourceChar, char targetChar, int index, Iterable<Character> order) {
                List<Character> list = new ArrayList<>();
                list.add(targetChar);
                return new Pair<>(list, Direction.SCROLL_DOWN);
            }
        };
    }

    /**
     * Rolls each column the short way through the order.
     */
    public static CharOrderStrategy NormalAnimation() {
        return new NormalAnimationStrategy();
    }

    /**
     * Rolls every column one way, wrapping round, like an odometer.
     */
    public static CharOrderStrategy CarryBitAnimation(Direction direction) {
        return new CarryBitStrategy(direction);
    }
}
