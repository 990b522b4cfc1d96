/*
 * ARouter provider marker that declares no methods beyond IProvider's.
 */
package com.tortelin.mylibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IShareProvider extends IProvider {


}
