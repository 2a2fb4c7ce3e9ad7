/*
 * Drives a screen where the user binds a withdrawal bank card by entering name, ID number, ID
 * validity dates, region, bank branch, card number, phone and verification code, and by supplying
 * five photos. The activity is the View of BindElectronicContract: it exposes every input through
 * getter overrides and receives results through the success, failure and transId callbacks. Photos
 * come either from TakePhoto (gallery or camera) or from the OCR camera screen. Each photo path
 * sets imagePath, and pictureSlot where needed, before calling the presenter's onPhotoTaken, and
 * onUploadPicSuccess files the returned server path under that slot. Region and branch picks and
 * countdown ticks arrive as bus events in onEvent, and the OCR token requested in initData must
 * succeed before either OCR button opens the camera.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.electronic

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import cn.forward.androids.utils.LogUtil

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.BankCardParams
import com.baidu.ocr.sdk.model.BankCardResult
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.PickerTimeUtils
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_bind_electronic.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * Screen activity that also receives ChoiceDialog item picks and serves as the contract View for
 * BindElectronicPresenter.
 */
class BindElectronicActivity : BackBaseActivity(),
    ChoiceDialog.ChooseItemListener, BindElectronicContract.View {

    /**
     * Created in initData and started with timeTaskEvent for 60 seconds after a code is sent or a
     * transId arrives.
     */
    private var countTimer: CountTimeUtils? = null
    /**
     * Built in initData with code 1000021 and type "pwd_reset_type", the same pair onEvent checks
     * for. onEvent replaces it with each matching event it receives.
     */
    private var timeTaskEvent: TimeTaskEvent? = null
    /**
     * Read from the received bundle key "CASH_COME_SOURCE". "CASH" selects event code 1000011
     * after a bind, and any other value, including null, selects 1000009.
     */
    private var cashComeSource: String? = null
    /**
     * Kept only while a TakePhoto permission check returns WAIT, so onRequestPermissionsResult can
     * hand it back to resume the call.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: org.devio.takephoto.app.TakePhoto? = null
    /**
     * Local path of the latest picture. The presenter reads it for upload, and onUploadPicSuccess
     * shows it as the preview.
     */
    private var imagePath: String? = null
    /**
     * One of the five slot labels set by the upload buttons or by ID-card OCR. It chooses which
     * server-path field and preview onUploadPicSuccess fills. With any other value, nothing is
     * stored.
     */
    private var pictureSlot: String? = null
    /**
     * Becomes true only when the OCR access token request succeeds. A token error just prints the
     * stack trace, so it stays false and both OCR buttons are refused.
     */
    private var tokenReady = false
    private var progressDialog: ProgressDialog? = null
    /**
     * 0 until ID OCR reads a gender: "男" gives 1, "女" gives 2, and any other text leaves the
     * previous value.
     */
    private var gender = 0
    /**
     * Region codes filled from an AddrAreaEvent. An empty provinceCode blocks opening the bank
     * picker.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var countryCode = ""
    /**
     * Bank and branch fields filled from a BankBranchEvent, with null parts stored as "".
     */
    private var bankCode = ""
    private var subBankCode = ""
    private var bankName = ""
    private var subBranchName = ""
    /**
     * Server paths returned by the picture upload, one per slot. Each stays "" until its upload
     * succeeds.
     */
    private var idFrontPath = ""
    private var idBackPath = ""
    private var handIdPath = ""
    private var bankCardFrontPath = ""
    private var bankCardBackPath = ""
    /**
     * Set only by onTransIdReceived when the response carries a non-blank id, and read back by the
     * presenter through getTransId.
     */
    private var transId: String? = ""
    /**
     * Request codes for the OCR camera screen. onActivityResult sends every other code to
     * TakePhoto.
     */
    private val requestCodeFront = 101
    private val requestCodeBank = 102
    // "0" 身份证识别，"1" 银行卡识别
    private var pickMode = ""
    /**
     * Starts at "2". Bank-card OCR sets "0" when a number is read or recognition fails, and "1"
     * when a result has no number.
     */
    private var bindType = "2"

    /**
     * Casts the base class presenter. All calls use ?. so a missing presenter makes each call a
     * no-op.
     */
    private fun presenter(): BindElectronicPresenter? = getPresenter() as BindElectronicPresenter?

    override fun getPickMode(): String? = pickMode

    override fun getBindType(): String? = bindType

    // region BindElectronicContract.View

    override fun onAddOnlineBankcardSuccess(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("saveOcrResultSuccess:", it.msg.toString())
    }

    override fun onAddOnlineBankcardFailure(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showError(it.msg)
    }

    override fun onBindCardDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        mName.setText(it.name)
        mID.setText(it.certNbr)
        if (!it.certStime.isNullOrBlank()) {
            val stringBuilder = StringBuilder(it.certStime.toString())
            // The second insert index counts the first dash. For example "12345678" becomes
            // "1234-5678" and then "1234-56-78".
            stringBuilder.insert(4, "-").insert(7, "-")
            mStartTime.text = stringBuilder
        }
        if (!it.certEtime.isNullOrBlank()) {
            val stringBuilder = StringBuilder(it.certEtime.toString())
            stringBuilder.insert(4, "-").insert(7, "-")
            mEndTime.text = stringBuilder
        }
        // 姓名、身份证不可修改
        mName.isFocusable = false
        mID.isFocusable = false
    }

    override fun onBindCardDetailFailure(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showError(it.msg)
        // The fields are locked on failure too, so name and ID can't be edited whether or not the
        // detail loaded.
        mName.isFocusable = false
        mID.isFocusable = false
    }

    override fun onModifyBindCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        // The event is posted and this activity finished before the result screen is opened.
        when (cashComeSource) {
            "CASH" -> postCashAccountEvent(1000011)
            else -> postCashAccountEvent(1000009)
        }
        NavigationManager.openBindYhcResult(this, null)
    }

    override fun onModifyBindCardFailure(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showError(it.msg)
    }

    override fun onTransIdReceived(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        // The countdown starts even when the transId is blank. The confirm button is enabled only
        // when it isn't blank.
        countTimer?.start(60, timeTaskEvent!!, null)
        if (it.transId.isNullOrBlank()) {
            showError("transId为空")
        } else {
            mConfirm.setEnabled(true)
            mConfirm.setBackgroundResource(R.drawable.res_textview_bg_color_selector)
            transId = it.transId
        }
    }

    override fun onModifyBindCardError(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showError(it.msg)
    }

    override fun getIdFrontPath(): String? = idFrontPath

    override fun getIdBackPath(): String? = idBackPath

    override fun getHandIdPath(): String? = handIdPath

    override fun getBankCardFrontPath(): String? = bankCardFrontPath

    override fun getBankCardBackPath(): String? = bankCardBackPath

    override fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo) {
        // The preview uses the local imagePath, while the stored value is the server's filePath,
        // with null stored as "".
        when (pictureSlot) {
            "身份证正面" -> {
                idFrontPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath ?: "", mSdvFaceFront)
            }
            "身份证背面" -> {
                idBackPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath ?: "", mSdvFaceBack)
            }
            "手持身份证照" -> {
                handIdPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath ?: "", mSdvFaceHand)
            }
            "银行卡正面" -> {
                bankCardFrontPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath ?: "", mSdvBank)
            }
            "银行卡背面" -> {
                bankCardBackPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath ?: "", mSdvBankBg)
            }
        }
    }

    override fun onUploadPicFailure(it: UploadPicResponse.UploadPicInfo) {
        showError(it.msg)
    }

    override fun getImagePath(): String? = imagePath

    override fun getPictureSlot(): String? = pictureSlot

    override fun getTransId(): String? = transId

    override fun getBankName(): String? = bankName

    override fun getBankCode(): String? = bankCode

    override fun getSubBranchName(): String? = subBranchName

    override fun getSubBankCode(): String? = subBankCode

    override fun getVerifyCode(): String = mCode.text.toString()

    override fun getAccountNo(): String = mAccountNo.text.toString()

    override fun getProvinceCode(): String = provinceCode

    override fun getCityCode(): String = cityCode

    override fun getCountryCode(): String? = countryCode

    override fun getPhone(): String = mPhone.text.toString()

    override fun getRealName(): String = mName.text.toString()

    override fun getIdNumber(): String = mID.text.toString()

    override fun getCertStartTime(): String? = mStartTime.text.toString()

    override fun getCertEndTime(): String? = mEndTime.text.toString()

    override fun getAreaText(): String = mAreaTV.text.toString()

    override fun getBankText(): String? = mBankTV.text.toString()

    override fun onSendCodeSuccess(it: VerifyCodeInfo) {
        showError(it.msg)
        countTimer?.start(60, timeTaskEvent!!, null)
    }

    override fun onSendCodeFailure(it: VerifyCodeInfo) {
        showError(it.msg)
    }

    // endregion

    // ============================= TakePhoto =============================

    private fun getTakePhoto(): TakePhoto? {
        // Built lazily once. The proxy from TakePhotoInvocationHandler lets TakePhoto check
        // permissions through this activity's invoke before running a call.
        if (takePhoto == null) {
            val invocationHandler = TakePhotoInvocationHandler.of(this)
                .bind(TakePhotoImpl(this, this) as TakePhoto)
            takePhoto = invocationHandler as TakePhoto
        }
        // Compression is re-applied on every call: images are capped at 102400 bytes (100 × 1024)
        // and 800 pixels. The false flag turns off the compression progress dialog.
        takePhoto!!.onEnableCompress(
            org.devio.takephoto.compress.CompressConfig.Builder()
                .setMaxSize(102400)
                .setMaxPixel(800)
                .create(),
            false
        )
        return takePhoto
    }

    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createCaptureUri())
    }

    private fun createCaptureUri(): Uri {
        // Using the current time in milliseconds gives each capture its own file under temp on
        // external storage. The parent folder is created if it is missing.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    override fun takeSuccess(result: org.devio.takephoto.model.TResult?) {
        // A missing result or image gives "", which is still passed to the presenter via
        // onPhotoTaken. pictureSlot is whatever the last upload button set.
        imagePath = result?.image?.originalPath ?: ""
        presenter()?.onPhotoTaken()
    }

    override fun takeFail(result: org.devio.takephoto.model.TResult?, msg: String?) {
        showError(msg)
    }

    override fun takeCancel() {}

    /**
     * Asks TakePhoto's PermissionManager whether the pending method may run. k must not be null.
     */
    override fun invoke(k: InvokeParam?): org.devio.takephoto.permission.PermissionManager.TPermissionType {
        val type = org.devio.takephoto.permission.PermissionManager.checkPermission(
            TContextWrap.of(this), k!!.method
        )
        // Only a WAIT result is remembered. GRANTED runs at once, and DENIED needs no resume.
        if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT == type) {
            invokeParam = k
        }
        return type
    }

    /**
     * Turns the raw grant arrays into a TakePhoto permission type and lets handlePermissionsResult
     * resume or drop the stored invokeParam.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
        org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(
            this, type, invokeParam, this
        )
    }

    // ============================= OCR =============================

    private fun checkOcrReady(): Boolean {
        // Shows the manual-entry message and blocks the camera until the token callback has set
        // tokenReady.
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showError("文字识别开启失败，请手动输入！")
            return false
        }
        return true
    }

    private fun openCamera(side: Int) {
        val intent = Intent(this, CameraActivity::class.java)
        // The OCR camera writes to FileUtil's save file. onActivityResult asks FileUtil for that
        // file again instead of reading a path from the result intent.
        val file = FileUtil.getSaveFile(application)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
        // Side 0 opens the ID-front mode under requestCodeFront, and any other value opens
        // bank-card mode under requestCodeBank.
        if (side == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
            startActivityForResult(intent, requestCodeFront)
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD)
            startActivityForResult(intent, requestCodeBank)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results end here for every request code, including TakePhoto's,
        // which then never sees them.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            requestCodeFront -> {
                intent?.let {
                    val contentType = it.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    // Recognition runs only when the returned content type matches the mode the
                    // camera was opened in and a file path exists.
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType &&
                        !TextUtils.isEmpty(filePath)
                    ) {
                        LogUtil.e(filePath)
                        recognizeIdCard("front", filePath)
                    }
                }
            }
            requestCodeBank -> {
                intent?.let {
                    val contentType = it.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_BANK_CARD == contentType &&
                        !TextUtils.isEmpty(filePath)
                    ) {
                        LogUtil.e(filePath)
                        recognizeBankCard6(filePath)
                    }
                }
            }
            else -> {
                // Codes other than 101 and 102 are treated as gallery or capture results that
                // TakePhoto must finish.
                getTakePhoto()?.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    private fun recognizeIdCard(idCardSide: String, filePath: String) {
        // With no token, no progress dialog is shown and no request is made.
        if (!tokenReady) {
            showError("识别失败，请检查图片质量！")
            return
        }
        val file = File(filePath)
        // Skips the dialog while finishing so that show is not called on a closing window. The
        // callbacks still dismiss it if it exists.
        if (!isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage("正在识别")
            progressDialog!!.show()
        }
        val param = IDCardParams()
        param.setImageFile(file)
        param.setIdCardSide(idCardSide)
        param.setDetectDirection(true)
        // Asks the SDK to detect image direction and passes quality 40 with the front or back side
        // string given by the caller.
        param.setImageQuality(40)
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult?> {
            override fun onResult(result: IDCardResult?) {
                progressDialog?.let { if (it.isShowing) it.dismiss() }
                LogUtil.e("tag", result!!.toString())
                result.let {
                    // Each field overwrites the form only when OCR returned non-empty text, so
                    // typed values survive partial results.
                    if (it.name != null && !TextUtils.isEmpty(it.name.toString())) {
                        mName.setText(it.name.toString())
                    }
                    if (it.idNumber != null && !TextUtils.isEmpty(it.idNumber.toString())) {
                        mID.setText(it.idNumber.toString())
                    }
                    if (it.gender != null && !TextUtils.isEmpty(it.gender.toString())) {
                        if ("男" == it.gender.toString()) {
                            gender = 1
                        } else if ("女" == it.gender.toString()) {
                            gender = 2
                        }
                    }
                }
                // The photo that was just recognized also becomes the ID-front preview.
                val filePath = file.toString()
                FrescoUtils.loadLocalImage(filePath, mSdvFaceFront)
                // The recognized picture is uploaded as the ID front, like one taken for that slot.
                pictureSlot = "身份证正面"
                imagePath = file.toString()
                presenter()?.onPhotoTaken()
            }

            override fun onError(error: OCRError) {
                progressDialog?.let { if (it.isShowing) it.dismiss() }
                LogUtil.e("onError: " + error.errorCode)
                LogUtil.e("onError: " + error.message)
                // Error codes 429 and 510 get the "limit reached, enter manually" message, and all
                // others get a retry message.
                if (error.errorCode == 429 || error.errorCode == 510) {
                    showError("识别次数限制，请手动录入")
                } else {
                    showError("识别失败，请重新尝试")
                }
            }
        })
    }

    private fun recognizeBankCard6(filePath: String) {
        val file = File(filePath)
        // If the file is missing, nothing happens: no dialog, no message and no bindType change.
        if (file.exists()) {
            val param = BankCardParams()
            param.setImageFile(File(filePath))
            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.setMessage("正在识别")
                progressDialog!!.show()
            }
            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    progressDialog?.let { if (it.isShowing) it.dismiss() }
                    // A null result leaves bindType and the form unchanged. Both other branches
                    // make the presenter refresh the card fields after changing bindType.
                    result?.let {
                        if (!TextUtils.isEmpty(it.bankCardNumber)) {
                            // Strips all whitespace from the recognized number. For example "1234
                            // 5678 9012" becomes "123456789012".
                            val cardNum = it.bankCardNumber.replace("\\s".toRegex(), "")
                            mAccountNo.setText(cardNum)
                            bindType = "0"
                            presenter()?.refreshCardFields()
                        } else {
                            bindType = "1"
                            presenter()?.refreshCardFields()
                        }
                    }
                }

                override fun onError(error: OCRError) {
                    progressDialog?.let { if (it.isShowing) it.dismiss() }
                    // A failed recognition still switches to bind type "0" and refreshes the card
                    // fields before the message is shown.
                    bindType = "0"
                    presenter()?.refreshCardFields()
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        showError("识别次数限制，请手动录入")
                    } else {
                        showError("识别失败，请重新尝试")
                    }
                }
            })
        }
    }

    // ============================= 点击事件 =============================

    override fun onMultiClick(v: View) {
        when (v.id) {
            // Submit, code sending and OCR checks are handled by the presenter, which reads the
            // form through the getters above.
            R.id.mConfirm -> presenter()?.submit()
            R.id.mSend -> presenter()?.sendVerifyCode()
            R.id.mAreaLL -> {
                // "-1" is passed to the area picker as the code. The bank picker gets the chosen
                // cityCode instead.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBankLL -> {
                // Only provinceCode is checked. Once an area event has set it, cityCode is passed
                // on even if it is empty.
                if (provinceCode.isBlank()) {
                    showError("请先选择省市区")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }
            R.id.mStartTime -> {
                hideSoftKeyboard()
                // The keyboard is hidden first so that the picker is not covered. The start date
                // uses a time picker, and the end date uses a ChoiceDialog.
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mEndTime -> {
                hideSoftKeyboard()
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }
            R.id.mUploadFaceFront -> {
                // Each upload button records its slot before opening the source chooser, so the
                // later upload result knows where to go.
                pictureSlot = "身份证正面"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mUploadFaceBack -> {
                pictureSlot = "身份证背面"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mUploadFaceHand -> {
                pictureSlot = "手持身份证照"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mUploadBank -> {
                pictureSlot = "银行卡正面"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mUploadBankBg -> {
                pictureSlot = "银行卡背面"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mIDOCR -> {
                // The mode is recorded before the token check, so it changes even when the camera
                // is not opened.
                pickMode = "0"
                if (!checkOcrReady()) return
                // Camera and storage permissions are requested together. The OCR camera opens only
                // if both are granted, and a refusal is silent.
                RxPermissions(this)
                    .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (granted) openCamera(0)
                        }
                    })
            }
            R.id.mBankCardOCR -> {
                pickMode = "1"
                if (!checkOcrReady()) return
                RxPermissions(this)
                    .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (granted) openCamera(1)
                        }
                    })
            }
        }
    }

    // ============================= 事件回传 =============================

    override fun onEvent(event: BaseEvent) {
        // Event code 1000002 is cast to AddrAreaEvent. The label joins province, city and district
        // names without separators.
        if (event.code == 1000002) {
            val addrAreaEvent = event as AddrAreaEvent
            provinceCode = addrAreaEvent.provinceCode ?: ""
            cityCode = addrAreaEvent.cityCode ?: ""
            countryCode = addrAreaEvent.countryCode ?: ""
            mAreaTV.text = addrAreaEvent.provinceName + addrAreaEvent.cityName + addrAreaEvent.countryName
        }
        // Event code 1000003 is cast to BankBranchEvent. Only the branch name is shown, while all
        // four codes and names are stored.
        if (event.code == 1000003) {
            val bankBranchEvent = event as BankBranchEvent
            bankCode = bankBranchEvent.bankCode ?: ""
            bankName = bankBranchEvent.bankName ?: ""
            subBankCode = bankBranchEvent.subCode ?: ""
            subBranchName = bankBranchEvent.subName ?: ""
            mBankTV.text = bankBranchEvent.subName
        }
        // Countdown events of other types are ignored. A count of 0 re-enables the send button
        // with "重新获取", and any other count disables it and shows for example "42s".
        if (event.code == 1000021) {
            timeTaskEvent = event as TimeTaskEvent
            if ("pwd_reset_type" == timeTaskEvent!!.type) {
                if (timeTaskEvent!!.count.toInt() == 0) {
                    mSend.text = "重新获取"
                    mSend.isEnabled = true
                } else {
                    mSend.isEnabled = false
                    mSend.text = StringBuilder().append(timeTaskEvent!!.count).append('s').toString()
                }
            }
        }
    }

    // ============================= Init =============================

    fun getTitleText(): String = ""

    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener(this)
        mSend.setOnClickListener(this)
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        mStartTime.setOnClickListener(this)
        mEndTime.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadFaceHand.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mUploadBankBg.setOnClickListener(this)
        // Initial data is requested after the form listeners are set, but before the two OCR
        // buttons are wired.
        presenter()?.loadInitialData()
        mIDOCR.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        setTitleText("绑定提现卡")
        // The countdown event must exist before any send-code or transId callback, since both
        // dereference it with !!.
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent!!.code = 1000021
        timeTaskEvent!!.type = "pwd_reset_type"
        countTimer = CountTimeUtils()
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        val queryOnlineOfficeBankcardItemInfo =
            getReceivedBundle()?.getSerializable("BIND_CARD_INFO")
        // When the caller passed card info, the card number is pre-filled.
        if (queryOnlineOfficeBankcardItemInfo.toString() != "" && queryOnlineOfficeBankcardItemInfo != null) {
            val info = queryOnlineOfficeBankcardItemInfo as QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo
            mAccountNo.setText(info.cardNumber.toString())
        }
        // The token request runs asynchronously. Until its success callback runs, OCR buttons show
        // the manual-entry message.
        initOcrToken()
    }

    private fun initOcrToken() {
        // Keys come from OtherUtils, and only the success callback changes tokenReady.
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                LogUtil.e("token获取成功")
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_bind_electronic
    }

    fun isSwipeEnabled(): Boolean = true

    override fun createPresenter(): BindElectronicPresenter? {
        return BindElectronicPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown by the same type name used for timeTaskEvent, then releases the
        // OCR instance.
        CountTimeUtils.cancelTask("pwd_reset_type")
        val ocr = OCR.getInstance(this)
        ocr?.release()
    }

    private fun postCashAccountEvent(code: Int) {
        // The posted event has refresh set and the given code. The ID-verify activity is closed as
        // well as this one.
        val cashAccountEvent = CashAccountEvent()
        cashAccountEvent.code = code
        cashAccountEvent.refresh = true
        postEvent(cashAccountEvent)
        AppManager.finishActivity(IDVerifyActivity::class.java)
        finish()
    }

    /**
     * The positive button runs the same post-and-finish step as a successful modify, chosen by
     * cashComeSource.
     */
    private fun showBindResultDialog(msg: String) {
        CommonDialogFragment.CommonDialogBuilder()
            .setMessage(msg)
            .setTitle("绑定结果")
            .setPositiveButton("完成") {
                when (cashComeSource) {
                    "CASH" -> postCashAccountEvent(1000011)
                    else -> postCashAccountEvent(1000009)
                }
            }
            .setCancelable(true)
            .build()
            .show(supportFragmentManager, "test")
    }

    // ============================= 辅助方法 =============================

    private fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService("input_method") as InputMethodManager
        // peekDecorView returns null before the window has a decor view, in which case there is
        // nothing to hide.
        val peekDecorView = window.peekDecorView()
        if (peekDecorView != null) {
            inputMethodManager.hideSoftInputFromWindow(peekDecorView.windowToken, 0)
        }
    }

    private fun showSoftKeyboard(editText: EditText) {
        // Focus is requested first, since showSoftInput acts on the view that will receive input.
        editText.requestFocus()
        val inputMethodManager = getSystemService("input_method") as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
