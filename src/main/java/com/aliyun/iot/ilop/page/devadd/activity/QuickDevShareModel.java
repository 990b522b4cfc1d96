/*
 * Empty Model implementation for the quick share contract, with no members of its own.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

public final class QuickDevShareModel implements QuickDevShareContract.Model {
}
