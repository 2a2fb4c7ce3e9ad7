/*
 * Starts the app's screens from one place. Every public open method names a fixed Activity class
 * and passes an optional Bundle to a private helper, which builds an explicit Intent and launches
 * it. The private helpers combine a few steps: setting intent flags, attaching a Parcelable or
 * Serializable payload, requesting a result, setting a result, or calling
 * AppManager.finishCurrentActivity afterwards. Every payload goes under the single key
 * "extra_key", and getExtra is the matching read on the receiving screen. Nothing is kept between
 * calls, so the only contract to preserve is that key, shared by sender and getExtra.
 */
package com.zaldadex.jiafutong.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import com.zaldadex.jiafutong.view.business.activity.brand.BrandActivity
import com.zaldadex.jiafutong.view.business.activity.choiceBrand.ChoiceBrandActivity
import com.zaldadex.jiafutong.view.business.activity.choiceModel.ChoiceModelActivity
import com.zaldadex.jiafutong.view.business.activity.commodityTransfer.CommodityTransferActivity
import com.zaldadex.jiafutong.view.business.activity.entryRecord.EntryRecordActivity
import com.zaldadex.jiafutong.view.business.activity.instockQuantity.InstockQuantityActivity
import com.zaldadex.jiafutong.view.business.activity.inventory.InventoryActivity
import com.zaldadex.jiafutong.view.business.activity.machinery.MachineryActivity
import com.zaldadex.jiafutong.view.business.activity.oderDetail.OrderDetailActivity
import com.zaldadex.jiafutong.view.business.activity.outRecord.OutRecordActivity
import com.zaldadex.jiafutong.view.business.activity.seekActive.SeekActiveActivity
import com.zaldadex.jiafutong.view.business.activity.target.TargetActivity
import com.zaldadex.jiafutong.view.business.activity.tradeOrder.TradeOrderActivity
import com.zaldadex.jiafutong.view.business.activity.transfer.TransferProcessActivity
import com.zaldadex.jiafutong.view.college.activity.call.CallActivity
import com.zaldadex.jiafutong.view.college.activity.classroom.ClassRoomActivity
import com.zaldadex.jiafutong.view.college.activity.college.CollegeActivity
import com.zaldadex.jiafutong.view.college.activity.detail.classroom.ClassRoomDetailActivity
import com.zaldadex.jiafutong.view.college.activity.detail.question.QuestionDetailActivity
import com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo.SchoolVideoDetailActivity
import com.zaldadex.jiafutong.view.college.activity.question.QuestionActivity
import com.zaldadex.jiafutong.view.college.activity.schoolVideo.GetSchoolVideoListActivity
import com.zaldadex.jiafutong.view.common.activity.payExplanation.PayExplanationImageActivity
import com.zaldadex.jiafutong.view.common.activity.payResult.CommonPayResultActivity
import com.zaldadex.jiafutong.view.common.activity.rise.detail.RiseDetailActivity
import com.zaldadex.jiafutong.view.common.activity.rise.detailStatus.RiseDetailStatusActivity
import com.zaldadex.jiafutong.view.detection.activity.detection.DetectionActivity
import com.zaldadex.jiafutong.view.detection.activity.order.DetectionOrderActivity
import com.zaldadex.jiafutong.view.exercise.activity.detail.ExerciseItemDetailActivity
import com.zaldadex.jiafutong.view.exercise.activity.exercise.ExerciseListActivity
import com.zaldadex.jiafutong.view.home.activity.footer.banner.BannerDetailActivity
import com.zaldadex.jiafutong.view.home.activity.header.hbgl.HbglActivity
import com.zaldadex.jiafutong.view.home.activity.header.hbxq.HbxqActivity
import com.zaldadex.jiafutong.view.home.activity.header.hdcx.HdcxActivity
import com.zaldadex.jiafutong.view.home.activity.header.hdgz.dbhd.DbhdActivity
import com.zaldadex.jiafutong.view.home.activity.header.hdgz.kthd.KthdActivity
import com.zaldadex.jiafutong.view.home.activity.header.hdjd.dbjd.DbjdActivity
import com.zaldadex.jiafutong.view.home.activity.header.hdjd.ktjd.KtjdActivity
import com.zaldadex.jiafutong.view.home.activity.header.hysj.HysjActivity
import com.zaldadex.jiafutong.view.home.activity.header.jfsc.JfscActivity
import com.zaldadex.jiafutong.view.home.activity.header.merchantList.MerchantListActivity
import com.zaldadex.jiafutong.view.home.activity.header.merchantList.slide.SlideSlipActivity
import com.zaldadex.jiafutong.view.home.activity.header.shcx.ShcxActivity
import com.zaldadex.jiafutong.view.home.activity.header.shjh.ShjhActivity
import com.zaldadex.jiafutong.view.home.activity.header.shjy.ShjyActivity
import com.zaldadex.jiafutong.view.home.activity.header.spcg.SpcgActivity
import com.zaldadex.jiafutong.view.home.activity.header.spxq.SpxqActivity
import com.zaldadex.jiafutong.view.home.activity.header.sytj.SytjActivity
import com.zaldadex.jiafutong.view.home.activity.header.syxq.dbxq.DbxqActivity
import com.zaldadex.jiafutong.view.home.activity.header.syxq.ktxq.KtxqActivity
import com.zaldadex.jiafutong.view.home.activity.header.yqhb.YqhbActivity
import com.zaldadex.jiafutong.view.home.activity.increment.spread.SpreadActivity
import com.zaldadex.jiafutong.view.home.activity.merchandise.MerchandiseActivity
import com.zaldadex.jiafutong.view.home.activity.message.StationMessageActivity
import com.zaldadex.jiafutong.view.home.activity.more.MoreMenuActivity
import com.zaldadex.jiafutong.view.home.activity.more.level.SecondaryMenuActivity
import com.zaldadex.jiafutong.view.home.activity.more.onlineApplicationCard.OnlineApplicationCardActivity
import com.zaldadex.jiafutong.view.home.activity.notice.NoticeActivity
import com.zaldadex.jiafutong.view.home.activity.notice.detail.NoticeDetailActivity
import com.zaldadex.jiafutong.view.home.activity.picture.BannerPictureActivity
import com.zaldadex.jiafutong.view.home.activity.ranking.RankingActivity
import com.zaldadex.jiafutong.view.home.activity.tellerConsole.TellerConsoleActivity
import com.zaldadex.jiafutong.view.income.activity.record.RecordDetailActivity
import com.zaldadex.jiafutong.view.main.activity.agreement.AgreementActivity
import com.zaldadex.jiafutong.view.main.activity.guide.GuideActivity
import com.zaldadex.jiafutong.view.main.activity.main.MainActivity
import com.zaldadex.jiafutong.view.main.activity.privacy.PrivacyActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.SweepActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.scanresult.ScanResultActivity
import com.zaldadex.jiafutong.view.main.activity.sweep.scanresult.payResult.ScanResultCallbackActivity
import com.zaldadex.jiafutong.view.main.activity.web.WebViewActivity
import com.zaldadex.jiafutong.view.member.activity.more.MoreMemberInfoListActivity
import com.zaldadex.jiafutong.view.member.activity.myRights.MyRightsActivity
import com.zaldadex.jiafutong.view.member.activity.rights.MineRightsActivity
import com.zaldadex.jiafutong.view.merchantAccess.MerchantAccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.company.CompanyAccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyBankCard.CompanyBankCardActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyBusinessInfo.CompanyBusinessInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyUserInfo.CompanyUserInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.corporation.CorporationAccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.small2.Small2AccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallBankCard.SmallAccesssBankCardActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallBusinessInfo.SmallBusinessInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo.SmallUserInfoAccessActivity
import com.zaldadex.jiafutong.view.mine.activity.area.AddrAreaActivity
import com.zaldadex.jiafutong.view.mine.activity.bank.BankActivity
import com.zaldadex.jiafutong.view.mine.activity.bank.branch.BankBranchActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.card.BindCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.changeCard.ChangeCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo.IDVerifyMyInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.modify.ModifyCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.reattach.ReattachCardActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.result.BindYhcResultActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.showInfo.ShowInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.uploadQualification.UploadQualificationActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.yhc.BindYhcActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.zfb.BindZfbActivity
import com.zaldadex.jiafutong.view.mine.activity.cash.CashActivity
import com.zaldadex.jiafutong.view.mine.activity.cashRecords.CashRecordsActivity
import com.zaldadex.jiafutong.view.mine.activity.draw.DrawActivity
import com.zaldadex.jiafutong.view.mine.activity.draw.apply.DrawApplyActivity
import com.zaldadex.jiafutong.view.mine.activity.drawAccount.DrawAccountActivity
import com.zaldadex.jiafutong.view.mine.activity.drawRecords.DrawRecordsActivity
import com.zaldadex.jiafutong.view.mine.activity.earnDetail.EarnDetailActivity
import com.zaldadex.jiafutong.view.mine.activity.html.LocalHtmlActivity
import com.zaldadex.jiafutong.view.mine.activity.integral.IntegralActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.detail.PayManageDetailActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.manage.PayManageActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.order.PayOrderActivity
import com.zaldadex.jiafutong.view.mine.activity.pay.order.details.PayOrderDetailsActivity
import com.zaldadex.jiafutong.view.mine.activity.personInfo.PersonInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.record.RecordActivity
import com.zaldadex.jiafutong.view.mine.activity.revenue.RevenueActivity
import com.zaldadex.jiafutong.view.mine.activity.setting.SettingActivity
import com.zaldadex.jiafutong.view.mine.activity.userInfo.UserInfoActivity
import com.zaldadex.jiafutong.view.mine.activity.userInfo.changeUsername.ChangeUsernameActivity
import com.zaldadex.jiafutong.view.mine.activity.verify.VerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.xbind.electronic.BindElectronicActivity
import com.zaldadex.jiafutong.view.mine.activity.xbind.modify.XModifyCardActivity
import com.zaldadex.jiafutong.view.order.activity.address.AddressActivity
import com.zaldadex.jiafutong.view.order.activity.addressList.AddressListActivity
import com.zaldadex.jiafutong.view.order.activity.modifyAddress.ModifyAddressActivity
import com.zaldadex.jiafutong.view.order.activity.order.OrderActivity
import com.zaldadex.jiafutong.view.order.activity.payResult.PayResultActivity
import com.zaldadex.jiafutong.view.partner.share.copywriting.ShareCopywritingActivity
import com.zaldadex.jiafutong.view.partner.share.material.MaterialActivity
import com.zaldadex.jiafutong.view.partner.share.share.MaterialShareActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.AggregateActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.MobilePosActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.detail.MobilePosOderDetailActivity
import com.zaldadex.jiafutong.view.payment.activity.aggregate.pos.result.MobilePosResultActivity
import com.zaldadex.jiafutong.view.payment.activity.alipay.AliPayActivity
import com.zaldadex.jiafutong.view.payment.activity.card.add.AddCardBagActivity
import com.zaldadex.jiafutong.view.payment.activity.card.bag.CardBagActivity
import com.zaldadex.jiafutong.view.payment.activity.card.bag.bagSort.CardBagSortActivity
import com.zaldadex.jiafutong.view.payment.activity.card.result.AddCardBagResultActivity
import com.zaldadex.jiafutong.view.payment.activity.collect.CollectActivity
import com.zaldadex.jiafutong.view.payment.activity.collect.record.CollectRecordActivity
import com.zaldadex.jiafutong.view.payment.activity.collect.set.CollectSetAmountActivity
import com.zaldadex.jiafutong.view.payment.activity.face.FacePayActivity
import com.zaldadex.jiafutong.view.payment.activity.fast.FastPayActivity
import com.zaldadex.jiafutong.view.payment.activity.loadingHtml.LoadingHtmlActivity
import com.zaldadex.jiafutong.view.payment.activity.payment.PaymentActivity
import com.zaldadex.jiafutong.view.payment.activity.result.PaymentResultActivity
import com.zaldadex.jiafutong.view.pos.activity.collect.PosCollectActivity
import com.zaldadex.jiafutong.view.pos.activity.detail.PosDetailActivity
import com.zaldadex.jiafutong.view.quick.activity.card.add.QuickAddCardActivity
import com.zaldadex.jiafutong.view.quick.activity.card.bind.QuickBindCardActivity
import com.zaldadex.jiafutong.view.quick.activity.collect.QuickPayActivity
import com.zaldadex.jiafutong.view.quick.activity.complemental.ComplementalActivity
import com.zaldadex.jiafutong.view.quick.activity.detail.QuickDetailActivity
import com.zaldadex.jiafutong.view.quick.activity.open.OpenQuickActivity
import com.zaldadex.jiafutong.view.quick.activity.personal.QuickPersonalActivity
import com.zaldadex.jiafutong.view.quick.activity.result.QuickBindCardResultActivity
import com.zaldadex.jiafutong.view.report.activity.area.ReportAreaActivity
import com.zaldadex.jiafutong.view.report.activity.bank.ReportBankActivity
import com.zaldadex.jiafutong.view.report.activity.bank.branch.ReportBankBranchActivity
import com.zaldadex.jiafutong.view.report.activity.business.account.AccountBusinessActivity
import com.zaldadex.jiafutong.view.report.activity.business.basic.BasiceBusinessActivity
import com.zaldadex.jiafutong.view.report.activity.business.product.ProductBusinessActivity
import com.zaldadex.jiafutong.view.report.activity.businessSecond.account.AccountBusinessSecondActivity
import com.zaldadex.jiafutong.view.report.activity.businessSecond.basic.BasiceBusinessSecondActivity
import com.zaldadex.jiafutong.view.report.activity.businessSecond.product.ProductBusinessSecondActivity
import com.zaldadex.jiafutong.view.report.activity.industry.IndustryActivity
import com.zaldadex.jiafutong.view.report.activity.industry.second.IndustrySecondActivity
import com.zaldadex.jiafutong.view.report.activity.person.account.AccountActivity
import com.zaldadex.jiafutong.view.report.activity.person.basic.BasiceActivity
import com.zaldadex.jiafutong.view.report.activity.person.product.ProductActivity
import com.zaldadex.jiafutong.view.report.activity.rate.RateActivity
import com.zaldadex.jiafutong.view.report.activity.report.ReportActivity
import com.zaldadex.jiafutong.view.report.activity.result.MerchantInNetResultActivity
import com.zaldadex.jiafutong.view.report.activity.terminalBind.TerminalBindingActivity
import com.zaldadex.jiafutong.view.score.activity.cashier.CashierDeskActivity
import com.zaldadex.jiafutong.view.score.activity.detail.ProductsDetailActivity
import com.zaldadex.jiafutong.view.score.activity.mineScore.MineScoreActivity
import com.zaldadex.jiafutong.view.score.activity.order.ScoreOrderActivity
import com.zaldadex.jiafutong.view.score.activity.record.ExchangeRecordActivity
import com.zaldadex.jiafutong.view.score.activity.result.ExchangeResultActivity
import com.zaldadex.jiafutong.view.score.activity.rule.RuleActivity
import com.zaldadex.jiafutong.view.score.activity.score.ScoreActivity
import com.zaldadex.jiafutong.view.serviceProvider.ServiceProviderMainActivity
import com.zaldadex.jiafutong.view.sms.activity.SmsCodeActivity
import com.zaldadex.jiafutong.view.user.activity.choice.ChoiceLoginActivity
import com.zaldadex.jiafutong.view.user.activity.columnsOEM.ColumnsOemActivity
import com.zaldadex.jiafutong.view.user.activity.confirmLogin.ConfirmLoginActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginID.LoginIdActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPhone.LoginPhoneActivity
import com.zaldadex.jiafutong.view.user.activity.login.loginPwd.LoginPwdActivity
import com.zaldadex.jiafutong.view.user.activity.modify.account.ModifyAccountActivity
import com.zaldadex.jiafutong.view.user.activity.modify.pwd.ModifyPwdActivity
import com.zaldadex.jiafutong.view.user.activity.modify.result.ModifyPwdResultActivity
import com.zaldadex.jiafutong.view.user.activity.pwd.ForgetPwdActivity
import com.zaldadex.jiafutong.view.user.activity.register.RegisterActivity

import java.io.Serializable

/**
 * Callers reach it as NavigationManager.openX(...) without creating or initializing anything. Two
 * calls never affect each other because the object has no fields.
 */
object NavigationManager {
    /**
     * Base path for every open method except openWebViewForResult. It builds an explicit intent
     * for cls, attaches the payload under "extra_key" when it is non-null, and starts the activity
     * from the given context. No flags are set, so the target's launch mode comes only from its
     * manifest entry. The caller is not finished and stays on the back stack beneath the new
     * screen.
     */
    private fun startWithParcelable(
        context: Context?,
        cls: Class<out Activity>,
        parcelable: Parcelable?
    ) {
        // Explicit intent: the component is fixed to cls, so no intent resolution or app chooser
        // is involved.
        val activityIntent = Intent(context, cls)
        // Skipped for a null payload, which leaves the target with no "extra_key" entry at all.
        putParcelableExtra(activityIntent, parcelable)
        context?.startActivity(activityIntent)
    }

    /**
     * Same as startWithParcelable, but it applies flags first. A negative flags value asks for
     * none, because setIntentFlags returns early below zero. A value of zero or more is written
     * over the intent's flags.
     */
    private fun startWithFlagsAndParcelable(
        context: Context?,
        cls: Class<out Activity>,
        flags: Int,
        parcelable: Parcelable?
    ) {
        val activityIntent = Intent(context, cls)
        // Flags and the extra touch different parts of the intent, so swapping these two steps
        // gives the same intent.
        setIntentFlags(activityIntent, flags)
        putParcelableExtra(activityIntent, parcelable)
        context?.startActivity(activityIntent)
    }

    /**
     * Serializable counterpart of startWithParcelable. The value is stored under the same
     * "extra_key", so the receiver must read it with a Serializable getter; getExtra reads the key
     * only as a Parcelable.
     */
    private fun startWithSerializable(
        context: Context?,
        cls: Class<out Activity>,
        serializable: Serializable?
    ) {
        val activityIntent = Intent(context, cls)
        putSerializableExtra(activityIntent, serializable)
        context?.startActivity(activityIntent)
    }

    /**
     * Same launch as startWithParcelable, followed by AppManager.finishCurrentActivity. The finish
     * call is made after startActivity has been issued, so the new screen is requested while the
     * current context is still live.
     */
    private fun startWithParcelableThenFinish(
        context: Context?,
        cls: Class<out Activity>,
        parcelable: Parcelable?
    ) {
        val activityIntent = Intent(context, cls)
        putParcelableExtra(activityIntent, parcelable)
        context?.startActivity(activityIntent)
        AppManager.finishCurrentActivity()
    }

    /**
     * Flag-setting form of startWithParcelableThenFinish. Pass a negative flags value to leave the
     * intent's flags as created.
     */
    private fun startWithFlagsAndParcelableThenFinish(
        context: Context?,
        cls: Class<out Activity>,
        flags: Int,
        parcelable: Parcelable?
    ) {
        val activityIntent = Intent(context, cls)
        setIntentFlags(activityIntent, flags)
        // The value is put straight onto the intent rather than through putParcelableExtra. A null
        // parcelable therefore still creates the key holding null, and getExtra returns null just
        // as it does when the key is absent.
        activityIntent.putExtra("extra_key", parcelable)
        context?.startActivity(activityIntent)
        AppManager.finishCurrentActivity()
    }

    /**
     * Serializable form of the start-then-finish path. The payload shares "extra_key" with the
     * Parcelable paths and is left out when null.
     */
    private fun startWithSerializableThenFinish(
        context: Context?,
        cls: Class<out Activity>,
        serializable: Serializable?
    ) {
        val activityIntent = Intent(context, cls)
        putSerializableExtra(activityIntent, serializable)
        context?.startActivity(activityIntent)
        AppManager.finishCurrentActivity()
    }

    /**
     * Bare launch with no extra and no flags. A target started this way gets null from getExtra.
     */
    private fun startActivity(context: Context?, cls: Class<out Activity>) {
        val activityIntent = Intent(context, cls)
        context?.startActivity(activityIntent)
    }

    /**
     * Bare launch with no payload and no flags, followed by AppManager.finishCurrentActivity once
     * the start has been requested.
     */
    private fun startThenFinish(
        context: Context?,
        cls: Class<out Activity>
    ) {
        val activityIntent = Intent(context, cls)
        context?.startActivity(activityIntent)
        AppManager.finishCurrentActivity()
    }

    /**
     * Launches cls for a result, so the context must be an Activity, since startActivityForResult
     * is an Activity method. Any other context is dropped by the safe cast and nothing is started.
     * The answer arrives in that activity's onActivityResult with the same requestCode. The code
     * should be zero or more for a result to be delivered at all.
     */
    private fun startActivityForResult(
        context: Context?,
        cls: Class<out Activity>,
        requestCode: Int
    ) {
        val activityIntent = Intent(context, cls)
        (context as? Activity)?.startActivityForResult(activityIntent, requestCode)
    }

    /**
     * Result launch that also carries a payload. The Activity requirement and the requestCode
     * pairing are the same as in startActivityForResult, and a null payload adds no extra.
     */
    private fun startActivityForResultWithParcelable(
        context: Context?,
        cls: Class<out Activity>,
        requestCode: Int,
        parcelable: Parcelable?
    ) {
        val activityIntent = Intent(context, cls)
        putParcelableExtra(activityIntent, parcelable)
        (context as? Activity)?.startActivityForResult(activityIntent, requestCode)
    }

    /**
     * The intent is built from the fragment's host activity, but the request goes through the
     * fragment itself. The result is therefore delivered to the fragment's onActivityResult with
     * the same requestCode.
     */
    private fun startFragmentForResult(
        fragment: Fragment,
        cls: Class<out Activity>,
        requestCode: Int
    ) {
        val activityIntent = Intent(fragment.activity, cls)
        fragment.startActivityForResult(activityIntent, requestCode)
    }

    /**
     * Nullable-fragment form used by openWebViewForResult. It builds the intent from the
     * fragment's host activity, attaches the payload when present, and starts it through the
     * fragment, so the reply comes back to that fragment.
     */
    private fun startFragmentForResultWithParcelable(
        fragment: Fragment?,
        cls: Class<out Activity>,
        requestCode: Int,
        parcelable: Parcelable?
    ) {
        val activityIntent = Intent(fragment?.activity, cls)
        putParcelableExtra(activityIntent, parcelable)
        fragment?.startActivityForResult(activityIntent, requestCode)
    }

    /**
     * Sends a reply back to the activity that started this one. The intent carries the payload
     * under "extra_key", setResult hands it back with resultCode, and
     * AppManager.finishCurrentActivity then closes the screen. setResult is reached only when
     * context is an Activity; the finish call follows in either case.
     */
    private fun setResultThenFinish(
        context: Context?,
        cls: Class<out Activity>,
        resultCode: Int,
        data: Parcelable?
    ) {
        val activityIntent = Intent(context, cls)
        setIntentFlags(activityIntent, resultCode)
        // The starting activity finds this payload in the Intent passed to its onActivityResult,
        // under the same key.
        putParcelableExtra(activityIntent, data)
        (context as? Activity)?.setResult(resultCode, activityIntent)
        AppManager.finishCurrentActivity()
    }

    /**
     * Example: -1 leaves the intent as it was created. Intent.FLAG_ACTIVITY_NEW_TASK or
     * Intent.FLAG_ACTIVITY_CLEAR_TASK leaves exactly those two bits set. 0 leaves no flag set.
     */
    private fun setIntentFlags(intent: Intent, flags: Int) {
        // Any negative number means "no flags", so callers can pass -1 as that marker.
        if (flags < 0) {
            return
        }
        // This is an assignment, not an OR: any flags the intent held before are overwritten.
        intent.flags = flags
    }

    /**
     * Attaches the payload only when one is present. A Bundle is a Parcelable, so every open
     * method's Bundle comes through here.
     */
    private fun putParcelableExtra(intent: Intent, parcelable: Parcelable?) {
        // A null payload adds no key, so the receiver's getExtra returns null exactly as if
        // nothing had been sent.
        if (parcelable == null) {
            return
        }
        // A second put under this key would replace the first, so each intent carries at most one
        // payload. Several values must travel together inside one Bundle.
        intent.putExtra("extra_key", parcelable)
    }

    /**
     * Serializable twin of putParcelableExtra, with the same null rule and the same key.
     */
    private fun putSerializableExtra(intent: Intent, serializable: Serializable?) {
        if (serializable == null) {
            return
        }
        intent.putExtra("extra_key", serializable)
    }

    /**
     * Receiving side of the Parcelable paths: it reads "extra_key" from the activity's launching
     * intent and casts it to the caller's type. It returns null when activity is null, when its
     * intent is null, or when nothing was stored. The cast is unchecked because T is erased at
     * runtime, so a wrong T does not fail here. It fails with ClassCastException wherever the
     * caller first uses the value as its concrete type. Screens opened by the open methods read
     * their input as getExtra<Bundle>(this).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getExtra(activity: Activity?): T? {
        val extra: Parcelable? = activity?.intent?.getParcelableExtra("extra_key")
        return extra as T?
    }

    /**
     * Passing null for bundle is allowed. MainActivity then has no "extra_key" entry and reads
     * null through getExtra.
     */
    fun openMain(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MainActivity::class.java, bundle)
    }

    /**
     * Opens the screen on top of the caller without finishing it. No public method here uses the
     * ...ThenFinish helpers, so a caller that must leave the stack has to close itself.
     */
    fun openServiceProvider(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ServiceProviderMainActivity::class.java, bundle)
    }

    /**
     * No intent flags are set, so a second call starts a second GuideActivity unless its manifest
     * entry chooses another launch mode.
     */
    fun openGuide(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, GuideActivity::class.java, bundle)
    }

    /**
     * The whole Bundle becomes one extra. The target gets it back as a Bundle and then reads its
     * own keys from it, so both sides must agree on those inner keys.
     */
    fun openPrivacy(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PrivacyActivity::class.java, bundle)
    }

    fun openAgreement(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AgreementActivity::class.java, bundle)
    }

    /**
     * Plain launch that expects no answer. Use openWebViewForResult when the caller needs
     * WebViewActivity's result.
     */
    fun openWebView(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, WebViewActivity::class.java, bundle)
    }

    /**
     * The only open method that expects an answer: WebViewActivity's result reaches this
     * fragment's onActivityResult with requestCode. The fragment must be attached to an activity
     * when this is called, since the request is routed through its host.
     */
    fun openWebViewForResult(fragment: Fragment, requestCode: Int, bundle: Bundle?) {
        startFragmentForResultWithParcelable(
            fragment,
            WebViewActivity::class.java,
            requestCode,
            bundle
        )
    }

    /**
     * context may be any Context here, because startActivity is called on it directly rather than
     * through the Activity cast used by the result helpers.
     */
    fun openSweep(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SweepActivity::class.java, bundle)
    }

    fun openCash(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CashActivity::class.java, bundle)
    }

    fun openPersonInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PersonInfoActivity::class.java, bundle)
    }

    fun openUserInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, UserInfoActivity::class.java, bundle)
    }

    /**
     * The target is named by class reference, so renaming or moving ChangeUsernameActivity breaks
     * this line at compile time rather than at runtime.
     */
    fun openChangeUsername(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ChangeUsernameActivity::class.java, bundle)
    }

    fun openDrawAccount(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DrawAccountActivity::class.java, bundle)
    }

    fun openRevenue(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RevenueActivity::class.java, bundle)
    }

    fun openPayManage(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayManageActivity::class.java, bundle)
    }

    fun openPayManageDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayManageDetailActivity::class.java, bundle)
    }

    fun openPayOrder(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayOrderActivity::class.java, bundle)
    }

    /**
     * The call returns as soon as the launch is requested. The new screen appears later, and code
     * after this call still runs in the caller.
     */
    fun openPayOrderDetails(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayOrderDetailsActivity::class.java, bundle)
    }

    fun openCashRecords(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CashRecordsActivity::class.java, bundle)
    }

    fun openIntegral(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, IntegralActivity::class.java, bundle)
    }

    fun openSetting(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SettingActivity::class.java, bundle)
    }

    fun openVerify(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, VerifyActivity::class.java, bundle)
    }

    fun openBindZfb(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BindZfbActivity::class.java, bundle)
    }

    fun openBindYhc(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BindYhcActivity::class.java, bundle)
    }

    fun openBindElectronic(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BindElectronicActivity::class.java, bundle)
    }

    /**
     * The caller is left in place, so going back from BindYhcResultActivity returns to whatever
     * opened it unless one of the screens finishes itself.
     */
    fun openBindYhcResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BindYhcResultActivity::class.java, bundle)
    }

    fun openReattachCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ReattachCardActivity::class.java, bundle)
    }

    fun openAddrArea(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AddrAreaActivity::class.java, bundle)
    }

    fun openBank(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BankActivity::class.java, bundle)
    }

    fun openBankBranch(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BankBranchActivity::class.java, bundle)
    }

    fun openRecordDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RecordDetailActivity::class.java, bundle)
    }

    fun openRecord(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RecordActivity::class.java, bundle)
    }

    fun openEarnDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, EarnDetailActivity::class.java, bundle)
    }

    fun openChangeCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ChangeCardActivity::class.java, bundle)
    }

    /**
     * The Bundle must hold only values that Android can marshal into an Intent. A very large
     * Bundle can make the launch fail with TransactionTooLargeException.
     */
    fun openUploadQualification(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, UploadQualificationActivity::class.java, bundle)
    }

    fun openIdVerify(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, IDVerifyActivity::class.java, bundle)
    }

    fun openIdVerifyMyInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, IDVerifyMyInfoActivity::class.java, bundle)
    }

    fun openShowInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ShowInfoActivity::class.java, bundle)
    }

    fun openDraw(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DrawActivity::class.java, bundle)
    }

    fun openDrawRecords(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DrawRecordsActivity::class.java, bundle)
    }

    fun openDrawApply(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DrawApplyActivity::class.java, bundle)
    }

    fun openBindCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BindCardActivity::class.java, bundle)
    }

    fun openModifyCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ModifyCardActivity::class.java, bundle)
    }

    /**
     * Returns Unit, so the caller gets no sign of whether the screen was started. Any follow-up
     * has to come from the target itself.
     */
    fun openLoginPwd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, LoginPwdActivity::class.java, bundle)
    }

    fun openChoiceLogin(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ChoiceLoginActivity::class.java, bundle)
    }

    fun openLoginId(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, LoginIdActivity::class.java, bundle)
    }

    fun openLoginPhone(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, LoginPhoneActivity::class.java, bundle)
    }

    fun openForgetPwd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ForgetPwdActivity::class.java, bundle)
    }

    fun openConfirmLogin(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ConfirmLoginActivity::class.java, bundle)
    }

    fun openModifyAccount(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ModifyAccountActivity::class.java, bundle)
    }

    fun openModifyPwd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ModifyPwdActivity::class.java, bundle)
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context. Starting
     * from a non-Activity context without that flag can be refused by the platform.
     */
    fun openRegister(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RegisterActivity::class.java, bundle)
    }

    fun openColumnsOem(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ColumnsOemActivity::class.java, bundle)
    }

    fun openModifyPwdResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ModifyPwdResultActivity::class.java, bundle)
    }

    fun openScanResultCallback(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ScanResultCallbackActivity::class.java, bundle)
    }

    /**
     * Like every target here, DetectionOrderActivity must be declared in the manifest; otherwise
     * startActivity throws ActivityNotFoundException.
     */
    fun openDetectionOrder(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DetectionOrderActivity::class.java, bundle)
    }

    fun openDetection(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DetectionActivity::class.java, bundle)
    }

    fun openCardBagSort(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CardBagSortActivity::class.java, bundle)
    }

    fun openInventory(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, InventoryActivity::class.java, bundle)
    }

    fun openMachinery(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MachineryActivity::class.java, bundle)
    }

    fun openTradeOrder(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, TradeOrderActivity::class.java, bundle)
    }

    /**
     * Nothing in this object carries data from one screen to the next. Each step of a multi-screen
     * flow sees only what its own caller put in the bundle.
     */
    fun openTransferProcess(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, TransferProcessActivity::class.java, bundle)
    }

    fun openTarget(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, TargetActivity::class.java, bundle)
    }

    fun openBrand(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BrandActivity::class.java, bundle)
    }

    fun openChoiceBrand(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ChoiceBrandActivity::class.java, bundle)
    }

    fun openChoiceModel(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ChoiceModelActivity::class.java, bundle)
    }

    fun openSeekActive(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SeekActiveActivity::class.java, bundle)
    }

    fun openOrderDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, OrderDetailActivity::class.java, bundle)
    }

    fun openCommodityTransfer(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CommodityTransferActivity::class.java, bundle)
    }

    fun openEntryRecord(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, EntryRecordActivity::class.java, bundle)
    }

    fun openOutRecord(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, OutRecordActivity::class.java, bundle)
    }

    fun openInstockQuantity(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, InstockQuantityActivity::class.java, bundle)
    }

    /**
     * A screen that needs a reply cannot get one through this method, because it uses
     * startActivity and not startActivityForResult.
     */
    fun openStationMessage(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, StationMessageActivity::class.java, bundle)
    }

    fun openHbgl(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, HbglActivity::class.java, bundle)
    }

    fun openHysj(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, HysjActivity::class.java, bundle)
    }

    fun openHdcx(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, HdcxActivity::class.java, bundle)
    }

    fun openSpcg(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SpcgActivity::class.java, bundle)
    }

    fun openShjh(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ShjhActivity::class.java, bundle)
    }

    fun openShcx(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ShcxActivity::class.java, bundle)
    }

    fun openShjy(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ShjyActivity::class.java, bundle)
    }

    fun openJfsc(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, JfscActivity::class.java, bundle)
    }

    /**
     * To add a screen, import its Activity class and add a method of this shape that calls
     * startWithParcelable. The receiving side then reads its input with getExtra.
     */
    fun openHbxq(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, HbxqActivity::class.java, bundle)
    }

    fun openKtjd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, KtjdActivity::class.java, bundle)
    }

    fun openDbjd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DbjdActivity::class.java, bundle)
    }

    fun openSpxq(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SpxqActivity::class.java, bundle)
    }

    fun openYqhb(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, YqhbActivity::class.java, bundle)
    }

    fun openSytj(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SytjActivity::class.java, bundle)
    }

    fun openKtxq(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, KtxqActivity::class.java, bundle)
    }

    fun openDbxq(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DbxqActivity::class.java, bundle)
    }

    fun openKthd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, KthdActivity::class.java, bundle)
    }

    fun openMerchandise(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MerchandiseActivity::class.java, bundle)
    }

    fun openDbhd(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, DbhdActivity::class.java, bundle)
    }

    fun openBannerDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BannerDetailActivity::class.java, bundle)
    }

    /**
     * The same bundle reaches BannerPictureActivity whether the caller is an activity or a
     * fragment's context; only the Context argument differs.
     */
    fun openBannerPicture(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BannerPictureActivity::class.java, bundle)
    }

    fun openRanking(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RankingActivity::class.java, bundle)
    }

    fun openTellerConsole(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, TellerConsoleActivity::class.java, bundle)
    }

    fun openMerchantList(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MerchantListActivity::class.java, bundle)
    }

    fun openSlideSlip(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SlideSlipActivity::class.java, bundle)
    }

    fun openMoreMenu(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MoreMenuActivity::class.java, bundle)
    }

    fun openSecondaryMenu(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SecondaryMenuActivity::class.java, bundle)
    }

    fun openOnlineApplicationCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, OnlineApplicationCardActivity::class.java, bundle)
    }

    fun openNotice(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, NoticeActivity::class.java, bundle)
    }

    fun openNoticeDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, NoticeDetailActivity::class.java, bundle)
    }

    /**
     * First screen of the merchant-access chain. Each later screen, such as openCorporationAccess
     * or openSmallUserInfoAccess, gets only the bundle its own caller passes, so data entered
     * earlier must be put back into that bundle.
     */
    fun openMerchantAccess(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MerchantAccessActivity::class.java, bundle)
    }

    fun openCorporationAccess(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CorporationAccessActivity::class.java, bundle)
    }

    fun openSmall2Access(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, Small2AccessActivity::class.java, bundle)
    }

    fun openSmallUserInfoAccess(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SmallUserInfoAccessActivity::class.java, bundle)
    }

    fun openSmallAccessBankCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SmallAccesssBankCardActivity::class.java, bundle)
    }

    fun openSmallBusinessInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SmallBusinessInfoActivity::class.java, bundle)
    }

    fun openCompanyAccess(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CompanyAccessActivity::class.java, bundle)
    }

    fun openCompanyUserInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CompanyUserInfoActivity::class.java, bundle)
    }

    fun openCompanyBankCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CompanyBankCardActivity::class.java, bundle)
    }

    fun openCompanyBusinessInfo(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CompanyBusinessInfoActivity::class.java, bundle)
    }

    /**
     * OrderActivity reads its input under "extra_key". Any other key placed directly on an intent
     * would not be seen by getExtra.
     */
    fun openOrder(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, OrderActivity::class.java, bundle)
    }

    fun openAddress(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AddressActivity::class.java, bundle)
    }

    fun openAddressList(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AddressListActivity::class.java, bundle)
    }

    fun openModifyAddress(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ModifyAddressActivity::class.java, bundle)
    }

    fun openPayResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayResultActivity::class.java, bundle)
    }

    fun openScanResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ScanResultActivity::class.java, bundle)
    }

    /**
     * A null context leaves nothing to launch from, so callers should pass a live Activity or
     * Context.
     */
    fun openOpenQuick(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, OpenQuickActivity::class.java, bundle)
    }

    fun openQuickPay(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickPayActivity::class.java, bundle)
    }

    fun openQuickDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickDetailActivity::class.java, bundle)
    }

    fun openQuickBindCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickBindCardActivity::class.java, bundle)
    }

    fun openQuickAddCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickAddCardActivity::class.java, bundle)
    }

    fun openQuickPersonal(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickPersonalActivity::class.java, bundle)
    }

    fun openComplemental(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ComplementalActivity::class.java, bundle)
    }

    /**
     * As with the other result-style screens, the caller stays underneath
     * QuickBindCardResultActivity; no finish step runs here.
     */
    fun openQuickBindCardResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuickBindCardResultActivity::class.java, bundle)
    }

    fun openSmsCode(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SmsCodeActivity::class.java, bundle)
    }

    fun openPosCollect(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PosCollectActivity::class.java, bundle)
    }

    fun openPosDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PosDetailActivity::class.java, bundle)
    }

    /**
     * Entry to the report screens. openBasice, openProduct, openAccount and their Business and
     * BusinessSecond forms each start their own class with whatever bundle the caller supplies.
     */
    fun openReport(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ReportActivity::class.java, bundle)
    }

    fun openBasice(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BasiceActivity::class.java, bundle)
    }

    fun openProduct(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ProductActivity::class.java, bundle)
    }

    fun openAccount(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AccountActivity::class.java, bundle)
    }

    fun openBasiceBusiness(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BasiceBusinessActivity::class.java, bundle)
    }

    fun openProductBusiness(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ProductBusinessActivity::class.java, bundle)
    }

    fun openAccountBusiness(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AccountBusinessActivity::class.java, bundle)
    }

    fun openIndustry(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, IndustryActivity::class.java, bundle)
    }

    fun openIndustrySecond(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, IndustrySecondActivity::class.java, bundle)
    }

    fun openRate(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RateActivity::class.java, bundle)
    }

    fun openReportBankBranch(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ReportBankBranchActivity::class.java, bundle)
    }

    fun openReportBank(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ReportBankActivity::class.java, bundle)
    }

    fun openReportArea(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ReportAreaActivity::class.java, bundle)
    }

    /**
     * The target is fixed to MerchantInNetResultActivity, whatever the bundle contains. Choosing
     * between result screens is left to the caller.
     */
    fun openMerchantInNetResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MerchantInNetResultActivity::class.java, bundle)
    }

    fun openTerminalBinding(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, TerminalBindingActivity::class.java, bundle)
    }

    fun openBasiceBusinessSecond(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, BasiceBusinessSecondActivity::class.java, bundle)
    }

    fun openProductBusinessSecond(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ProductBusinessSecondActivity::class.java, bundle)
    }

    fun openAccountBusinessSecond(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AccountBusinessSecondActivity::class.java, bundle)
    }

    fun openCommonPayResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CommonPayResultActivity::class.java, bundle)
    }

    /**
     * LocalHtmlActivity gets its input only from the bundle. This method adds no default values to
     * it.
     */
    fun openLocalHtml(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, LocalHtmlActivity::class.java, bundle)
    }

    fun openMineRights(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MineRightsActivity::class.java, bundle)
    }

    fun openMoreMemberInfoList(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MoreMemberInfoListActivity::class.java, bundle)
    }

    fun openMyRights(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MyRightsActivity::class.java, bundle)
    }

    fun openRiseDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RiseDetailActivity::class.java, bundle)
    }

    fun openRiseDetailStatus(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RiseDetailStatusActivity::class.java, bundle)
    }

    fun openSpread(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SpreadActivity::class.java, bundle)
    }

    /**
     * The college screens (college, call, classroom, question, school video and their detail
     * screens) share this one-screen-per-method shape, with no flags and no result.
     */
    fun openCollege(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CollegeActivity::class.java, bundle)
    }

    fun openCall(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CallActivity::class.java, bundle)
    }

    fun openClassRoom(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ClassRoomActivity::class.java, bundle)
    }

    fun openQuestion(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuestionActivity::class.java, bundle)
    }

    fun openGetSchoolVideoList(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, GetSchoolVideoListActivity::class.java, bundle)
    }

    fun openClassRoomDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ClassRoomDetailActivity::class.java, bundle)
    }

    fun openSchoolVideoDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, SchoolVideoDetailActivity::class.java, bundle)
    }

    fun openQuestionDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, QuestionDetailActivity::class.java, bundle)
    }

    /**
     * Score screens such as ScoreActivity, ScoreOrderActivity and ExchangeResultActivity all read
     * input through getExtra<Bundle>, as every screen opened this way does.
     */
    fun openScore(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ScoreActivity::class.java, bundle)
    }

    fun openProductsDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ProductsDetailActivity::class.java, bundle)
    }

    fun openScoreOrder(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ScoreOrderActivity::class.java, bundle)
    }

    fun openExchangeRecord(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ExchangeRecordActivity::class.java, bundle)
    }

    fun openMineScore(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MineScoreActivity::class.java, bundle)
    }

    fun openCashierDesk(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CashierDeskActivity::class.java, bundle)
    }

    fun openExchangeResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ExchangeResultActivity::class.java, bundle)
    }

    fun openRule(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, RuleActivity::class.java, bundle)
    }

    /**
     * Starting ExerciseListActivity twice in a row stacks two instances unless its manifest launch
     * mode says otherwise.
     */
    fun openExerciseList(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ExerciseListActivity::class.java, bundle)
    }

    fun openExerciseItemDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ExerciseItemDetailActivity::class.java, bundle)
    }

    fun openXModifyCard(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, XModifyCardActivity::class.java, bundle)
    }

    /**
     * AggregateActivity is started from the given context alone. Any payment details it needs must
     * already be in the bundle when this is called.
     */
    fun openAggregate(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AggregateActivity::class.java, bundle)
    }

    fun openPayment(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PaymentActivity::class.java, bundle)
    }

    fun openLoadingHtml(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, LoadingHtmlActivity::class.java, bundle)
    }

    fun openCollect(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CollectActivity::class.java, bundle)
    }

    /**
     * CollectSetAmountActivity is opened like the other collect screens, with the bundle as its
     * only input.
     */
    fun openCollectSetAmount(context: Context?, bundle: Bundle?) {
    startWithParcelable(context, CollectSetAmountActivity::class.java, bundle)

    }

    fun openCollectRecord(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CollectRecordActivity::class.java, bundle)
    }

    fun openCardBag(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, CardBagActivity::class.java, bundle)
    }

    fun openAddCardBag(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AddCardBagActivity::class.java, bundle)
    }

    /**
     * The caller is not closed, so going back from AddCardBagResultActivity lands on the screen
     * that opened it.
     */
    fun openAddCardBagResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AddCardBagResultActivity::class.java, bundle)
    }

    fun openFastPay(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, FastPayActivity::class.java, bundle)
    }

    fun openFacePay(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, FacePayActivity::class.java, bundle)
    }

    fun openAliPay(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, AliPayActivity::class.java, bundle)
    }

    /**
     * PaymentResultActivity is one of several result screens, alongside openPayResult and
     * openCommonPayResult. Each targets its own class, and the caller picks which one to open.
     */
    fun openPaymentResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PaymentResultActivity::class.java, bundle)
    }

    fun openMobilePos(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MobilePosActivity::class.java, bundle)
    }

    fun openMobilePosResult(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MobilePosResultActivity::class.java, bundle)
    }

    /**
     * Opens MobilePosOderDetailActivity as the class is named; this method and the class reference
     * must change together.
     */
    fun openMobilePosOderDetail(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MobilePosOderDetailActivity::class.java, bundle)
    }

    fun openMaterial(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MaterialActivity::class.java, bundle)
    }

    fun openMaterialShare(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, MaterialShareActivity::class.java, bundle)
    }

    fun openShareCopywriting(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, ShareCopywritingActivity::class.java, bundle)
    }

    /**
     * Last of the open methods. It follows the same path as the others: an explicit intent, the
     * optional bundle under "extra_key", then startActivity on the given context.
     */
    fun openPayExplanationImage(context: Context?, bundle: Bundle?) {
        startWithParcelable(context, PayExplanationImageActivity::class.java, bundle)
    }

}
