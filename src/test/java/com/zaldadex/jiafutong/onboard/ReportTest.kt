package com.zaldadex.jiafutong.onboard

import android.os.Bundle
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantAccount
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.onboard.Onboard.click
import com.zaldadex.jiafutong.onboard.Onboard.next
import com.zaldadex.jiafutong.onboard.Onboard.text
import com.zaldadex.jiafutong.onboard.Onboard.type
import com.zaldadex.jiafutong.view.merchantAccess.small2.Small2AccessActivity
import com.zaldadex.jiafutong.view.report.activity.person.account.AccountActivity
import com.zaldadex.jiafutong.view.report.activity.person.basic.BasiceActivity
import com.zaldadex.jiafutong.view.report.activity.person.product.ProductActivity
import com.zaldadex.jiafutong.view.report.activity.report.ReportActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 80 and 81 (micro merchant report: basics, product step, account) and 79 (Small2 edit). */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Before
    fun setUp() = Onboard.signIn(Onboard.SUBMITTER)

    @After
    fun tearDown() = Onboard.closeAll()

    /** A draft account with the three ID photos, as a former visit of the account screen leaves it. */
    private fun savedAccount() = MicroMerchantAccount().apply {
        settleName = "入网用户"; accNum = "6210000000000808"; phoneShow = Onboard.SUBMITTER
        cardPositivePhoto = "http://img.example/face.jpg"; cardNegativePhoto = "http://img.example/back.jpg"
        cardHandHoldPhoto = "http://img.example/body.jpg"
    }.saveOrUpdateAsync()

    private fun pickBank() = EventBus.getDefault().post(BankBranchEvent().apply {
        code = 1000003; bankCode = "B01"; bankName = "示例银行"; subCode = "B0101"; subName = "示例银行第一支行"
    }).also { Onboard.idle(0) }

    private fun basics() = MicroMerchantsInfo().apply { mercName = "报备小店"; phone = Onboard.SUBMITTER; idCardNum = "110101199404040808" }

    @Test
    fun basicsAreCheckedAndGoToTheProductStep() {
        val screen = Onboard.open(BasiceActivity::class.java)
        type(screen, R.id.mName, "报备小店")
        click(screen, R.id.mConfirm)
        assertEquals("请输入联系手机", Onboard.toast())

        type(screen, R.id.mPhone, Onboard.SUBMITTER)
        type(screen, R.id.mIdentity, "110101199404040808")
        type(screen, R.id.mStartTime, "2020-01-01")
        type(screen, R.id.mEndTime, "长期")
        click(screen, R.id.mBusinessScopeLL)
        Onboard.pickIndustry()
        click(screen, R.id.mBusinessAddressLL)
        Onboard.pickArea()
        type(screen, R.id.mAddress, "示例路12号")
        click(screen, R.id.mConfirm)
        val (product, extras) = next(screen)!!
        assertEquals("ProductActivity", product)
        val info = extras!!.getSerializable("REPORT_BASIC_MICRO_MERCHANT") as MicroMerchantsInfo
        assertEquals(listOf("报备小店", "2099-12-31", "2099-12-31", "5311", "C5311", "110101", "示例路12号", "示例上级"),
            listOf(info.mercName, info.legalcardValidityPeroid, info.bankcardValidityPeroid, info.mcc, info.customMccType,
                info.areaCode, info.addrDetail, info.saleId))

        // back keeps a draft that the next visit shows again
        screen.onBackPressed()
        Onboard.idle(0)
        assertTrue(screen.isFinishing)
        val again = Onboard.open(BasiceActivity::class.java)
        assertEquals(listOf("报备小店", "长期", "示例路12号"), listOf(R.id.mName, R.id.mEndTime, R.id.mAddress).map { text(again, it) })
    }

    @Test
    fun productForwardsTheBasicsAndTheAccountIsSubmitted() {
        val report = Onboard.open(ReportActivity::class.java)
        val basic = Onboard.open(BasiceActivity::class.java)
        val product = Onboard.open(ProductActivity::class.java, Bundle().apply { putSerializable("REPORT_BASIC_MICRO_MERCHANT", basics()) })
        click(product, R.id.mConfirm)
        val (accountStep, extras) = next(product)!!
        assertEquals("AccountActivity", accountStep)
        assertEquals("报备小店", (extras!!.getSerializable("REPORT_PRODUCT_MICRO_MERCHANT") as MicroMerchantsInfo).mercName)

        savedAccount()
        val account = Onboard.open(AccountActivity::class.java, extras)
        assertEquals("6210000000000808", text(account, R.id.mCard))
        click(account, R.id.mOpen)
        assertEquals("请先选择开户地址！", Onboard.toast())
        click(account, R.id.mAddress)
        Onboard.pickArea()
        click(account, R.id.mOpen)
        assertEquals("BankActivity" to "110100", next(account)!!.let { it.first to it.second!!.getString("code") })
        pickBank()
        type(account, R.id.mPhone, "1390000")
        click(account, R.id.mConfirm)
        assertEquals("手机号码格式错误", Onboard.toast())
        assertEquals(null, next(account))

        type(account, R.id.mPhone, Onboard.SUBMITTER)
        click(account, R.id.mConfirm)
        assertEquals("MerchantInNetResultActivity" to "0", next(account)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertEquals(listOf(true, true, true, true), listOf(report, basic, product, account).map { it.isFinishing })
    }

    @Test
    fun accountNeedsEveryIdPhotoAndKeepsADraft() {
        val account = Onboard.open(AccountActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        type(account, R.id.mName, "入网用户")
        type(account, R.id.mCard, "6210000000000808")
        click(account, R.id.mAddress)
        Onboard.pickArea()
        pickBank()
        type(account, R.id.mPhone, Onboard.SUBMITTER)
        Onboard.pickPhoto(account, R.id.mUploadBank)
        click(account, R.id.mConfirm)
        assertEquals("请上传身份证正面照", Onboard.toast())
        assertFalse(account.isFinishing)

        account.onBackPressed()
        Onboard.idle(0)
        assertTrue(account.isFinishing)
        val again = Onboard.open(AccountActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        assertEquals("6210000000000808", text(again, R.id.mCard))
    }

    @Test
    fun small2SubmitsTheEditedMicroMerchant() {
        savedAccount()
        val screen = Onboard.open(Small2AccessActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        assertEquals("入网用户", text(screen, R.id.mName))
        type(screen, R.id.mIdentityNumber, "110101199404040808")
        click(screen, R.id.mAddress)
        assertEquals("AddrAreaActivity", next(screen)!!.first)
        Onboard.pickArea()
        pickBank()
        type(screen, R.id.mPhone, "")
        click(screen, R.id.mConfirm)
        assertEquals(null, next(screen))

        type(screen, R.id.mPhone, Onboard.SUBMITTER)
        click(screen, R.id.mConfirm)
        assertEquals("MerchantInNetResultActivity" to "0", next(screen)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertTrue(screen.isFinishing)
    }
}
