package com.torsavio.menu.bean.response;

/**
 * Subscribe flag plus total count. Unlike the databeans, this class is not Serializable.
 */
public class SubscribeBean {

    private boolean isSubscribe;
    private int subscribeTotal;

    /**
     * Named getIsSubscribe rather than isSubscribe, so it matches setIsSubscribe.
     */
    public boolean getIsSubscribe() {
        return isSubscribe;
    }

    //定义 输出 subscribeTotal 的方法getSubscribeTotal
    public int getSubscribeTotal() {
        return subscribeTotal;
    }

    //定义 输入 isSubscribe 的方法setIsSubscribe
    public void setIsSubscribe(boolean isSubscribe) {

        this.isSubscribe = isSubscribe;
    }

    //定义 输入 subscribeTotal 的方法setSubscribeTotal
    public void setSubscribeTotal(int subscribeTotal) {

        this.subscribeTotal = subscribeTotal;
    }

}
