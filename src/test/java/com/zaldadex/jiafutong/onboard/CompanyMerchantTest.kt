package com.zaldadex.jiafutong.onboard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.view.merchantAccess.company.CompanyAccessActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyBankCard.CompanyBankCardActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyBusinessInfo.CompanyBusinessInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.companyUserInfo.CompanyUserInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.corporation.CorporationAccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** 个体 and 企业 merchants, and the company three-step onboarding. */
@RunWith(RobolectricTestRunner::class)
class CompanyMerchantTest {
    private val licence = "社会信用代码 91110000MA0000808X\n单位名称 入网商行\n成立日期 2019-05-01\n有效期 长期\n经营范围 零售\n地址 示例省示例市示例路9号"

    @Before
    fun setUp() = Ui.signIn(Ui.SUBMITTER)

    @After
    fun tearDown() = Ui.closeAll()

    /** Answers the camera screen that [activity] started last with a picture holding [text]. */
    private fun shoot(activity: Activity, text: String) {
        val request = shadowOf(activity).nextStartedActivityForResult
        File(request.intent.getStringExtra("outputFilePath")!!).apply { parentFile!!.mkdirs() }.writeText(text)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtras(request.intent))
        Ui.idle()
    }

    private fun source() = Bundle().apply {
        putBoolean("POS", false)
        putBoolean("COLLECT", true)
        putString("CASH_COME_SOURCE", "AGGREGATE_FRAGMENT")
    }

    @Test
    fun individualMerchantReadsTheLicenceAndSubmits() {
        val screen = Ui.open(CompanyAccessActivity::class.java, source())
        assertTrue(text(screen, R.id.mCard).endsWith("0808"))
        click(screen, R.id.mConfirm)
        assertEquals("请输入商户名称", Ui.toast())

        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mBusinessLicense)
        shoot(screen, licence)
        assertEquals(listOf("入网商行", "91110000MA0000808X", "2019-05-01", "示例省示例市示例路9号"),
            listOf(R.id.mName, R.id.mLicenceNum, R.id.mLicenceStartTime, R.id.mAddress).map { text(screen, it) })
        Ui.pickIndustry()
        Ui.pickArea()
        type(screen, R.id.mLegalStartTime, "2020-01-01")
        type(screen, R.id.mLegalEndTime, "长期")
        click(screen, R.id.mConfirm)

        val (result, extras) = next(screen)!!
        assertEquals("MerchantInNetResultActivity" to "3", result to extras!!.getString("MERCHANT_IN_NEW_TITLE_TYPE"))
        assertEquals(listOf(1000025), Ui.codes())
        assertTrue(screen.isFinishing)
        assertEquals("3", Ui.merchantStatus())
        assertEquals("入网商行" to "5311", Ui.realName().let { it.busiName to it.busiMccCode })
    }

    @Test
    fun enterpriseMerchantSubmitsWithItsSettlementCard() {
        val screen = Ui.open(CorporationAccessActivity::class.java, source())
        assertEquals(Ui.realName().certFace, screen.regCapital)
        type(screen, R.id.mName, "入网企业")
        type(screen, R.id.mLicenceNum, "91110000MA0000808X")
        type(screen, R.id.mLicenceStartTime, "2019-05-01")
        type(screen, R.id.mLicenceEndTime, "2039-05-01")
        Ui.pickIndustry()
        click(screen, R.id.mBusinessAddress)
        Ui.pickArea()
        type(screen, R.id.mAddress, "示例路10号")
        type(screen, R.id.mLegalStartTime, "2020-01-01")
        type(screen, R.id.mLegalEndTime, "长期")
        click(screen, R.id.mConfirm)
        assertEquals("未获取到结算卡号", Ui.toast())

        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mBankCardOCR)
        shoot(screen, "6210000000000808")
        assertEquals("6210000000000808", text(screen, R.id.mSettlCard))
        click(screen, R.id.mBankPrivateLegal)
        assertEquals("请先选择开户地址！", Ui.toast())
        click(screen, R.id.mAddressPrivateLegal)
        Ui.pickArea()
        click(screen, R.id.mBankPrivateLegal)
        assertEquals("BankActivity" to "110100", next(screen)!!.let { it.first to it.second!!.getString("code") })
        Ui.pickBank()
        click(screen, R.id.mConfirm)

        assertEquals("MerchantInNetResultActivity" to "3", next(screen)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertEquals(listOf(1000025), Ui.codes())
        assertEquals("4", Ui.merchantStatus())
        assertEquals("入网企业" to "110101", Ui.realName().let { it.busiName to it.area })
    }

    @Test
    fun companyThreeStepsSubmitTheMerchant() {
        val user = Ui.open(CompanyUserInfoActivity::class.java, source())
        assertEquals("2040-01-01", text(user, R.id.mLegalEndTime))
        click(user, R.id.mConfirm)
        val (bankStep, toBank) = next(user)!!
        assertEquals("CompanyBankCardActivity", bankStep)

        val bank = Ui.open(CompanyBankCardActivity::class.java, toBank!!)
        Ui.pickPhoto(bank, R.id.mFrontOfBankCardLayout)
        click(bank, R.id.mConfirm)
        assertTrue(Ui.uploaded(Ui.draft()!!.bankImg))
        val (businessStep, toBusiness) = next(bank)!!
        assertEquals("CompanyBusinessInfoActivity", businessStep)

        val business = Ui.open(CompanyBusinessInfoActivity::class.java, toBusiness!!)
        type(business, R.id.mName, "三步商行")
        Ui.pickIndustry()
        Ui.pickArea()
        type(business, R.id.mAddress, "示例路11号")
        click(business, R.id.mConfirm)
        val (result, extras) = next(business)!!
        assertEquals("MerchantInNetResultActivity", result)
        assertEquals("0" to "AGGREGATE_FRAGMENT", extras!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") to extras.getString("CASH_COME_SOURCE"))
        assertEquals("3", Ui.merchantStatus())
        assertEquals("三步商行", Ui.realName().busiName)
    }
}
