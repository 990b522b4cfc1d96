/*
 * Implements the charge standard Model contract, which adds no methods of its own.
 */
package activity;

public final class ChargeStandardListModel implements ChargeStandardListContract.Model {



}
