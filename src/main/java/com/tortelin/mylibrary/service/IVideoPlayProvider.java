/*
 * ARouter service contract for reporting a video play, keyed by an int cook id.
 */
package com.tortelin.mylibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVideoPlayProvider extends IProvider {
    //增加视频的播放次数。这个需要调用增加视频播放次数的接口
    void addVideoPlayCount(int cookId,int changDu);
}
