/*
 * Empty model for the collection toast, adding nothing to BaseModel.
 */
package com.torsavio.menu.collection;

public class CollectionToastModel implements CollectionToastContract.Model {
}
