/*
 * Holds four strings for the credit page, with no logic of its own.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * The credit page: credit, balance, the rules text and the user name.
 */
public class ScoreRulesBean implements Serializable {
    /**
     * jifen and balances are text. Showing them needs no parsing, but adding or comparing them
     * does.
     */
    private String jifen;
    private String balances;
    /**
     * content holds the rules text as delivered, with no formatting applied here.
     */
    private String content;
    private String realname;

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getBalances() {
        return balances;
    }

    public void setBalances(String balances) {
        this.balances = balances;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

}
