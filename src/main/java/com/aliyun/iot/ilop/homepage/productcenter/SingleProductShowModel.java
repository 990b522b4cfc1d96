/*
 * Empty model class for the single-product contract, with no members.
 */
package com.aliyun.iot.ilop.homepage.productcenter;

public  final  class SingleProductShowModel implements SingleProductShowContract.Model {

}
