package com.tortelin.mylibrary.base;

/**
 * Model(数据层)
 */

public interface BaseModel {

}
