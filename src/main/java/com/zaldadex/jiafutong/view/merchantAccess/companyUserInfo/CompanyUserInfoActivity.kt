/*
 * Collects the ID details for merchant onboarding: ID validity dates, front, back and hand-held ID
 * photos, and an optional bank card number, then passes them to the company bank card step. Photos
 * come either from the TakePhoto gallery or camera flow or from the OCR camera page, and both
 * routes end in the presenter's uploadImage, whose result arrives in showUploadResult. The
 * presenter reads its inputs back through the View getters, each of which returns one specific
 * field here; for example, getLegalPersonName returns the front-photo path. OCR calls work only
 * after the access-token callback started in initData sets tokenReady. On confirm the form is
 * cached in preferences under ChangeSmallInfo, and that cache is blanked when the user abandons
 * the flow.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyUserInfo

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.Window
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
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.KeyBoardUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.PickerTimeUtils
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.StringUtils
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.merchant_activity_small1_access.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class CompanyUserInfoActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, CompanyUserInfoContract.View {

    /**
     * Read from the received bundle key POS in initData and forwarded unchanged under the same key
     * on confirm.
     */
    private var isPosMode: Boolean = false
    /**
     * Read from the received bundle key COLLECT in initData and forwarded unchanged on confirm.
     */
    private var isCollectMode: Boolean = false
    /**
     * Set by showRealNameResult or setRealNameInfo, and serialized into the outgoing bundle as
     * REAL_NAME_INFO when the user confirms.
     */
    private var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null
    /**
     * Forwarded as CASH_COME_SOURCE both to the ID-verify screen and to the bank card screen.
     */
    private var cashComeSource: String? = null


    override fun getLayoutId(): Int {
        return R.layout.merchant_activity_small1_access
    }

    override fun getBankName(): String {
        // Gives the presenter the ID start-date text shown in mLegalStartTime; validateInput also
        // uses it as the first required field.
        return mLegalStartTime.text.toString()
    }

    override fun getBranchName(): String {
        // Gives the presenter the ID end-date text shown in mLegalEndTime.
        return mLegalEndTime.text.toString()
    }

    override fun getOcrType(): String {
        // Returns "0" after the ID OCR button or "1" after the bank card OCR button; it stays
        // empty until one of them is tapped.
        return pickType
    }

    override fun getAccountType(): String {
        // Returns "2" until bank card OCR runs, then "0" if a card number was read, or "1" if none
        // was read or the call failed.
        return accountType
    }

    /**
     * On success the presenter's result message is only logged; the form does not change.
     */
    override fun showBankcardInfo(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("saveOcrResultSuccess:", "${it.msg}")
    }

    override fun showBankcardError(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(it.msg)
    }

    private fun postRefreshEvent(code: Int) {
        val event = CashAccountEvent()
        event.code = code
        event.refresh = true
        postEvent(event)
    }

    override fun showUploadResult(it: UploadPicResponse.UploadPicInfo) {
        // Picks the target slot from photoType, which onMultiClick or the ID OCR success path set
        // before the upload. The server's filePath goes into the matching path field, while the
        // preview loads the local imagePath, which must be non-null here.
        when (photoType) {
            "" -> {
                faceFrontPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(
                    imagePath!!,
                    mSdvFaceFront
                )
            }
            "" -> {
                faceBackPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(
                    imagePath!!,
                    mSdvFaceBack
                )
            }
            "手持身份证照" -> {
                handHeldPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(
                    imagePath!!,
                    mSdvBank
                )
            }
        }
    }

    override fun showUploadError(it: UploadPicResponse.UploadPicInfo) {
        showToast(it.msg)
    }

    override fun getCompanyName(): String {
        // Returns the sub-branch name that arrives with a BankBranchEvent in onEvent.
        return subBankName
    }

    override fun getLicenseNumber(): String? {
        // Returns the account number copied from realNameInfo by fillRealNameInfo; it can be null
        // when that info has none.
        return accountNo
    }

    override fun getLegalPersonName(): String {
        // Returns the front ID photo path; validateInput treats an empty value as a missing
        // upload.
        return faceFrontPath
    }

    override fun getLegalPersonIdNo(): String {
        // Returns the back ID photo path.
        return faceBackPath
    }

    override fun getRegisterAddress(): String {
        // Returns the hand-held ID photo path.
        return handHeldPath
    }

    override fun getBusinessScope(): String {
        // Returns the bank card front path field, which no shown method assigns, so it stays
        // empty.
        return bankCardFrontPath
    }

    override fun getBankAccountNo(): String {
        // Returns the bank card back path field, which also stays empty in the shown code.
        return bankCardBackPath
    }

    override fun getImageName(): String {
        // Returns the photo-slot key (for example cardPositivePhoto) set when the user picks which
        // image to upload.
        return photoSide
    }

    override fun showMerchantStatus(it: MerchantStatusResponse.MerchantStatusInfo) {
        // Status "0" sends the user to ID verification and forwards the cash source. Any other
        // status is stored, and the presenter's submitAccount is called.
        if (it.status == "0") {
            getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
            NavigationManager.openIdVerify(this, getBundle())
            showToast(it.msg)
        } else {
            merchantStatus = it.status
            (getPresenter() as CompanyUserInfoPresenter?)?.submitAccount()
        }
    }

    override fun showMerchantStatusError(it: MerchantStatusResponse.MerchantStatusInfo) {
        showToast(it.msg)
    }

    /**
     * Area codes filled from an AddrAreaEvent in onEvent.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var countryCode = ""

    /**
     * Bank and branch codes and names filled from a BankBranchEvent in onEvent.
     */
    private var bankCode = ""
    private var bankName = ""
    private var subBankCode = ""
    private var subBankName = ""
    private var accountNo: String? = ""
    private var photoSide = ""
    private var merchantStatus: String? = ""
    /**
     * The request codes let onActivityResult tell the two OCR camera results apart from TakePhoto
     * results.
     */
    private val frontIdCardRequestCode = 101
    private val bankCardRequestCode = 102
    private var pickType = ""
    /**
     * Defaults to "2" before any bank card recognition; recognizeBankCard2 overwrites it with "0"
     * or "1".
     */
    private var accountType = "2"

    fun getRealNameInfo(): CompanyAccountRealNameResponse.CompanyAccountRealNameItem? {
        return realNameInfo
    }

    fun setRealNameInfo(info: CompanyAccountRealNameResponse.CompanyAccountRealNameItem?) {
        realNameInfo = info
    }

    override fun showRealNameResult(it: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        // Stores the returned item before filling the form, because fillRealNameInfo reads only
        // the field.
        realNameInfo = it
        fillRealNameInfo()
    }

    override fun showMessage(s: String?) {
        showToast(s)
    }

    fun fillRealNameInfo() {
        // Copying the photo URLs into the path fields at the end lets validateInput pass without
        // new uploads. A null value in the templates below reaches FrescoUtils as the text "null".
        accountNo = realNameInfo?.accountNo
        mName.setText(StringUtils.formatName(realNameInfo?.realName))
        mIdentityNumber.setText(StringUtils.formatCertNo(realNameInfo?.certNo))
        // 日期格式 yyyyMMdd 转为 yyyy-MM-dd
        if (!realNameInfo?.certStime.isNullOrBlank()) {
            val certStartTime = StringBuilder("${realNameInfo?.certStime}")
            // Example: "20200115" becomes "2020-0115" after the first insert, and then
            // "2020-01-15" after the insert at index 7, which counts the added dash.
            certStartTime.insert(4, "-")
            certStartTime.insert(7, "-")
            mLegalStartTime.text = certStartTime
        }

        if (!realNameInfo?.certEtime.isNullOrBlank()) {
            val certEndTime = StringBuilder("${realNameInfo?.certEtime}")
            certEndTime.insert(4, "-")
            certEndTime.insert(7, "-")
            mLegalEndTime.text = certEndTime
        }

        FrescoUtils.loadImage(
            "${realNameInfo?.certFace}",
            mSdvFaceFront
        )
        FrescoUtils.loadImage(
            "${realNameInfo?.certBack}",
            mSdvFaceBack
        )
        FrescoUtils.loadImage(
            "${realNameInfo?.certBody}",
            mSdvBank
        )
        faceFrontPath = realNameInfo?.certFace ?: ""
        faceBackPath = realNameInfo?.certBack ?: ""
        handHeldPath = realNameInfo?.certBody ?: ""
    }


    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createTempUri())
    }


    override fun getImagePath(): String? {
        return imagePath
    }

    override fun getRemark(): String? {
        return photoType
    }


    val isActionBarEnabled: Boolean
        get() = true

    /**
     * Each upload tile sets photoType and photoSide before opening the source chooser. The
     * chooser's callbacks (pickFromGallery, takePhotoFromCamera) then start TakePhoto, and
     * takeSuccess uploads using those two fields.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mUploadFaceFront -> {
                photoType = ""
                photoSide = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadFaceBack -> {
                photoType = ""
                photoSide = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadBank -> {
                photoType = "手持身份证照"
                photoSide = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mFrontOfBankCardLayout -> {
                photoType = ""
                photoSide = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mReverseBankCardLayout -> {
                photoType = ""
                photoSide = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mIDOCR -> {
                // pickType is set before the token check, so getOcrType reflects the last tapped
                // OCR button even if recognition is refused.
                pickType = "0"
                if (!checkOcrReady()) return
                val rxPermissions = RxPermissions(this)
                // RxPermissions emits true only when both camera and storage read are granted;
                // otherwise nothing is launched.
                rxPermissions
                    .request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Consumer { granted -> if (granted) startCameraPage(0) })
            }
            R.id.mBankCardOCR -> {
                pickType = "1"
                if (!checkOcrReady()) return
                val rxPermissions = RxPermissions(this)
                rxPermissions
                    .request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Consumer { granted -> if (granted) startCameraPage(1) })
            }
            R.id.mLegalEndTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                // The keyboard is hidden first so the picker is not covered. The end date uses a
                // choice dialog that writes into the tapped TextView.
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }
            R.id.mLegalStartTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mConfirm -> {
                // validateInput returns true when a field is missing, so true here means stop.
                if (validateInput()) return
                // The previous cache is read so that fields this screen does not edit (bank
                // images, business name, MCC, address, and so on) are carried over unchanged into
                // the new entry.
                val smallAccessUserInfo =
                    PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?

                val cacheInfo = SmallAccessUserInfo.SmallAccessUserInfoItem(
                    getBankName(),
                    getBranchName(),
                    getLegalPersonName(),
                    getLegalPersonIdNo(),
                    getRegisterAddress(),
                    smallAccessUserInfo?.bankImg,
                    smallAccessUserInfo?.bankImgBack,
                    smallAccessUserInfo?.busiName,
                    smallAccessUserInfo?.busiMccCode,
                    smallAccessUserInfo?.province,
                    smallAccessUserInfo?.city,
                    smallAccessUserInfo?.area,
                    smallAccessUserInfo?.officeAddr,
                    smallAccessUserInfo?.busiPlacePho,
                    smallAccessUserInfo?.busiDoorPho,
                    smallAccessUserInfo?.busiCashierPho,
                    smallAccessUserInfo?.busiMccName,
                    smallAccessUserInfo?.businessAddress
                )

                // Overwrites the shared ChangeSmallInfo entry; clearAndFinish writes the same key
                // with all 18 fields empty.
                PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", cacheInfo)

                getBundle()?.putSerializable("REAL_NAME_INFO", realNameInfo)
                getBundle()?.putBoolean("POS", isPosMode)
                getBundle()?.putBoolean("COLLECT", isCollectMode)
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCompanyBankCard(this, getBundle())
            }
        }
    }

    /**
     * 输入校验
     */
    private fun validateInput(): Boolean {
        // Checks run in a fixed order (start date, end date, front, back, hand-held photo), and
        // only the first missing one is reported. The bank card fields are not checked.
        when {
            getBankName().isNullOrBlank() -> {
                showToast("请选择身份证起始时间")
                return true
            }
            getBranchName().isNullOrBlank() -> {
                showToast("")
                return true
            }
            getLegalPersonName().isNullOrBlank() -> {
                showToast("请上传身份证正面照片")
                return true
            }
            getLegalPersonIdNo().isNullOrBlank() -> {
                showToast("请上传身份证反面照片")
                return true
            }
            getRegisterAddress().isNullOrBlank() -> {
                showToast("请上传手持身份证照片")
                return true
            }
        }
        return false
    }

    //token是否已获取
    private var tokenReady: Boolean = false

    /**
     * 检查识别条件是否OK
     */
    private fun checkOcrReady(): Boolean {
        // Shows a toast that asks for manual input when the token is missing, then returns the
        // flag for the caller to bail out on.
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    private fun startCameraPage(type: Int) {
        val intent = Intent(this, CameraActivity::class.java)
        // The output file comes from FileUtil.getSaveFile. onActivityResult calls the same method
        // again to find the captured image, instead of reading a path from the result intent.
        val file = FileUtil.getSaveFile(application)
        intent.putExtra(
            CameraActivity.KEY_OUTPUT_FILE_PATH,
            file.absolutePath
        )

        if (type == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "IDCardFront")
            startActivityForResult(intent, frontIdCardRequestCode)
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "bankCard")
            startActivityForResult(intent, bankCardRequestCode)
        }
    }

    private var progressDialog: ProgressDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled camera or picker results are dropped,
        // including those meant for TakePhoto.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == frontIdCardRequestCode) {
                if (data != null) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val file = FileUtil.getSaveFile(applicationContext)
                    val filePath = file.absolutePath
                    // Recognition runs only when the returned content type matches the constant
                    // for the requested capture, so an unexpected type is ignored.
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType && !TextUtils.isEmpty(
                            filePath
                        )
                    ) {
                        LogUtil.e(filePath)
                        recognizeIdCard("front", filePath)
                    }
                }
            } else if (requestCode == bankCardRequestCode) {
                if (data != null) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val file = FileUtil.getSaveFile(applicationContext)
                    val filePath = file.absolutePath
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_BANK_CARD == contentType && !TextUtils.isEmpty(
                            filePath
                        )
                    ) {
                        LogUtil.e(filePath)
                        recognizeBankCard2(filePath)
                    }
                }
            } else {
                // Any other request code is assumed to belong to TakePhoto's gallery or capture
                // intent, and TakePhoto then calls takeSuccess, takeFail or takeCancel.
                getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    /**
     * 身份证识别
     *
     * @param idCardSide  身份证正反面类型
     * @param filePath 要识别的文件path地址
     */
    private fun recognizeIdCard(
        idCardSide: String?,
        filePath: String?
    ) {
        // Checked again here because this method runs from an activity result, not directly from
        // the button.
        if (!tokenReady) {
            showToast("")
            return
        }
        //打开你选择的图片

        val file: File = File(filePath)
        // The spinner is not shown while the activity is finishing, which avoids attaching a
        // dialog to a closing window. Both OCR callbacks dismiss it only if it is showing.
        if (!isFinishing) {
            progressDialog = ProgressDialog(this).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCanceledOnTouchOutside(false)
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
                setMessage("")
                show()
            }
        }
        val idCardParams = IDCardParams()
        idCardParams.setImageFile(file)
        // 设置身份证正反面
        idCardParams.setIdCardSide(idCardSide)
        // 设置方向检测
        idCardParams.setDetectDirection(true)
        // 图像质量
        idCardParams.setImageQuality(40)
        // The result arrives through the listener. onResult fills the name and ID number only when
        // the SDK returned non-empty values, leaving what the user typed otherwise.
        OCR.getInstance(this).recognizeIDCard(
            idCardParams,
            object : OnResultListener<IDCardResult> {
                override fun onResult(result: IDCardResult?) {
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }
                    // 调用成功，返回IDCardResult对象

                    LogUtil.e("tag", result!!.toString())
                    if (result.getName() != null && !TextUtils.isEmpty(result.getName().toString())) {
                        mName.setText(result.getName().toString())
                    }
                    if (result.getIdNumber() != null && !TextUtils.isEmpty(result.getIdNumber().toString())) {
                        mIdentityNumber.setText(result.getIdNumber().toString())
                    }
                    if (result.getGender() != null && !TextUtils.isEmpty(result.getGender().toString())) {
                        if ("" == result.getGender().toString()) {
                            gender = 1
                        } else if ("" == result.getGender().toString()) {
                            gender = 2
                        }
                    }
                    FrescoUtils.loadImage(
                        file.toString(), mSdvFaceFront
                    )
                    // Sets the same slot state that tapping the front-photo tile would, and points
                    // imagePath at the scanned file, so uploadImage sends it as the front ID
                    // photo.
                    photoType = ""
                    photoSide = "cardPositivePhoto"
                    imagePath = file.toString()
                    (getPresenter() as CompanyUserInfoPresenter?)?.uploadImage()
                }

                override fun onError(error: OCRError) {
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }
                    // 调用失败，返回OCRError子类SDKError对象

                    LogUtil.e("onError: " + error.getErrorCode())
                    LogUtil.e("onError: " + error.getMessage())
                    // These two error codes get their own toast; any other code gets the generic
                    // one.
                    if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("")
                    }
                }
            })
    }

    private fun recognizeBankCard2(filePath: String?) {
        val file = File(filePath)
        // If the captured file does not exist, nothing happens: no spinner, no OCR call, and
        // accountType keeps its previous value.
        if (file.exists()) {
            val requestParams = BankCardParams()
            requestParams.setImageFile(File(filePath))
            if (!isFinishing) {
                progressDialog = ProgressDialog(this).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setCanceledOnTouchOutside(false)
                    setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    setMessage("")
                    show()
                }
            }
            OCR.getInstance(this).recognizeBankCard(
                requestParams,
                object : OnResultListener<BankCardResult> {
                    override fun onResult(result: BankCardResult?) {
                        if (progressDialog?.isShowing == true) {
                            progressDialog?.dismiss()
                        }
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.getBankCardNumber())) {
                                val bankCardNumber = result.getBankCardNumber()
                                val replaceStr = bankCardNumber.replace("".toRegex(), "")
                                mCard.setText(replaceStr)
                                // Every outcome, including onError, sets accountType and then
                                // calls the presenter's recognizeBusinessLicense, which reads the
                                // new value through getAccountType.
                                accountType = "0"
                                (getPresenter() as CompanyUserInfoPresenter?)?.recognizeBusinessLicense()
                            } else {
                                accountType = "1"
                                (getPresenter() as CompanyUserInfoPresenter?)?.recognizeBusinessLicense()
                            }

                        }
                    }

                    override fun onError(error: OCRError) {
                        if (progressDialog?.isShowing == true) {
                            progressDialog?.dismiss()
                        }
                        accountType = "1"
                        (getPresenter() as CompanyUserInfoPresenter?)?.recognizeBusinessLicense()
                        LogUtil.e("onError: " + error.getErrorCode())
                        LogUtil.e("onError: " + error.getMessage())
                        if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                            showToast("识别次数限制，请手动录入")
                        } else {
                            showToast("")
                        }
                    }
                })

        }
    }

    override fun initData() {
        super.initData()
        setTitle("")
        (getPresenter() as CompanyUserInfoPresenter?)?.submitInfo()
        // The received bundle must be present, because a null result fails the cast to Boolean. A
        // missing key just yields false.
        isPosMode = getReceivedBundle()?.getBoolean("POS") as Boolean
        isCollectMode = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")

        // The token request is asynchronous; until its success callback runs, both OCR buttons are
        // refused by checkOcrReady.
        initOcrToken()
    }

    private fun initOcrToken() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                // Only the callback matters; the token itself is kept by the SDK instance, and
                // this line does not store it.
                result.accessToken
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("", error.message)
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun initListeners() {
        super.initListeners()

        // Every listed view routes to onMultiClick through the base activity's click handling.
        // mAddress and mOpen have no branch there, so their taps do nothing in this class.
        mAddress.setOnClickListener(this)
        mOpen.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mLegalStartTime.setOnClickListener(this)
        mLegalEndTime.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mIDOCR.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)

        // The toolbar back icon and the system back button both open the same abandon dialog
        // instead of leaving directly.
        mABC.setOnLeftIconClickListener {
            showAbandonDialog()
        }
    }

    private fun showAbandonDialog() {
        CommonDialogFragment.CommonDialogBuilder()
            .setMessage("是否放弃本次商户入网？如放弃本次入网，商户信息需重新录入！")
            .setTitle("")
            .setPositiveButton("") {
                // Only the positive button clears the cached entry and closes; the negative button
                // and cancelling keep the user on the form.
                clearAndFinish()
            }
            .setNegativeButton("") {
            }
            .setCancelable(true)
            .build()
            .show(supportFragmentManager, "test")
    }

    private fun clearAndFinish() {
        // One empty string for each of the 18 constructor parameters, so that a later read of
        // ChangeSmallInfo finds a blank record instead of the abandoned data.
        val cacheInfo = SmallAccessUserInfo.SmallAccessUserInfoItem(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )


        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", cacheInfo)
        finish()
    }

    /**
     * Created lazily by getTakePhoto; invokeParam holds a call paused for permission until
     * onRequestPermissionsResult resumes it.
     */
    private var takePhoto: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    /**
     * Local path of the last chosen or scanned image. The presenter reads it through getImagePath,
     * and showUploadResult uses it for the preview.
     */
    private var imagePath: String? = null
    private var photoType: String? = null

    private var merchantsInfo: MicroMerchantsInfo? = null

    override fun createPresenter(): CompanyUserInfoPresenter? {
        return CompanyUserInfoPresenter()
    }

    /**
     * 0 until ID OCR reads a gender; then set to 1 or 2 by the comparisons in recognizeIdCard.
     */
    private var gender = 0
    private var faceFrontPath = ""
    private var faceBackPath = ""
    private var handHeldPath = ""
    private var bankCardFrontPath = ""
    private var bankCardBackPath = ""

    override fun takeSuccess(result: TResult?) {
        // An absent result yields an empty path, but the upload is still requested.
        imagePath = result?.image?.originalPath ?: ""
        (getPresenter() as CompanyUserInfoPresenter?)?.uploadImage()
    }


    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun takeCancel() {

    }

    /**
     * TakePhoto calls this through the invocation handler before each operation. A WAIT result
     * means a permission request is pending, so the parameter is kept for replay once the user
     * answers.
     */
    override fun invoke(param: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(
            TContextWrap.of(this),
            param!!.getMethod()
        )
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type =
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the answer and the saved invokeParam back to TakePhoto, which either continues
        // the paused pick or capture or reports the refusal.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    private fun getTakePhoto(): TakePhoto? {
        // The proxy from TakePhotoInvocationHandler is what routes calls through invoke; a bare
        // TakePhotoImpl would skip the permission check.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)
                .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        // Compression is re-applied on every access: images are limited to 100 * 1024 = 102400
        // bytes and 800 pixels, and the second argument is false.
        takePhoto!!.onEnableCompress(
            CompressConfig.Builder().setMaxSize((100 * 1024)).setMaxPixel(800)
                .create(), false
        )
        return takePhoto
    }

    private fun createTempUri(): Uri {
        // Each capture gets a new file named by the current milliseconds under external storage's
        // temp folder, so earlier captures are not overwritten.
        val file = File(
            Environment.getExternalStorageDirectory(),
            "/temp/" + System.currentTimeMillis() + ".jpg"
        )
        // The camera cannot write into a missing folder, so the parent directories are created
        // first.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        return Uri.fromFile(file)
    }

    /**
     * 方法必须重写
     */
    override fun onEvent(event: BaseEvent) {
        // Each code is cast to one event type, so an event with code 1000002 or 1000003 must be of
        // the matching class or the cast throws. Other codes are ignored.
        if (event.code == 1000002) {
            val addrAreaEvent = event as AddrAreaEvent
            provinceCode = addrAreaEvent.provinceCode ?: ""
            cityCode = addrAreaEvent.cityCode ?: ""
            countryCode = addrAreaEvent.countryCode ?: ""
            mAddress.text =
                addrAreaEvent.provinceName + addrAreaEvent.cityName + addrAreaEvent.countryName
        }
        if (event.code == 1000003) {
            val bankBranchEvent = event as BankBranchEvent
            bankCode = bankBranchEvent.bankCode ?: ""
            bankName = bankBranchEvent.bankName ?: ""
            subBankCode = bankBranchEvent.subCode ?: ""
            subBankName = bankBranchEvent.subName ?: ""
            // The displayed text uses the raw subName, while the stored field replaces null with
            // an empty string.
            mOpen.text = bankBranchEvent.subName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the OCR SDK instance that was used for the token and recognition calls in this
        // activity.
        OCR.getInstance(this)?.release()
    }

    override fun onBackPressed() {
        showAbandonDialog()
    }

}
