/*
 * Retrofit declarations for partner statistics: accumulated order totals, customers reached
 * through the promotion code, the partner ranking list and its rules. The customer and
 * ranking-list calls take a caller-built map expanded into query parameters, while the other two
 * take none.
 */
package com.torsavio.component_mine.entry.service;

import com.tortelin.mylibrary.bean.AccumulatedCustomerDTO;
import com.tortelin.mylibrary.bean.AccumulatedOrderDTO;
import com.tortelin.mylibrary.bean.RankingListDTO;
import com.tortelin.mylibrary.bean.RankingListRule;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The ranking list response is RankingListDTO parameterised with RankingListEntry from the
 * distribution UI package, while the other result types come from the shared library's bean
 * package.
 */
public interface IPartnerRankingService {

    /**
     * 累计订单数据。
     */
    @GET("user/invitationDetails/order")
    @NotNull
    Observable<ResultBean<AccumulatedOrderDTO>> requestInvitationDetailsOrder();

    /**
     * 推广码成交客户。
     */
    @GET("user/invitationDetails/customer")
    @NotNull
    Observable<ResultBean<AccumulatedCustomerDTO>> requestInvitationDetailsCustomer(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 合伙人排行榜列表。
     */
    @GET("user/rankingList/app")
    @NotNull
    Observable<ResultBean<RankingListDTO<RankingListEntry>>> requestPartnerRankingList(@QueryMap @NotNull HashMap<String, Object> params);

    /**
     * 合伙人排行规则。
     */
    @GET("user/rankingList/settings")
    @NotNull
    Observable<ResultBean<RankingListRule>> requestPartnerRankingListRule();
}
