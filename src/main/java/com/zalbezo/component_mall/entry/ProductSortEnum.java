/*
 * Maps each product sort option to the string key that getTypeName returns; for example, NEW gives
 * "id" and SYNTHESIS gives "comprehensive".
 */
package com.zalbezo.component_mall.entry;

public enum ProductSortEnum {
    SALES("sales"),
    PRICE("price"),
    NEW("id"),//新品
    SYNTHESIS("comprehensive"),//综合
    COMMISSION("commission");//佣金

    private String typeName;

    ProductSortEnum(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

}
