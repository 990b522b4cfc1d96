/*
 * Serializable paged result for the smart-cook home page. The page number, page size and total
 * record count place dataList within the whole result set, alongside a template pattern string and
 * a star count. The class has plain getters and setters only.
 */
package com.torsavio.menu.template.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageSmartCookDetailBean implements Serializable {

    //当前页
    private int currentPage;
    //页总数据
    private ArrayList<SmartCookTableEntry> dataList;
    //每页多少数据
    private int pageSize;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<SmartCookTableEntry> getDataList() {
        return dataList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPattern() {
        return pattern;
    }

    //模板枚举值
    private String pattern;
    //加星数
    private int star;

    public int getStar() {
        return star;
    }

    public int getTotal() {
        return total;
    }

    //记录总数
    private int total;


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list also show
     * through getDataList.
     */
    public void setDataList(ArrayList<SmartCookTableEntry> dataList) {
        this.dataList = dataList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
