/*
 * Model with no members, satisfying the contract's empty Model interface.
 */
package com.torsavio.component_account.activity.login;

public final class PrivacySelectHintModel implements PrivacySelectHintContract.Model {

}
