/*
 * Empty final model that implements SearchContract.Model and adds no members of its own.
 */
package activity.search;

public final class CookBookSearchModel implements SearchContract.Model {
}
