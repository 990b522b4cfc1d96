package com.tortelin.mylibrary.bean

/**
 * 列表返回数据
 *
 * @property page 当前页
 * @property pageSize 每页多少条
 * @property total 总条数
 * @property data 数据
 */
data class ResultListDTO<T>(
    val page:Int,//当前页
    val pageSize: Int,//每页多少条
    val total:Int,//总条数
    val data :ArrayList<T>
)
