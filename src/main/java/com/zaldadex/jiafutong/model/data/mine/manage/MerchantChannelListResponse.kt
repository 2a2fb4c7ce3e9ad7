/*
 * Models the merchant channel list response as a tree of nested data classes. BaseResponse is
 * parameterized with MerchantChannelListInfo, which holds channel items. Each channel item holds
 * fee cost items, and each fee cost item holds one optional fee rule cast and a list of rule
 * items.
 */
package com.zaldadex.jiafutong.model.data.mine.manage

import com.zaldadex.jiafutong.model.data.base.BaseResponse

import java.io.Serializable

/**
 * <p/>商户渠道列表
 */
class MerchantChannelListResponse: BaseResponse<
    MerchantChannelListResponse.MerchantChannelListInfo
    >(){
    // Top-level payload: channelList is non-nullable while every scalar field is a nullable
    // String, and unlike the nested item classes it does not implement Serializable.
    data class MerchantChannelListInfo(
        val channelList: List<MerchantChannelItemInfo>,
        val code: String?,
        val msg: String?,
        val merType: String?,
        val settBankName: String?,
        val settBankNbr: String?
    )
    // Each channel carries its own non-nullable list of fee cost entries.
    data class MerchantChannelItemInfo(
        val channDesc: String?,
        val channelCode: String?,
        val channelName: String?,
        val channleUid: String?,
        val feeCostList: List<MerchantCostItemInfo>,
        val feeUid: String?,
        val openDate: String?,
        val status: String?,
        val failCause: String?,
        val payChannelStatus: String?):Serializable
    // Rates and fees are nullable Strings, so any arithmetic needs parsing and null handling
    // first.
    data class MerchantCostItemInfo(
        val feeCostUid: String?,
        val feeRuleCast: MerchantCostItemInfoFeeRuleCast?,
        val rateTop: String?,
        val rateTran: String?,
        val rateWithdraw: String?,
        val ruleList: List<MerchantRuleItemInfo>,
        val tradeFee: String?):Serializable
    data class MerchantCostItemInfoFeeRuleCast(
        val isDefault: String?,
        val payAmoutEnd: String?,
        val payAmoutStart: String?,
        val payBankName: String?,
        val payCardType: String?,
        val unionSettleType: String?,
        val unionType: String?):Serializable
    // Pairs a type and value with their display names.
    data class MerchantRuleItemInfo(
        val type: String?,
        val typeName: String?,
        val value: String?,
        val valueName: String?):Serializable
}
