/*
 * Tests the three micro merchant steps: SmallUserInfoAccessActivity for the ID,
 * SmallAccesssBankCardActivity for the bank card and SmallBusinessInfoActivity for the business.
 * Each step is opened alone with bundle's real-name record and entry extras. The bank and business
 * tests first store a SmallAccessUserInfoItem under the preference key "ChangeSmallInfo" in place
 * of the earlier steps. Each step checks its fields on mConfirm and starts the next step with the
 * extras passed on. Ui.draft() shows what was kept. The business step submits, after which the
 * merchant status is "2" and the kept draft's certStime is "".
 */
package com.zaldadex.jiafutong.onboard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse.CompanyAccountRealNameItem
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo.SmallAccessUserInfoItem
import com.zaldadex.jiafutong.Ui.click
import com.zaldadex.jiafutong.Ui.next
import com.zaldadex.jiafutong.Ui.text
import com.zaldadex.jiafutong.Ui.type
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.view.merchantAccess.smallBankCard.SmallAccesssBankCardActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallBusinessInfo.SmallBusinessInfoActivity
import com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo.SmallUserInfoAccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The three micro merchant steps, the draft between them and the submission. */
@RunWith(RobolectricTestRunner::class)
class SmallMerchantTest {
    @Before
    fun setUp() = Ui.signIn(Ui.SUBMITTER)

    @After
    fun tearDown() = Ui.closeAll()

    /**
     * The extras every step reads: the signed-in real-name record, POS false, COLLECT true and
     * source HOME_FRAGMENT.
     */
    private fun bundle() = Bundle().apply {
        putSerializable("REAL_NAME_INFO", Ui.realName())
        putBoolean("POS", false)
        putBoolean("COLLECT", true)
        putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
    }

    @Test
    fun idStepTakesTheRealNameAndAPhotoIntoTheDraft() {
        // Even without REAL_NAME_INFO in the extras, the screen opens showing the ID dates
        // 2020-01-01 and 2040-01-01.
        val screen = Ui.open(SmallUserInfoAccessActivity::class.java, Bundle().apply {
            putBoolean("POS", false)
            putBoolean("COLLECT", true)
            putString("CASH_COME_SOURCE", "HOME_FRAGMENT")
        })
        assertEquals(listOf("2020-01-01", "2040-01-01"), listOf(text(screen, R.id.mLegalStartTime), text(screen, R.id.mLegalEndTime)))
        Ui.pickPhoto(screen, R.id.mUploadBank)
        // A photo picked into the mUploadBank slot becomes an uploaded cardHandPhoto.
        assertTrue(Ui.uploaded(screen.cardHandPhoto))

        // An empty start date blocks confirm with its toast, and no next step starts.
        type(screen, R.id.mLegalStartTime, "")
        click(screen, R.id.mConfirm)
        assertEquals("请选择身份证起始时间", Ui.toast())
        assertEquals(null, next(screen))

        type(screen, R.id.mLegalStartTime, "2021-02-03")
        click(screen, R.id.mConfirm)
        val (bankStep, extras) = next(screen)!!
        assertEquals("SmallAccesssBankCardActivity", bankStep)
        // The bank step receives the record with account number 6210000000000808 and the unchanged
        // POS and COLLECT flags.
        assertEquals("6210000000000808", (extras!!.getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameItem).accountNo)
        assertEquals(listOf(false, true), listOf(extras.getBoolean("POS", true), extras.getBoolean("COLLECT")))
        val saved = Ui.draft()!!
        // The draft holds the newly typed start date, the record's end date and face photo, and
        // the uploaded hand-held photo as certBody.
        assertEquals(listOf("2021-02-03", "2040-01-01", "http://img.example/face.jpg"), listOf(saved.certStime, saved.certEtime, saved.certFace))
        assertTrue(Ui.uploaded(saved.certBody))

        // leaving the steps clears the draft
        screen.onBackPressed()
        Ui.confirm(screen)
        // Leaving and confirming does not remove the draft; its certStime is "" afterwards.
        assertEquals("", Ui.draft()!!.certStime)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun idStepLeavesOutWhatTheRealNameLacksAndUploadsTheRecognizedCard() {
        val screen = Ui.open(SmallUserInfoAccessActivity::class.java, bundle())
        // With certEtime null, the shown end date stays 2040-01-01. With certFace null, confirm
        // asks for the front ID photo.
        screen.showRealNameResult(Ui.realName().copy(certEtime = null, certFace = null))
        assertEquals("2040-01-01", text(screen, R.id.mLegalEndTime))
        click(screen, R.id.mConfirm)
        assertEquals("请上传身份证正面照片", Ui.toast())

        // the ID card read by text recognition becomes the uploaded front photo
        Ui.grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        click(screen, R.id.mIDOCR)
        Ui.shoot(screen, "姓名 入网用户\n公民身份号码 110101199404040808")
        // The recognised ID card is uploaded, and its URL becomes cardFrontPhoto.
        assertTrue(screen.cardFrontPhoto!!.let { it.startsWith("http") && it.endsWith("/pic.jpg") })
    }

    @Test
    fun bankCardStepKeepsAnUploadedCardPhoto() {
        // The draft has the dates 2020-01-01 and "长期" and three short photo values, with the other
        // fifteen of its eighteen fields empty.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putObject("ChangeSmallInfo",
            SmallAccessUserInfoItem("2020-01-01", "长期", "f", "b", "h", "", "", "", "", "", "", "", "", "", "", "", "", ""))
        val screen = Ui.open(SmallAccesssBankCardActivity::class.java, bundle().apply {
            putSerializable("REAL_NAME_INFO", Ui.realName().copy(bankImg = null))
        })
        // The opening bank name 示例银行 is shown from the record on open.
        assertEquals("示例银行", text(screen, R.id.mOpen))
        // neither the draft nor the real name has a card front photo
        click(screen, R.id.mConfirm)
        assertEquals("请上传银行卡正面照片", Ui.toast())
        Ui.pickPhoto(screen, R.id.mFrontOfBankCardLayout)
        click(screen, R.id.mConfirm)
        val (businessStep, extras) = next(screen)!!
        assertEquals("SmallBusinessInfoActivity" to "HOME_FRAGMENT", businessStep to extras!!.getString("CASH_COME_SOURCE"))
        val saved = Ui.draft()!!
        assertTrue(Ui.uploaded(saved.bankImg))
        // The draft keeps its "长期" end date and takes the record's back card photo along with the
        // uploaded front photo.
        assertEquals(listOf("长期", "http://img.example/bankback.jpg"), listOf(saved.certEtime, saved.bankImgBack))
    }

    @Test
    fun businessStepSubmitsTheMicroMerchant() {
        // This draft also fills the three shop photo fields with URLs, so the business step can
        // submit after picking only the door photo.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putObject("ChangeSmallInfo",
            SmallAccessUserInfoItem("2020-01-01", "长期", "f", "b", "h", "bi", "bb", "", "", "", "", "", "",
                "http://img.example/place.jpg", "http://img.example/door.jpg", "http://img.example/cashier.jpg", "", ""))
        val screen = Ui.open(SmallBusinessInfoActivity::class.java, bundle())
        type(screen, R.id.mName, "")
        click(screen, R.id.mConfirm)
        // An emptied merchant name is the first field checked.
        assertEquals("请上填写商户名称", Ui.toast())

        type(screen, R.id.mName, "入网小店")
        click(screen, R.id.mBusinessScope)
        assertEquals("IndustryActivity", next(screen)!!.first)
        Ui.pickIndustry()
        click(screen, R.id.mBusinessAddress)
        // The area picker is started with code "-1", which opens it at province level.
        assertEquals("AddrAreaActivity" to "-1", next(screen)!!.let { it.first to it.second!!.getString("code") })
        Ui.pickArea()
        // The picked area is shown as province, city and county names joined without separators.
        assertEquals("示例省示例市示例区", text(screen, R.id.mBusinessAddress))
        type(screen, R.id.mAddress, "示例路8号")
        Ui.pickPhoto(screen, R.id.mUploadDoorPic)
        click(screen, R.id.mConfirm)

        val (result, extras) = next(screen)!!
        assertEquals("MerchantInNetResultActivity", result)
        assertEquals("0" to "HOME_FRAGMENT", extras!!.getString("MERCHANT_IN_NEW_TITLE_TYPE") to extras.getString("CASH_COME_SOURCE"))
        assertTrue(screen.isFinishing)
        assertEquals("", Ui.draft()!!.certStime)
        val merchant = Ui.realName()
        assertEquals(listOf("入网小店", "5311", "110101", "示例路8号"),
            listOf(merchant.busiName, merchant.busiMccCode, merchant.area, merchant.officeAddr))
        assertEquals("2", Ui.merchantStatus())
    }

    @Test
    fun businessStepTakesNoCodesOrPhotosTheRealNameLacks() {
        val screen = Ui.open(SmallBusinessInfoActivity::class.java, bundle().apply {
            // The record gains a province, yet the mcc code and city both start null. The step
            // does not take them from this record.
            putSerializable("REAL_NAME_INFO", Ui.realName().copy(provinceName = "示例省", province = "110000"))
        })
        assertEquals(listOf(null, null), listOf(screen.getBusiMccCode(), screen.getCity()))
        type(screen, R.id.mName, "入网小店")
        Ui.pickIndustry()
        type(screen, R.id.mAddress, "示例路8号")
        click(screen, R.id.mConfirm)
        // With name, industry and address given but no photos, confirm stops at the
        // business-premises photo.
        assertEquals("请上传营业场所照片", Ui.toast())
    }

    @Test
    fun businessStepTakesThePhotoOnceTheCameraIsAllowed() {
        val screen = Ui.open(SmallBusinessInfoActivity::class.java, bundle())
        click(screen, R.id.mUploadDoorPic)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mChoiceSecond))
        // the camera waits for the permission request
        val asked = shadowOf(screen).lastRequestedPermission
        // Without the camera permission, the activity started for a result carries the permission
        // request's code, so the camera has not started yet.
        assertEquals(asked.requestCode, shadowOf(screen).nextStartedActivityForResult.requestCode)
        Ui.grant(Manifest.permission.CAMERA)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once the request is answered as granted, the next activity started for a result is the
        // image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).nextStartedActivityForResult?.intent?.action)
    }
}
