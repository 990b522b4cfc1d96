/*
 * Empty model that only satisfies SelectDevContractNew.Model.
 */
package com.torsavio.menu.dialog;

public class SelectDevModelNew implements SelectDevContractNew.Model {

}
