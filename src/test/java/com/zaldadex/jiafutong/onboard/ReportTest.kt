/*
 * Covers the micro merchant report chain. BasiceActivity checks the basics and passes a
 * MicroMerchantsInfo to ProductActivity under REPORT_BASIC_MICRO_MERCHANT. ProductActivity passes
 * it to AccountActivity under REPORT_PRODUCT_MICRO_MERCHANT. AccountActivity submits and starts
 * the result screen with type "0". Small2AccessActivity edits and submits the same kind of
 * merchant. Back on the basics or account screen keeps a draft that the next open shows, and
 * savedAccount stores an account record before the screens that read it open.
 */
package com.zaldadex.jiafutong.onboard

import android.content.Intent
import android.os.Bundle
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantAccount
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.merchantAccess.small2.Small2AccessActivity
import com.zaldadex.jiafutong.view.report.activity.person.account.AccountActivity
import com.zaldadex.jiafutong.view.report.activity.person.basic.BasiceActivity
import com.zaldadex.jiafutong.view.report.activity.person.product.ProductActivity
import com.zaldadex.jiafutong.view.report.activity.report.ReportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The micro merchant report (basics, product step, account) and the Small2 edit. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Before
    fun setUp() = Ui.signIn(Ui.SUBMITTER)

    @After
    fun tearDown() = Ui.closeAll()

    /** A draft account with the three ID photos, as a former visit of the account screen leaves it. */
    private fun savedAccount() = MicroMerchantAccount().apply {
        // The account record holds a holder name, card number, phone and the three ID photos. The
        // account and Small2 tests expect the screens to show its card number and name.
        settleName = "入网用户"; accNum = "6210000000000808"; phoneShow = Ui.SUBMITTER
        cardPositivePhoto = "http://img.example/face.jpg"; cardNegativePhoto = "http://img.example/back.jpg"
        cardHandHoldPhoto = "http://img.example/body.jpg"
    }.saveOrUpdateAsync()

    /**
     * Only the name, phone and ID number are set. Screens opened with these basics skip the basics
     * step.
     */
    private fun basics() = MicroMerchantsInfo().apply { mercName = "报备小店"; phone = Ui.SUBMITTER; idCardNum = "110101199404040808" }

    @Test
    fun basicsAreCheckedAndGoToTheProductStep() {
        val screen = Ui.open(BasiceActivity::class.java)
        type(screen, R.id.mName, "报备小店")
        click(screen, R.id.mConfirm)
        // With only the name typed, the phone is the first field checked.
        assertEquals("请输入联系手机", Ui.toast())

        type(screen, R.id.mPhone, Ui.SUBMITTER)
        type(screen, R.id.mIdentity, "110101199404040808")
        type(screen, R.id.mStartTime, "2020-01-01")
        type(screen, R.id.mEndTime, "长期")
        click(screen, R.id.mBusinessScopeLL)
        Ui.pickIndustry()
        click(screen, R.id.mBusinessAddressLL)
        Ui.pickArea()
        type(screen, R.id.mAddress, "示例路12号")
        click(screen, R.id.mConfirm)
        val (product, extras) = next(screen)!!
        assertEquals("ProductActivity", product)
        val info = extras!!.getSerializable("REPORT_BASIC_MICRO_MERCHANT") as MicroMerchantsInfo
        // The typed end date "长期" goes out as "2099-12-31" for both validity periods. The industry
        // pick gives mcc 5311 with custom type "C5311", and the area pick gives area code 110101.
        assertEquals(listOf("报备小店", "2099-12-31", "2099-12-31", "5311", "C5311", "110101", "示例路12号", "示例上级"),
            listOf(info.mercName, info.legalcardValidityPeroid, info.bankcardValidityPeroid, info.mcc, info.customMccType,
                info.areaCode, info.addrDetail, info.saleId))

        // back keeps a draft that the next visit shows again
        screen.onBackPressed()
        Ui.idle()
        assertTrue(screen.isFinishing)
        val again = Ui.open(BasiceActivity::class.java)
        // The reopened screen shows the draft as typed: "长期" rather than the "2099-12-31" that was
        // sent.
        assertEquals(listOf("报备小店", "长期", "示例路12号"), listOf(R.id.mName, R.id.mEndTime, R.id.mAddress).map { text(again, it) })
    }

    @Test
    fun productForwardsTheBasicsAndTheAccountIsSubmitted() {
        // The report and basics screens are opened first so the final submission can be seen
        // finishing all four screens of the chain.
        val report = Ui.open(ReportActivity::class.java)
        val basic = Ui.open(BasiceActivity::class.java)
        val product = Ui.open(ProductActivity::class.java, Bundle().apply { putSerializable("REPORT_BASIC_MICRO_MERCHANT", basics()) })
        click(product, R.id.mConfirm)
        val (accountStep, extras) = next(product)!!
        assertEquals("AccountActivity", accountStep)
        assertEquals("报备小店", (extras!!.getSerializable("REPORT_PRODUCT_MICRO_MERCHANT") as MicroMerchantsInfo).mercName)

        savedAccount()
        val account = Ui.open(AccountActivity::class.java, extras)
        assertEquals("6210000000000808", text(account, R.id.mCard))
        click(account, R.id.mOpen)
        assertEquals("请先选择开户地址！", Ui.toast())
        click(account, R.id.mAddress)
        Ui.pickArea()
        click(account, R.id.mOpen)
        assertEquals("BankActivity" to "110100", next(account)!!.let { it.first to it.second!!.getString("code") })
        Ui.pickBank()
        // A seven-digit phone is rejected with a format toast, and no result screen starts.
        type(account, R.id.mPhone, "1390000")
        click(account, R.id.mConfirm)
        assertEquals("手机号码格式错误", Ui.toast())
        assertEquals(null, next(account))

        type(account, R.id.mPhone, Ui.SUBMITTER)
        click(account, R.id.mConfirm)
        assertEquals("MerchantInNetResultActivity" to "0", next(account)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertEquals(listOf(true, true, true, true), listOf(report, basic, product, account).map { it.isFinishing })
    }

    @Test
    fun accountNeedsEveryIdPhotoAndKeepsADraft() {
        // No saved account is made here. Even with the bank photo picked, confirm stops at the
        // missing front ID photo and the screen stays open.
        val account = Ui.open(AccountActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        type(account, R.id.mName, "入网用户")
        type(account, R.id.mCard, "6210000000000808")
        click(account, R.id.mAddress)
        Ui.pickArea()
        Ui.pickBank()
        type(account, R.id.mPhone, Ui.SUBMITTER)
        Ui.pickPhoto(account, R.id.mUploadBank)
        click(account, R.id.mConfirm)
        assertEquals("请上传身份证正面照", Ui.toast())
        assertFalse(account.isFinishing)

        account.onBackPressed()
        Ui.idle()
        assertTrue(account.isFinishing)
        val again = Ui.open(AccountActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        // The card number typed before going back is shown again when the account screen is
        // reopened.
        assertEquals("6210000000000808", text(again, R.id.mCard))
    }

    @Test
    fun small2SubmitsTheEditedMicroMerchant() {
        savedAccount()
        val screen = Ui.open(Small2AccessActivity::class.java, Bundle().apply { putSerializable("REPORT_PRODUCT_MICRO_MERCHANT", basics()) })
        assertEquals("入网用户", text(screen, R.id.mName))
        // Each of the four photo slots opens the chooser, and its first choice starts a
        // GET_CONTENT picker for a result.
        for (slot in listOf(R.id.mUploadDoor, R.id.mUploadBusiness, R.id.mUploadFront, R.id.mUploadReverse)) {
            click(screen, slot)
            click(Ui.dialog()!!.findViewById(R.id.mChoiceFirst))
            assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).nextStartedActivityForResult.intent.action)
        }
        type(screen, R.id.mIdentityNumber, "110101199404040808")
        click(screen, R.id.mAddress)
        assertEquals("AddrAreaActivity", next(screen)!!.first)
        Ui.pickArea()
        Ui.pickBank()
        // With an empty phone, confirm starts no result screen.
        type(screen, R.id.mPhone, "")
        click(screen, R.id.mConfirm)
        assertEquals(null, next(screen))

        type(screen, R.id.mPhone, Ui.SUBMITTER)
        click(screen, R.id.mConfirm)
        assertEquals("MerchantInNetResultActivity" to "0", next(screen)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertTrue(screen.isFinishing)
    }
}
