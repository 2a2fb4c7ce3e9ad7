/*
 * Runs the 个体 screen (CompanyAccessActivity), the 企业 screen (CorporationAccessActivity) and the
 * three-step company onboarding under Robolectric. Every test is signed in as Ui.SUBMITTER first
 * and has its screens closed after. Fields are filled by typing, by shoot with the licence or card
 * text, and by the pickIndustry, pickArea and pickBank helpers. mConfirm is tried early to hit the
 * first validation toast. The tests then check the next started screen and its extras, the posted
 * codes, the merchant status and the stored real-name record. In the company flow each step is
 * opened with the Bundle the previous step started the next one with, so user info, bank card and
 * business info must run in that order.
 */
package com.zaldadex.jiafutong.onboard

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.shoot
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse.CompanyAccountRealNameItem
import com.zaldadex.jiafutong.utils.PreferenceUtil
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 个体 and 企业 merchants, and the company three-step onboarding. */
@RunWith(RobolectricTestRunner::class)
class CompanyMerchantTest {
    /**
     * The licence text has one labelled line per field. The individual-merchant test expects the
     * name, credit code, start date and address to land in mName, mLicenceNum, mLicenceStartTime
     * and mAddress.
     */
    private val licence = "社会信用代码 91110000MA0000808X\n单位名称 入网商行\n成立日期 2019-05-01\n有效期 长期\n经营范围 零售\n地址 示例省示例市示例路9号"

    @Before
    fun setUp() = Ui.signIn(Ui.SUBMITTER)

    @After
    fun tearDown() = Ui.closeAll()

    /** Taps [slot], picks 拍照 and grants the camera it asks for: the action of what [activity] then starts for a result. */
    private fun captureAfterGrant(activity: Activity, slot: Int): String? {
        // Camera is denied first, so tapping the slot must go through a permission request rather
        // than straight to the camera.
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        click(activity, slot)
        click(Ui.dialog()!!.findViewById(R.id.mChoiceSecond))
        // The request the screen made is captured so its own code and permissions can be replayed
        // to onRequestPermissionsResult as granted.
        val asked = shadowOf(activity).lastRequestedPermission
        Ui.grant(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Returns the action of the next activity started for a result, or null if the grant
        // started nothing.
        return shadowOf(activity).nextStartedActivityForResult?.intent?.action
    }

    /**
     * The entry extras: POS false, COLLECT true and source AGGREGATE_FRAGMENT. The company flow's
     * result screen is expected to carry that source back.
     */
    private fun source() = Bundle().apply {
        putBoolean("POS", false)
        putBoolean("COLLECT", true)
        putString("CASH_COME_SOURCE", "AGGREGATE_FRAGMENT")
    }

    @Test
    fun individualMerchantReadsTheLicenceAndSubmits() {
        val screen = Ui.open(CompanyAccessActivity::class.java, source())
        // On open, mCard already shows a card ending in 0808, taken from the signed-in account's
        // record.
        assertTrue(text(screen, R.id.mCard).endsWith("0808"))
        click(screen, R.id.mOtherQualifications)
        // Other qualifications opens a chooser dialog whose first choice is the album. It is
        // cancelled without picking anything.
        assertEquals("从相册选择", text(Ui.dialog()!!.window!!.decorView, R.id.mChoiceFirst))
        click(Ui.dialog()!!.findViewById(R.id.mChoiceCancel))
        // The other-qualification photo is given through showRealName. The final stored record
        // must still have it after submission.
        screen.showRealName(Ui.realName().copy(busiOtherPho = "http://img.example/other.jpg"))
        click(screen, R.id.mConfirm)
        // Confirm with no merchant name stops at the first check and starts nothing.
        assertEquals("请输入商户名称", Ui.toast())

        // Both permissions are granted up front here, unlike captureAfterGrant, so the licence
        // capture needs no permission round trip.
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mBusinessLicense)
        shoot(screen, licence)
        assertEquals(listOf("入网商行", "91110000MA0000808X", "2019-05-01", "示例省示例市示例路9号"),
            listOf(R.id.mName, R.id.mLicenceNum, R.id.mLicenceStartTime, R.id.mAddress).map { text(screen, it) })
        // The industry pick supplies mcc 5311, which the stored record shows after submission.
        Ui.pickIndustry()
        Ui.pickArea()
        type(screen, R.id.mLegalStartTime, "2020-01-01")
        type(screen, R.id.mLegalEndTime, "长期")
        click(screen, R.id.mConfirm)

        // next returns the started screen's simple name and its extras. Type "3" is the result
        // title used for this submission.
        val (result, extras) = next(screen)!!
        assertEquals("MerchantInNetResultActivity" to "3", result to extras!!.getString("MERCHANT_IN_NEW_TITLE_TYPE"))
        // Exactly one code, 1000025, is posted during the whole submission.
        assertEquals(listOf(1000025), Ui.codes())
        assertTrue(screen.isFinishing)
        // After a 个体 submission the merchant status is "3". The 企业 test below expects "4".
        assertEquals("3", Ui.merchantStatus())
        assertEquals(Triple("入网商行", "5311", "http://img.example/other.jpg"), Ui.realName().let { Triple(it.busiName, it.busiMccCode, it.busiOtherPho) })
    }

    @Test
    fun enterpriseMerchantSubmitsWithItsSettlementCard() {
        val screen = Ui.open(CorporationAccessActivity::class.java, source())
        assertEquals(Ui.realName().certFace, screen.regCapital)
        screen.showRealNameResult(Ui.realName().copy(busiOtherPho = "http://img.example/other.jpg"))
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
        // Every field except the settlement card is filled, so confirm stops at the missing card
        // number.
        assertEquals("未获取到结算卡号", Ui.toast())

        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mBankCardOCR)
        shoot(screen, "6210000000000808")
        assertEquals("6210000000000808", text(screen, R.id.mSettlCard))
        // The bank cannot be chosen before an opening address is picked; the toast says so and no
        // bank picker starts.
        click(screen, R.id.mBankPrivateLegal)
        assertEquals("请先选择开户地址！", Ui.toast())
        click(screen, R.id.mAddressPrivateLegal)
        Ui.pickArea()
        click(screen, R.id.mBankPrivateLegal)
        // The bank picker is started with city code "110100", which is the city of the picked
        // area, whose county is "110101" as the stored area shows.
        assertEquals("BankActivity" to "110100", next(screen)!!.let { it.first to it.second!!.getString("code") })
        Ui.pickBank()
        click(screen, R.id.mConfirm)

        assertEquals("MerchantInNetResultActivity" to "3", next(screen)!!.let { it.first to it.second!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") })
        assertEquals(listOf(1000025), Ui.codes())
        assertEquals("4", Ui.merchantStatus())
        assertEquals(Triple("入网企业", "110101", "http://img.example/other.jpg"), Ui.realName().let { Triple(it.busiName, it.area, it.busiOtherPho) })
    }

    @Test
    fun companyThreeStepsSubmitTheMerchant() {
        val user = Ui.open(CompanyUserInfoActivity::class.java, source())
        // The user step opens with the ID end date 2040-01-01 from the signed-in record.
        assertEquals("2040-01-01", text(user, R.id.mLegalEndTime))
        // a record without ID dates or photos keeps the dates shown and asks for the photos
        val info = user.getRealNameInfo()!!
        // The record is replaced by a copy without ID dates or photos and redrawn with
        // fillRealNameInfo. The full record is put back afterwards so later steps see it.
        user.setRealNameInfo(info.copy(certStime = null, certEtime = null, certFace = null, certBack = null, certBody = null))
        user.fillRealNameInfo()
        click(user, R.id.mConfirm)
        assertEquals("2040-01-01" to "请上传身份证正面照片", text(user, R.id.mLegalEndTime) to Ui.toast())
        user.setRealNameInfo(info)
        user.fillRealNameInfo()
        // the ID card read by text recognition is uploaded as the front photo
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(user, R.id.mIDOCR)
        shoot(user, "姓名 入网用户\n公民身份号码 110101199404040808")
        // After the ID shoot, getLegalPersonName returns a URL starting with "http".
        assertTrue(user.getLegalPersonName().startsWith("http"))
        click(user, R.id.mConfirm)
        val (bankStep, toBank) = next(user)!!
        assertEquals("CompanyBankCardActivity", bankStep)

        // card photos the record and the draft lack must be uploaded
        val bare = Ui.open(CompanyBankCardActivity::class.java, Bundle(toBank!!).apply {
            // This copy of the forwarded bundle clears both card photos in REAL_NAME_INFO, so
            // confirm must ask for the front card photo.
            putSerializable("REAL_NAME_INFO", (getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameItem).copy(bankImg = null, bankImgBack = null))
        })
        click(bare, R.id.mConfirm)
        assertEquals("请上传银行卡正面照片", Ui.toast())

        // The untouched forwarded bundle is used here. The front photo is picked and the reverse
        // photo is taken by camera after the grant.
        val bank = Ui.open(CompanyBankCardActivity::class.java, toBank)
        Ui.pickPhoto(bank, R.id.mFrontOfBankCardLayout)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captureAfterGrant(bank, R.id.mReverseBankCardLayout))
        click(bank, R.id.mConfirm)
        // The draft's bankImg is an uploaded photo once the bank step confirms.
        assertTrue(Ui.uploaded(Ui.draft()!!.bankImg))
        val (businessStep, toBusiness) = next(bank)!!
        assertEquals("CompanyBusinessInfoActivity", businessStep)

        // a record without category or shop photos gives none, the draft's photos are taken
        val bareShop = Ui.open(CompanyBusinessInfoActivity::class.java, Bundle(toBusiness!!).apply {
            // Clearing the category and the three shop photos in the record must leave all four
            // getters null, as asserted next.
            putSerializable("REAL_NAME_INFO", (getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameItem)
                .copy(busiMccCode = null, busiPlacePho = null, busiDoorPho = null, busiCashierPho = null))
        })
        assertEquals(listOf<String?>(null, null, null, null),
            bareShop.run { listOf(getBusinessMccCode(), getBusinessPlacePhoto(), getBusinessDoorPhoto(), getBusinessCashierPhoto()) })
        // A draft with the three shop photos is stored under "ChangeSmallInfo" before the full
        // business step opens, so that step can take its photos from the draft.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putObject("ChangeSmallInfo", Ui.draft()!!.copy(
            busiPlacePho = "http://img.example/place.jpg", busiDoorPho = "http://img.example/door.jpg", busiCashierPho = "http://img.example/cashier.jpg"))

        val business = Ui.open(CompanyBusinessInfoActivity::class.java, toBusiness)
        // Only the cashier slot is captured here; the place and door photos come from the stored
        // draft.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captureAfterGrant(business, R.id.mCashRegisterRL))
        type(business, R.id.mName, "三步商行")
        Ui.pickIndustry()
        Ui.pickArea()
        type(business, R.id.mAddress, "示例路11号")
        click(business, R.id.mConfirm)
        val (result, extras) = next(business)!!
        assertEquals("MerchantInNetResultActivity", result)
        // The company flow ends with title type "0" and passes the entry source AGGREGATE_FRAGMENT
        // on to the result screen.
        assertEquals("0" to "AGGREGATE_FRAGMENT", extras!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") to extras.getString("CASH_COME_SOURCE"))
        assertEquals("3", Ui.merchantStatus())
        assertEquals("三步商行", Ui.realName().busiName)
    }
}
