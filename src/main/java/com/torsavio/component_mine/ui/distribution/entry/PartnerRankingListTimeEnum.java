/*
 * Time ranges for the partner ranking list, each carrying the integer code TimeHeadLayout reports
 * to its listener.
 */
package com.torsavio.component_mine.ui.distribution.entry;

public enum PartnerRankingListTimeEnum {
    YESTERDAY(0),
    LASTWEEK(1),
    LASTMONTH(2);

    private int typeName;

    PartnerRankingListTimeEnum(int typeName) {
        this.typeName = typeName;
    }

    public int getTypeName() {
        return typeName;
    }
}
