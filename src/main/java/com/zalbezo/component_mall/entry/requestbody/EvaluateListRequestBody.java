/*
 * Wraps a list of per-item evaluation bodies in one serializable request body, which
 * IEvaluateService.submitEvaluate posts for an order.
 */
package com.zalbezo.component_mall.entry.requestbody;

import java.io.Serializable;
import java.util.List;

public class EvaluateListRequestBody implements Serializable {

    private List<EvaluateRequestBody> reviewOrderList;

    public List<EvaluateRequestBody> getReviewOrderList() {
        return reviewOrderList;
    }

    public void setReviewOrderList(List<EvaluateRequestBody> reviewOrderList) {
        this.reviewOrderList = reviewOrderList;
    }
}
