/*
 * Single-method callback for reacting to a collect button click.
 */
package com.torsavio.menu.collection.inter;

public interface ICollectionClick {

    void onCollectButtonClick();

}
