/*
 * Model for cooking history; the contract adds nothing, so neither does it.
 */
package com.aliyun.iot.ilop.horizontal_page_new.fragment;

public final class CookHistoryModel implements CookHistoryContract.Model {

}
