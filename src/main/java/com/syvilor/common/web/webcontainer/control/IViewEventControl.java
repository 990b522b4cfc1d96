/*
 * Receives the source string of a long-pressed page element.
 */
package com.syvilor.common.web.webcontainer.control;

public interface IViewEventControl {
    /**
     * 网页长按
     *  @param imgSrc
     */
    void onLongCLickView( String imgSrc);

}
