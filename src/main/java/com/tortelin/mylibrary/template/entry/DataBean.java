/*
 * Serializable payload of a component, with one list per kind of content: files, informations,
 * articles, activities, publicPraises and messages. The getters hand back the stored lists
 * themselves, so changes a caller makes to a returned list show up here.
 */
package com.tortelin.mylibrary.template.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBean implements Serializable {

    /**
     * Media items; the banner and four-grid views build their cells from this list.
     */
    private ArrayList<FileItemBean> files;
    /**
     * informations, activities and publicPraises share one item type, and
     * BaseTemplate.getInfomations picks the first non-null one.
     */
    private ArrayList<InfomationItemBean> informations;
    private ArrayList<ArticleItemBean> articles;
    private ArrayList<InfomationItemBean> activities;
    private ArrayList<InfomationItemBean> publicPraises;
    /**
     * Backs both the getMessages/setMessages pair and the getMsgs/setMsgs pair, so either name
     * reads and writes this same list.
     */
    private ArrayList<TemplateMsgInfo>messages;
    public ArrayList<InfomationItemBean> getActivities() {
        return activities;
    }

    public ArrayList<ArticleItemBean> getArticles() {
        return articles;
    }

    public ArrayList<FileItemBean> getFiles() {
        return files;
    }

    public ArrayList<InfomationItemBean> getInformations() {
        return informations;
    }

    public ArrayList<TemplateMsgInfo> getMessages() {
        return messages;
    }

    public ArrayList<TemplateMsgInfo> getMsgs() {
        return messages;
    }

    public ArrayList<InfomationItemBean> getPublicPraises() {
        return publicPraises;
    }

    public void setActivities(ArrayList<InfomationItemBean> activities) {
        this.activities = activities;
    }

    public void setArticles(ArrayList<ArticleItemBean> articles) {
        this.articles = articles;
    }

    public void setFiles(ArrayList<FileItemBean> files) {
        this.files = files;
    }

    public void setInformations(ArrayList<InfomationItemBean> informations) {
        this.informations = informations;
    }

    public void setMessages(ArrayList<TemplateMsgInfo> messages) {
        this.messages = messages;
    }

    public void setMsgs(ArrayList<TemplateMsgInfo> messages) {
        this.messages = messages;
    }

    public void setPublicPraises(ArrayList<InfomationItemBean> publicPraises) {
        this.publicPraises = publicPraises;
    }
}
