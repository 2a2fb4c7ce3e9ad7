package com.zaldadex.jiafutong.model.api

import com.zaldadex.jiafutong.model.data.alipay.AliPaySignJoinResponse
import com.zaldadex.jiafutong.model.data.base.VerifyCodeResponse
import com.zaldadex.jiafutong.model.data.college.QuestionInfoResponse
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.model.data.fast.OnlineFastPayResponse
import com.zaldadex.jiafutong.model.data.home.BannerMouldResponse
import com.zaldadex.jiafutong.model.data.home.DevelopCodeUrlResponse
import com.zaldadex.jiafutong.model.data.home.DevelopOfficeDetailResponse
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.model.data.home.OperOrderResponse
import com.zaldadex.jiafutong.model.data.home.QueryCltNoticeMagListResponse
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.model.data.home.hdcx.QueryCrmOemRgtCfgResponse
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.home.hysj.BuyMemberOrderDetailResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberInfoResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberProfCfgResponse
import com.zaldadex.jiafutong.model.data.home.hysj.MemberResponse
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.member.BusRgtInfoResponse
import com.zaldadex.jiafutong.model.data.mine.AccountIsHaveResponse
import com.zaldadex.jiafutong.model.data.mine.BankResponse
import com.zaldadex.jiafutong.model.data.mine.ChannelExplainResponse
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeAccountResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeInfoResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse
import com.zaldadex.jiafutong.model.data.mine.manage.MerchantChannelListResponse
import com.zaldadex.jiafutong.model.data.order.AliPayResponse
import com.zaldadex.jiafutong.model.data.order.PayTypeResponse
import com.zaldadex.jiafutong.model.data.order.QueryPayOrderResponse
import com.zaldadex.jiafutong.model.data.order.ReceiveAddressResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.CountAmountResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.OnLinePosResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PayInfoResponse
import com.zaldadex.jiafutong.model.data.payment.aggregate.PaySignUpResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.DelOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResultQuery
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse
import com.zaldadex.jiafutong.model.data.receivePayment.ReceivePaymentResponse
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.statistical.AllStatisticsResponse
import com.zaldadex.jiafutong.model.data.statistical.BusOrderStatisticsListResponse
import com.zaldadex.jiafutong.model.data.user.LoginAccountResponse
import com.zaldadex.jiafutong.model.data.user.UserResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's endpoints. Each one posts the request params (the presenter's map after the view has
 * added the session token) as a JSON object; the path is the method name.
 */
interface ApiService {
    // Sign-in and account

    /** Sends an sms code to `mobile` (or `phone`); `type`/`sendType` tells what it is for. */
    @POST("sendVerifyCode")
    fun sendVerifyCode(@Body params: Map<String, String?>?): Observable<VerifyCodeResponse>

    /** Login by `mobile` with `password`, or with `verifyCode` from sendVerifyCode; answers the user's OEM list. */
    @POST("login")
    fun login(@Body params: Map<String, String?>?): Observable<LoginAccountResponse>

    /** Ends a login: `mobile` and the chosen `oemUid`; answers the user with its session token. */
    @POST("selectOem")
    fun selectOem(@Body params: Map<String, String?>?): Observable<UserResponse>

    /** Switches to the user's other account kind; answers the user with a new token. */
    @POST("loadAccountStatus")
    fun loadAccountStatus(@Body params: Map<String, String?>?): Observable<UserResponse>

    /** Whether the user has another account kind to switch to (isHave "0"). */
    @POST("loadOfficeAccount")
    fun loadOfficeAccount(@Body params: Map<String, String?>?): Observable<AccountIsHaveResponse>

    @POST("getOfficeAccount")
    fun getOfficeAccount(@Body params: Map<String, String?>?): Observable<OfficeAccountResponse>

    @POST("getOfficeInfo")
    fun getOfficeInfo(@Body params: Map<String, String?>?): Observable<OfficeInfoResponse>

    @POST("getMemberInfo")
    fun getMemberInfo(@Body params: Map<String, String?>?): Observable<MemberInfoResponse>

    @POST("getReceiveAddressList")
    fun getReceiveAddressList(@Body params: Map<String, String?>?): Observable<ReceiveAddressResponse>

    @POST("queryCrmOemRgtCfg")
    fun queryCrmOemRgtCfg(@Body params: Map<String, String?>?): Observable<QueryCrmOemRgtCfgResponse>

    // Home and content

    /** The banner mould; `confFlag` picks the page ("1" home, others for the card/loan pages). */
    @POST("queryAppMenu")
    fun queryAppMenu(@Body params: Map<String, String?>?): Observable<BannerMouldResponse>

    /** The app menu (`busFlag` "2": all entries). */
    @POST("queryByBusFlag")
    fun queryByBusFlag(@Body params: Map<String, String?>?): Observable<HomePageAppMenuInfoResponse>

    /** Business items under `parentUid`, paged; `isBest` "1" keeps the recommended ones. */
    @POST("querySonMenu")
    fun querySonMenu(@Body params: Map<String, String?>?): Observable<PageBusShopListResponse>

    @POST("queryNoticeList")
    fun queryNoticeList(@Body params: Map<String, String?>?): Observable<QueryCltNoticeMagListResponse>

    @POST("getShareMould")
    fun getShareMould(@Body params: Map<String, String?>?): Observable<ShareMouldResponse>

    @POST("getDevelopCodeUrl")
    fun getDevelopCodeUrl(@Body params: Map<String, String?>?): Observable<DevelopCodeUrlResponse>

    @POST("getQuestionTypeInfo")
    fun getQuestionTypeInfo(@Body params: Map<String, String?>?): Observable<QuestionTypeInfoResponse>

    @POST("getQuestionInfo")
    fun getQuestionInfo(@Body params: Map<String, String?>?): Observable<QuestionInfoResponse>

    @POST("getSchoolVideoList")
    fun getSchoolVideoList(@Body params: Map<String, String?>?): Observable<SchoolVideoInfoResponse>

    /** The order menu of the "mine" page. */
    @POST("loadOrderMenuList")
    fun loadOrderMenuList(@Body params: Map<String, String?>?): Observable<BusOrderMenuListResponse>

    // Partners, income, statistics

    /** Partners, paged; `queryOfficeType` "0" direct, "1" team (without it `developType` "2" is the team); `officeBusStatus` filters ("0": all). */
    @POST("getDevelopOfficeDetail")
    fun getDevelopOfficeDetail(@Body params: Map<String, String?>?): Observable<DevelopOfficeDetailResponse>

    @POST("getAllStatistics")
    fun getAllStatistics(@Body params: Map<String, String?>?): Observable<AllStatisticsResponse>

    @POST("getRevenueRecord")
    fun getRevenueRecord(@Body params: Map<String, String?>?): Observable<RevenueRecordResponse>

    @POST("queryExpenditureRecords")
    fun queryExpenditureRecords(@Body params: Map<String, String?>?): Observable<ExpenditureRecordResponse>

    /** Order counts per business (`busCode`). */
    @POST("getBusOrderStatisticsList")
    fun getBusOrderStatisticsList(@Body params: Map<String, String?>?): Observable<BusOrderStatisticsListResponse>

    /** Sums of the user's successful trades (total, today, yesterday, this and last month). */
    @POST("queryScanCodePay")
    fun queryScanCodePay(@Body params: Map<String, String?>?): Observable<CountAmountResponse>

    // Real name, settlement and withdrawal cards

    @POST("verifyCertificate")
    fun verifyCertificate(@Body params: Map<String, String?>?): Observable<VerifyCertificateResponse>

    @POST("realNameAuth")
    fun realNameAuth(@Body params: Map<String, String?>?): Observable<RealNameAuthResponse>

    @POST("getRealNameInfo")
    fun getRealNameInfo(@Body params: Map<String, String?>?): Observable<CompanyAccountRealNameResponse>

    @POST("queryMerchantStatus")
    fun queryMerchantStatus(@Body params: Map<String, String?>?): Observable<MerchantStatusResponse>

    @POST("queryBindCardDetail")
    fun queryBindCardDetail(@Body params: Map<String, String?>?): Observable<OfficeSprataBindCardDetailResponse>

    @POST("updateSettleAccount")
    fun updateSettleAccount(@Body params: Map<String, String?>?): Observable<UpdateSprataAccountResponse>

    /** Electronic account status (status "3": a withdrawal card is bound). */
    @POST("queryBindCardStatus")
    fun queryBindCardStatus(@Body params: Map<String, String?>?): Observable<OfficeSprataBindCardResponse>

    /** Whether changing the withdrawal card needs an sms code (openStatus "1"). */
    @POST("queryOpenStatus")
    fun queryOpenStatus(@Body params: Map<String, String?>?): Observable<SprataModifyOfficeBindCardResponse>

    /** Binds or changes the withdrawal card: `smsFlag` "1" with `mobile` sends a code and answers a transId; then `accountNo`, `mobile`, `verifyCode`, `transId` bind it. */
    @POST("modifyOfficeBindCard")
    fun modifyOfficeBindCard(@Body params: Map<String, String?>?): Observable<SprataModifyOfficeBindCardResponse>

    // Bank cards

    /** The user's bank cards (for a `channelCode`), in their saved order. */
    @POST("queryBanner")
    fun queryBanner(@Body params: Map<String, String?>?): Observable<QueryOnlineOfficeBankcardResponse>

    @POST("queryBank")
    fun queryBank(@Body params: Map<String, String?>?): Observable<BankResponse>

    @POST("addOnlineOfficeBankcard")
    fun addOnlineOfficeBankcard(@Body params: Map<String, String?>?): Observable<AddOnlineOfficeBankcardResponse>

    @POST("onlineBindCard")
    fun onlineBindCard(@Body params: Map<String, String?>?): Observable<OnlineBindCardResponse>

    @POST("unbindCard")
    fun unbindCard(@Body params: Map<String, String?>?): Observable<DelOnlineOfficeBankcardResponse>

    @POST("saveSortOrder")
    fun saveSortOrder(@Body params: Map<String, String?>?): Observable<AddOnlineOfficeBankcardResponse>

    @POST("queryTradeStatus")
    fun queryTradeStatus(@Body params: Map<String, String?>?): Observable<AddOnlineOfficeBankcardResponse>

    // Pictures, OCR and merchant onboarding

    @POST("uploadPic")
    fun uploadPic(@Body params: Map<String, String?>?): Observable<UploadPicResponse>

    /** Saves an OCR result. */
    @POST("ocrRecognize")
    fun ocrRecognize(@Body params: Map<String, String?>?): Observable<AddOnlineOfficeBankcardResponse>

    @POST("companyAccess")
    fun companyAccess(@Body params: Map<String, String?>?): Observable<CompanyAccessResponse>

    @POST("submitSmallBusinessInfo")
    fun submitSmallBusinessInfo(@Body params: Map<String, String?>?): Observable<OnlineTradeDetailResponse>

    @POST("submitMicroMerchantInfo")
    fun submitMicroMerchantInfo(@Body params: Map<String, String?>?): Observable<PerMercIncomeResponse>

    // Payments

    @POST("requestPayInfo")
    fun requestPayInfo(@Body params: Map<String, String?>?): Observable<PayInfoResponse>

    @POST("requestChannelExplain")
    fun requestChannelExplain(@Body params: Map<String, String?>?): Observable<ChannelExplainResponse>

    @POST("requestMerchantChannelList")
    fun requestMerchantChannelList(@Body params: Map<String, String?>?): Observable<MerchantChannelListResponse>

    /** Whether the merchant may collect by `tradeType` (reportStatus "0"), else a sign-up url. */
    @POST("requestMerchantStatus")
    fun requestMerchantStatus(@Body params: Map<String, String?>?): Observable<PaySignUpResponse>

    /** `tradeType` PAYMENT_SCAN / PAYMENT_QR_CODE (a scanned code; with `amount` it pays) or PAYMENT_CODE (a payment code). */
    @POST("scanCodePay")
    fun scanCodePay(@Body params: Map<String, String?>?): Observable<ScanCodePayResponse>

    /** A trade's state by `tradeNum`. */
    @POST("requestUnionTradeQuery")
    fun requestUnionTradeQuery(@Body params: Map<String, String?>?): Observable<ScanCodePayResultQuery>

    @POST("requestPayment")
    fun requestPayment(@Body params: Map<String, String?>?): Observable<ReceivePaymentResponse>

    @POST("onlineFastPay")
    fun onlineFastPay(@Body params: Map<String, String?>?): Observable<OnlineFastPayResponse>

    @POST("submitPay")
    fun submitPay(@Body params: Map<String, String?>?): Observable<AliPaySignJoinResponse>

    @POST("posOrder")
    fun posOrder(@Body params: Map<String, String?>?): Observable<OnLinePosResponse>

    @POST("queryOnLinePos")
    fun queryOnLinePos(@Body params: Map<String, String?>?): Observable<OnLinePosResponse>

    @POST("getOnlineTradeList")
    fun getOnlineTradeList(@Body params: Map<String, String?>?): Observable<OnlineTradeListResponse>

    // Membership and orders

    /** Creates a membership order to pay (orderCode, pay body). */
    @POST("memberInfo")
    fun memberInfo(@Body params: Map<String, String?>?): Observable<MemberResponse>

    @POST("refreshMemberInfo")
    fun refreshMemberInfo(@Body params: Map<String, String?>?): Observable<AliPayResponse>

    /** The member rights of each business (`busInfoList`), with the level the user has reached in it. */
    @POST("queryBusRgtInfo")
    fun queryBusRgtInfo(@Body params: Map<String, String?>?): Observable<BusRgtInfoResponse>

    @POST("memberProfCfg")
    fun memberProfCfg(@Body params: Map<String, String?>?): Observable<MemberProfCfgResponse>

    @POST("buyMemberOrderDetail")
    fun buyMemberOrderDetail(@Body params: Map<String, String?>?): Observable<BuyMemberOrderDetailResponse>

    /** Whether the order `orderCode` is paid (payResult "0000"). */
    @POST("queryOrders")
    fun queryOrders(@Body params: Map<String, String?>?): Observable<QueryPayOrderResponse>

    @POST("queryOrderDetail")
    fun queryOrderDetail(@Body params: Map<String, String?>?): Observable<PayTypeResponse>

    @POST("queryOrderPage")
    fun queryOrderPage(@Body params: Map<String, String?>?): Observable<ReceiveAddressResponse>

    @POST("queryProductPage")
    fun queryProductPage(@Body params: Map<String, String?>?): Observable<AliPayResponse>

    @POST("submitOrder")
    fun submitOrder(@Body params: Map<String, String?>?): Observable<OperOrderResponse>
}
