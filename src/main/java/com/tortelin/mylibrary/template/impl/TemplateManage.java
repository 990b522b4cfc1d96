/*
 * Maps a template number to a new view. getViewByTemplate compares the number with TemplateEnum
 * ids in turn and builds the matching view with the given context. Each call creates a fresh
 * instance, so views are never shared between pages.
 */
package com.tortelin.mylibrary.template.impl;

import android.content.Context;
import android.view.View;

import com.tortelin.mylibrary.template.entry.TemplateEnum;

/**
 * Builds the view of a page template from its number (TemplateEnum id); a number without a view
 * gives an empty one.
 */
public class TemplateManage {

    public View getViewByTemplate(int type, Context context) {
        if (type == TemplateEnum.NAVIGATOR.getId()) {
            return new TemplateNavigatorView(context);
        } else if (type == TemplateEnum.PIC_LINE.getId()) {
            return new TemplateLinePicView(context);
        } else if (type == TemplateEnum.BANNER.getId()) {
            return new TemplateBannerView(context);
        } else if (type == TemplateEnum.FOURGRID.getId()) {
            return new TemplateFourGridView(context);
        } else if (type == TemplateEnum.INFOMATION.getId() || type == TemplateEnum.ACTIVITY.getId()
                || type == TemplateEnum.PUBLICPRAISE.getId()) {
            // Information, activity and public-praise templates all share one card view.
            return new TemplateInfomationView(context);
        } else if (type == TemplateEnum.MSG.getId()) {
            return new TemplateNotificationView(context);
        } else if (type == TemplateEnum.ARTICLE.getId()) {
            return new TemplateNewsFlashView(context);
        }
        // An unknown number gets an empty plain View, so the caller always receives a non-null
        // view it can add.
        return new View(context);
    }
}
