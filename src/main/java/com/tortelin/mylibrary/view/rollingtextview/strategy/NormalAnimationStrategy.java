/*
 * Works out which characters a rolling character passes through from a source to a target, and
 * which way it scrolls, by slicing a caller-supplied ordering. findCharOrder overrides the base
 * strategy and cuts inclusive ranges from that ordering with the private subList helper.
 */
package com.tortelin.mylibrary.view.rollingtextview.strategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NormalAnimationStrategy
  extends SimpleCharOrderStrategy
{
  // Returns the elements whose position lies in [fromIndex, toIndex], both inclusive.
  private final <T> List<T> subList(Iterable<? extends T> iterable, int fromIndex, int toIndex)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = iterable.iterator();
    int i = 0;
    while (iterator.hasNext())
    {
      Object item = iterator.next();
      int j = i + 1;
      if (i < 0) {
        CollectionsKt.throwIndexOverflow();
      }
      // Here i briefly holds a 1/0 flag for "position in range"; j has already saved the next
      // position, which the loop restores at the end.
      if ((fromIndex <= i) && (toIndex >= i)) {
        i = 1;
      } else {
        i = 0;
      }
      if (i != 0) {
        result.add(item);
      }
      i = j;
    }
    return (List)result;
  }
  
  @Override
  @NotNull
  public Pair<List<Character>, Direction> findCharOrder(char sourceChar, char targetChar, int index, @Nullable Iterable<Character> order)
  {
    if (sourceChar == targetChar) {
      return TuplesKt.to(CollectionsKt.listOf(Character.valueOf(targetChar)), Direction.SCROLL_DOWN);
    }
    if (order == null) {
      return TuplesKt.to(CollectionsKt.listOf(new Character[] { Character.valueOf(sourceChar), Character.valueOf(targetChar) }), Direction.SCROLL_DOWN);
    }
    // The incoming index argument is discarded and overwritten with the target's position; a
    // character absent from order yields -1.
    int i = CollectionsKt.indexOf(order, Character.valueOf(sourceChar));
    index = CollectionsKt.indexOf(order, Character.valueOf(targetChar));
    if (i < index) {
      return TuplesKt.to(subList(order, i, index), Direction.SCROLL_DOWN);
    }
    // Example with order "0123456789", source '7', target '3': positions 7 and 3 give the slice
    // 3,4,5,6,7, which is reversed to 7,6,5,4,3 and scrolls up.
    return TuplesKt.to(CollectionsKt.asReversed(subList(order, index, i)), Direction.SCROLL_UP);
  }
}
