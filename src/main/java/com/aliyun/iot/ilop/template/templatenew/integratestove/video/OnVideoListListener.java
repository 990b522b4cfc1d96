/*
 * Callbacks for video record items: two take a non-null VideoRecordEntity, while generateVideo
 * takes int position and type instead of an entity.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.VideoRecordEntity;

import org.jetbrains.annotations.NotNull;

public interface OnVideoListListener {


    void onClick(@NotNull  VideoRecordEntity entity);


    void goToVideoPage(@NotNull VideoRecordEntity entity);


    void generateVideo(int position, int type);

}
