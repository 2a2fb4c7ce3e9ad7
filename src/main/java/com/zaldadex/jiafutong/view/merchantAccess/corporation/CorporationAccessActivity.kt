/*
 * Runs the corporate merchant access form. It gathers text fields, region, industry and
 * bank-branch codes, and uploaded photo URLs, then exposes them to CorporationAccessPresenter
 * through the View property getters. Each getter returns the view or field it is wired to below,
 * whatever its name says. Region, industry and branch choices come back as events in onEvent after
 * NavigationManager opens a picker. Photos go from ChoiceDialog to TakePhoto (camera or gallery),
 * then to takeSuccess and the presenter, and the upload result returns to showUploadResult.
 * Recognition needs initOcrToken to succeed first. Camera results reach onActivityResult, which
 * sends them to the licence or bank-card recognizer; these fill form fields, and the licence path
 * also reports a status to the presenter.
 */
package com.zaldadex.jiafutong.view.merchantAccess.corporation

import android.Manifest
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
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.baidu.ocr.sdk.model.ResponseResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.common.EnterpriseCode
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.utils.FastJsonUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.KeyBoardUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.PickerTimeUtils
import com.zaldadex.jiafutong.utils.StringUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.merchant_activity_individual_access.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

import per.goweii.actionbarex.common.OnActionBarChildClickListener

/**
 * 描述：公司信息(人)
 */
class CorporationAccessActivity: BackBaseActivity(), ChoiceDialog.ChooseItemListener, CorporationAccessContract.View {
    /**
     * Set by takeSuccess to the chosen image's original path, or "" when the result carries none.
     * showUploadResult reads it with !! to preview the local file, and operatorName exposes it to
     * the presenter.
     */
    private var capturedImagePath: String? = null
    /**
     * Kept only when TakePhoto's permission check answers WAIT, so that onRequestPermissionsResult
     * can hand it back to PermissionManager and resume the pending capture or pick.
     */
    private var mInvokeParam: InvokeParam? = null
    /**
     * Tells onEvent which address set an incoming AddrAreaEvent fills: false means the business
     * address, true means the legal account-opening address. The two address buttons set it just
     * before opening the picker.
     */
    private var isPrivateLegalFromAddr = false
    /**
     * Label that showUploadResult matches against its branch strings to decide which URL field and
     * preview to update. Each upload button in onMultiClick sets it before ChoiceDialog opens.
     */
    private var mUplodTypeName: String? = null
    /**
     * Key naming which photo slot is being uploaded, set per button in onMultiClick and exposed to
     * the presenter through holdingRatio.
     */
    private var photoKey = ""
    //行业代码
    private var customCode = ""
    /**
     * Industry codes copied from an IndustryEvent, with null stored as "". icode is exposed
     * through legalPersonName.
     */
    private var icode = ""
    private var mccType = ""

    /**
     * Business address codes, filled from AddrAreaEvent when isPrivateLegalFromAddr is false.
     * legalPersonIdNo, registerAddress and businessScope expose them, and they stay "" until a
     * region is chosen.
     */
    private var businessProvinceCode = ""
    private var businessCityCode = ""
    private var businessCountryCode = ""
    /**
     * Legal address codes, filled when isPrivateLegalFromAddr is true and exposed through region,
     * openCity and city. legalCityCode is also passed as "code" to the bank picker.
     */
    private var legalProvinceCode = ""
    private var legalCityCode = ""
    private var legalCountryCode = ""
    /**
     * Bank branch data from a BankBranchEvent, exposed through district, detailAddress,
     * establishDate and expireDate.
     */
    private var bankCode = ""
    private var bankName = ""
    private var subCode = ""
    private var subName = ""
    /**
     * Spinner shared by both recognizers. Each recognition replaces it with a new dialog, and the
     * callbacks dismiss whichever one the field holds at that time.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Created lazily by getTakePhoto and reused for every later pick or capture.
     */
    private var mTakePhoto: TakePhoto? = null

    /**
     * Holds the last non-"0" status from showMerchantStatus.
     */
    private var merchantStatus: String? = ""

    //身份证正反面,营业执照等图片Url
    private var accountNumber: String? = ""
    /**
     * Photo URLs, seeded from showRealNameResult and replaced by showUploadResult after an upload.
     * The regCapital through operatorIdNo getters expose them.
     */
    private var certFaceUrl = ""
    private var certBackUrl2 = ""
    private var handHeldIdCardUrl = ""
    private var bankPermitUrl = ""
    private var bankImgBackUrl = ""
    private var doorPhotoUrl = ""
    private var businessPlaceUrl = ""
    private var businessLicenceUrl = ""
    private var handLicenceUrl = ""
    private var cashierPhotoUrl = ""
    private var otherQualificationUrl = ""

    /**
     * Request codes that onActivityResult uses to tell the recognition camera's results apart: 102
     * means bank card, 103 means general/licence. Any other code goes to TakePhoto.
     */
    private val bankCardRequestCode = 102
    /*baidu ocr*/
    //是否获取token
    private var isCanGetToken = false
    //通用文字识别
    private val generalRequestCode: Int = 103
    /**
     * "2" after the licence button and "1" after the bank-card button, or "" before either.
     * ocrCategory exposes it. The variable just below starts at "2" and becomes "0" or "1" once a
     * licence recognition finishes.
     */
    private var ocrRecognizeType = ""
    //营业执照识别状态：0成功，1失败
    private var ocrResultStatus = "2"

    override fun getLayoutId(): Int {
        return R.layout.merchant_activity_individual_access
    }

    /**
     * Asks the presenter for uploadImage, then starts fetching the recognition token. The token
     * arrives asynchronously, so recognition buttons pressed before its callback only show the
     * manual-entry toast.
     */
    override fun initData() {
        super.initData()
        setTitleText("")
        mABC.setOnLeftIconClickListener(OnActionBarChildClickListener {
            onBackPressed()
        })

        (getPresenter() as CorporationAccessPresenter?)?.uploadImage()

        initOcrToken()
    }
    /**
     * Every control registers this activity as its listener, so all clicks are handled in
     * onMultiClick.
     */
    override fun initListeners(){
        super.initListeners()

        mBusinessLicense.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
        mLegalStartTime.setOnClickListener(this)
        mLegalEndTime.setOnClickListener(this)
        mLicenceStartTime.setOnClickListener(this)
        mLicenceEndTime.setOnClickListener(this)
        mBusinessScope.setOnClickListener(this)
        mBusinessAddress.setOnClickListener(this)
        mAddressPrivateLegal.setOnClickListener(this)
        mBankPrivateLegal.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mUploadLicencePic.setOnClickListener(this)
        mUploadHandLicencePic.setOnClickListener(this)
        mUploadDoorPic.setOnClickListener(this)
        mBusinessPremisesLayout.setOnClickListener(this)
        mCashRegisterRL.setOnClickListener(this)
        mOtherQualificationsRL.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mQuestionMarkIV.setOnClickListener(this)
    }

    /**
     * Releases the shared recognition instance after the base class has torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        OCR.getInstance(this)?.release()
    }

    override fun createPresenter(): CorporationAccessPresenter {
        return CorporationAccessPresenter()
    }

    /**
     * Dispatches on event.code: 1000002 is a region choice, 1000013 an industry choice and 1000003
     * a bank branch. Each cast assumes the code matches the event type. Null codes are stored as
     * "", while the displayed text is the plain concatenation of the names, for example "A" + "B"
     * + "C" gives "ABC".
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002){
            val aEvent = event as AddrAreaEvent
            if (!isPrivateLegalFromAddr){
                mBusinessAddress.text = aEvent.provinceName + aEvent.cityName + aEvent.countryName
                businessProvinceCode = aEvent.provinceCode ?: ""
                businessCityCode = aEvent.cityCode ?: ""
                businessCountryCode = aEvent.countryCode ?: ""
            }else{
                mAddressPrivateLegal.text = aEvent.provinceName + aEvent.cityName + aEvent.countryName
                legalProvinceCode = aEvent.provinceCode ?: ""
                legalCityCode = aEvent.cityCode ?: ""
                legalCountryCode = aEvent.countryCode ?: ""
            }
        }

        if (event.code == 1000013){
            val iEvent = event as IndustryEvent
            mccType = iEvent.mccType ?: ""
            customCode = iEvent.customCode ?: ""
            icode = iEvent.icode ?: ""
            mBusinessScope.text = iEvent.name
        }

        // Only subName is shown; the other three branch fields are kept for the getters.
        if (event.code == 1000003){
            val eBank = event as BankBranchEvent
            bankCode = eBank.bankCode ?: ""
            bankName = eBank.bankName ?: ""
            subCode = eBank.subCode ?: ""
            subName = eBank.subName ?: ""
            mBankPrivateLegal.text = eBank.subName
        }
    }

    /**
     * 发送刷新事件
     */
    private fun sendCashAccountEvent(code: Int){
        // Posts a CashAccountEvent with refresh set to true; showCompanyAccess sends it with code
        // 1000025 before finishing.
        val cashAccountEvent =  CashAccountEvent()
        cashAccountEvent.code = code
        cashAccountEvent.refresh = true
        postEvent(cashAccountEvent)
    }

    /**
     * Routes each registered view by id. Recognition buttons check the token and camera
     * permission, date fields open pickers, address, industry and bank fields open picker screens,
     * upload buttons set the upload label and key before showing ChoiceDialog, and confirm hands
     * off to the presenter.
     */
    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when(v.id){
            R.id.mBusinessLicense -> {
                // 营业执照识别
                ocrRecognizeType = "2"
                if (!checkTokenStatus()){
                    return
                }

                //6.0权限
                val rxPermissions = RxPermissions(this)
                // The camera opens only if both permissions are granted; on refusal nothing
                // happens and no message is shown.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(Consumer<Boolean> { granted ->
                            if (granted) openOcrCamera(generalRequestCode)
                        })
            }
            R.id.mBankCardOCR -> {
                // 银行卡识别
                ocrRecognizeType = "1"

                if (!checkTokenStatus()){
                    return
                }
                //6.0权限
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(Consumer<Boolean> { granted ->
                            if (granted) openOcrCamera(bankCardRequestCode)
                        })
            }
            R.id.mLegalStartTime -> {
                KeyBoardUtils.hideKeyboard(v,this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mLegalEndTime -> {
                KeyBoardUtils.hideKeyboard(v,this)
                // The legal end date uses ChoiceDialog's end-time choice, while the other three
                // date fields use the plain time picker.
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }
            R.id.mLicenceStartTime -> {
                KeyBoardUtils.hideKeyboard(v,this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mLicenceEndTime -> {
                KeyBoardUtils.hideKeyboard(v,this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mBusinessScope -> {
                NavigationManager.openIndustry(this, getBundle())
            }
            R.id.mBusinessAddress -> {
                isPrivateLegalFromAddr = false
                // Sets "code" to "-1" on the shared bundle before opening the region picker; the
                // bank button later overwrites the same key with legalCityCode.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mAddressPrivateLegal -> {
                isPrivateLegalFromAddr = true
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBankPrivateLegal -> {
                // The bank picker is keyed by legalCityCode, so it is blocked until a legal
                // address has been chosen and shows a toast instead.
                if (mAddressPrivateLegal.text.toString().isNullOrBlank()){
                    showToast("请先选择开户地址！")
                }
                else {
                    getBundle()?.putString("code", legalCityCode)
                    NavigationManager.openBank(this, getBundle())
                }
            }
            R.id.mUploadFaceFront -> {
                //上传身份证正面
                mUplodTypeName = ""
                photoKey = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadFaceBack -> {
                //上传身份证背面
                mUplodTypeName = ""
                photoKey = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadBank -> {
                //上传手持身份证照
                mUplodTypeName = "手持身份证照"
                photoKey = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mFrontOfBankCardLayout -> {
                //上传开户许可证|印鉴卡|银行开户证明
                mUplodTypeName = ""
                photoKey = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mQuestionMarkIV -> {
                // Only shows a hint that any one of the three bank documents is accepted.
                showToast("开户许可证、印鉴卡、\n银行开户证明任意一个")
            }
            R.id.mUploadLicencePic -> {
                //营业执照
                mUplodTypeName = ""
                photoKey = "uploadLicencePic"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadHandLicencePic -> {
                // 手持营业执照
                mUplodTypeName = "手持营业执照"
                photoKey = "uploadHandLicencePic"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadDoorPic -> {
                //上传门头照
                mUplodTypeName = ""
                photoKey = "doorHeadPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mBusinessPremisesLayout -> {
                //上传经营场所
                mUplodTypeName = ""
                photoKey = "businessPremisesPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mCashRegisterRL -> {
                //上传收款台
                mUplodTypeName = ""
                photoKey = "busiCashierPho"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mOtherQualificationsRL -> {
                //上传其它资质
                mUplodTypeName = ""
                photoKey = "busiOtherPho"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mConfirm -> {
                (getPresenter() as CorporationAccessPresenter?)?.recognizeBusinessLicense()
            }
        }

    }


    override fun takeSuccess(result: TResult?) {
        // Stores the path first, so that the presenter's submitAccount and the later
        // showUploadResult both see this image; operatorName returns this path.
        capturedImagePath = result?.image?.originalPath ?: ""
        (getPresenter() as CorporationAccessPresenter?)?.submitAccount()
    }

    /**
     * TakePhoto failures only show the library's message; cancellation does nothing.
     */
    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun takeCancel() {

    }

    /**
     * TakePhoto's permission hook, reached through the proxy built in getTakePhoto. The !! assumes
     * the library always passes a parameter.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.mInvokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Converts the raw grant result into a TPermissionType and lets PermissionManager resume
        // or drop the call saved in mInvokeParam.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this)
    }
    //上传照片结果回调
    override fun showUploadResult(info: UploadPicResponse.UploadPicInfo) {
        // When the label matches a branch, the server filePath (or "" if null) goes into the
        // matching URL field and the local captured image is shown in the matching view. When no
        // branch matches, nothing is stored or shown.
        when(mUplodTypeName){
            "身份证反面" ->{
                certBackUrl2 = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvFaceBack)
            }
            "身份证正面" ->{
                certFaceUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvFaceFront)
            }
            "手持身份证照" ->{
                handHeldIdCardUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvBank)
            }
            "开户许可证" ->{
                bankPermitUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mFrontOfBankCardIm)
            }
            "营业执照" ->{
                businessLicenceUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvLicencePic)
            }
            "手持营业执照" ->{
                handLicenceUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvHandLicencePic)
            }
            "门头照" ->{
                doorPhotoUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvDoor)
            }
            "营业场所" ->{
                businessPlaceUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mSdvPlace)
            }
            "收款台" ->{
                cashierPhotoUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mCashRegister)
            }
            "其他资质" ->{
                otherQualificationUrl = info.filePath ?: ""
                FrescoUtils.loadLocalImage(capturedImagePath!!, mOtherQualifications)
            }
        }
    }

    override fun showUploadError(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }


    override fun pickFromGallery() {
        // Both entry points go through getTakePhoto so that compression is configured before each
        // pick or capture.
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createCaptureUri())
    }
    //获取TakePhoto实例并开启压缩
    private fun getTakePhoto(): TakePhoto? {
        // Built through TakePhotoInvocationHandler so that the library's permission checks call
        // back into invoke on this activity.
        if (mTakePhoto == null) {
            mTakePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        // Reapplied on every call: images are compressed to at most 100 * 1024 = 102400 bytes and
        // 800 pixels.
        val config = CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create()
        mTakePhoto!!.onEnableCompress(config, false)
        return mTakePhoto
    }

    private fun createCaptureUri(): Uri {
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val uri = Uri.fromFile(file)
        return uri
    }

    //客户认证结果
    override fun showRealNameResult(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        // Fills the form from a real-name record: the name and cert number are formatted by
        // StringUtils, ten images load from remote URLs, and eleven URL fields are seeded.
        // bankImgBack is stored but has no preview, and every null becomes "".
        mLegalName.setText(StringUtils.formatName(item.realName))
        mIdentityNumber.setText(StringUtils.formatCertNo(item.certNo))
        accountNumber = item.accountNo

        FrescoUtils.loadImage(item.certFace.orEmpty(), mSdvFaceFront)
        FrescoUtils.loadImage(item.certBack.orEmpty(), mSdvFaceBack)
        FrescoUtils.loadImage(item.certBody.orEmpty(), mSdvBank)
        FrescoUtils.loadImage(item.bankImg.orEmpty(), mFrontOfBankCardIm)
        FrescoUtils.loadImage(item.busiPlacePho.orEmpty(), mSdvPlace)
        FrescoUtils.loadImage(item.busiLicPho.orEmpty(), mSdvLicencePic)
        FrescoUtils.loadImage(item.busiLicHoldPho.orEmpty(), mSdvHandLicencePic)
        FrescoUtils.loadImage(item.busiDoorPho.orEmpty(), mSdvDoor)
        FrescoUtils.loadImage(item.busiCashierPho.orEmpty(), mCashRegister)
        FrescoUtils.loadImage(item.busiOtherPho.orEmpty(), mOtherQualifications)

        certFaceUrl = item.certFace.orEmpty()
        certBackUrl2 = item.certBack.orEmpty()
        handHeldIdCardUrl = item.certBody.orEmpty()
        bankPermitUrl = item.bankImg.orEmpty()
        bankImgBackUrl = item.bankImgBack.orEmpty()
        businessPlaceUrl = item.busiPlacePho.orEmpty()
        businessLicenceUrl = item.busiLicPho.orEmpty()
        handLicenceUrl = item.busiLicHoldPho.orEmpty()
        doorPhotoUrl = item.busiDoorPho.orEmpty()
        cashierPhotoUrl = item.busiCashierPho.orEmpty()
        otherQualificationUrl = item.busiOtherPho.orEmpty()
    }

    override fun showError(msg: String?) {
        showToast(msg)
    }

    override fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo) {
        // Status "0" only shows the message. Any other value is stored, and the presenter's
        // submitInfo is called.
        if (info.status == "0"){
            showToast(info.msg)
        }
        else {
            merchantStatus = info.status
            (getPresenter() as CorporationAccessPresenter?)?.submitInfo()
        }
    }

    override fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo) {
        showToast(info.msg)
    }

    /*-----------------------------------baidu ocr 文字识别--------------------------------*/

    override val ocrCategory: String? get() {
        // Gives the presenter the recognition type that was last chosen.
        return ocrRecognizeType
    }

    override val branchCode: String? get() {
        // Gives the licence recognition outcome: "2" until one finishes, "0" when the service
        // returned a result, and "1" when it returned null or failed.
        return ocrResultStatus
    }

    override fun showBankcardInfo(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // A successful save of the recognition result is only logged.
        LogUtils.log("saveOcrResultSuccess:", "${info.msg}")
    }

    override fun showBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(info.msg)
    }

    override fun showCompanyAccess(info: CompanyAccessResponse.CompanyAccessResponseInfo) {
        // On success the result screen opens with title type "3", a refresh event 1000025 is
        // posted, and this screen closes.
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "3")
        NavigationManager.openMerchantInNetResult(this, getBundle())
        sendCashAccountEvent(1000025)
        finish()
    }

    override fun showMessage(msg: String?) {
        showToast(msg)
    }

    override val ocrType: String? get() {
        // These getters are read whenever the presenter calls them and return live values. ocrType
        // gives mName's text, which licence recognition fills with the company name, and status
        // gives mLicenceNum's text, the credit code.
        return mName.text.toString()
    }

    override val status: String? get() {
        return mLicenceNum.text.toString()
    }

    override val companyName: String? get() {
        // companyName and licenseNumber return the licence start and end dates written by
        // fillBusinessLicenseInfo or the date pickers.
        return mLicenceStartTime.text.toString()
    }

    override val licenseNumber: String? get() {
        return mLicenceEndTime.text.toString()
    }

    override val legalPersonName: String? get() {
        // legalPersonName returns the industry icode, and the next three getters return the
        // business address codes.
        return icode
    }

    override val legalPersonIdNo: String? get() {
        return businessProvinceCode
    }

    override val registerAddress: String? get() {
        return businessCityCode
    }

    override val businessScope: String? get() {
        return businessCountryCode
    }

    override val bankAccountNo: String? get() {
        return mAddress.text.toString()
    }

    override val imageName: String? get() {
        // imageName and contactName return the legal name and ID number that showRealNameResult
        // writes; contactPhone and imagePath return the legal date fields.
        return mLegalName.text.toString()
    }

    override val contactName: String? get() {
        return mIdentityNumber.text.toString()
    }

    override val contactPhone: String? get() {
        return mLegalStartTime.text.toString()
    }

    override val imagePath: String? get() {
        return mLegalEndTime.text.toString()
    }

    override val remark: String? get() {
        // remark returns the settlement card text, which bank-card recognition fills with the
        // number it reads.
        return mSettlCard.text.toString()
    }

    override val openBank: String? get() {
        return mAccountName.text.toString()
    }

    override val branchName: String? get() {
        return mRegisteredCapital.text.toString()
    }

    override val region: String? get() {
        // region, openCity and city return the legal address codes; district through expireDate
        // return the bank branch fields.
        return legalProvinceCode
    }

    override val openCity: String? get() {
        return legalCityCode
    }

    override val city: String? get() {
        return legalCountryCode
    }

    override val district: String? get() {
        return bankCode
    }

    override val detailAddress: String? get() {
        return bankName
    }

    override val establishDate: String? get() {
        return subCode
    }

    override val expireDate: String? get() {
        return subName
    }

    override val regCapital: String? get() {
        // regCapital through cardImage, plus operatorPhone and operatorIdNo, return the photo URL
        // fields.
        return certFaceUrl
    }

    override val industryCode: String? get() {
        return certBackUrl2
    }

    override val email: String? get() {
        return handHeldIdCardUrl
    }

    override val frontImage: String? get() {
        return bankPermitUrl
    }

    override val backImage: String? get() {
        return bankImgBackUrl
    }

    override val licenseImage: String? get() {
        return businessLicenceUrl
    }

    override val taxImage: String? get() {
        return handLicenceUrl
    }

    override val accountImage: String? get() {
        return doorPhotoUrl
    }

    override val cardImage: String? get() {
        return businessPlaceUrl
    }

    override val holdingRatio: String? get() {
        // holdingRatio and operatorName expose the upload slot key and the local image path used
        // by the upload presenter call.
        return photoKey
    }

    override val operatorName: String? get() {
        return capturedImagePath
    }

    override val operatorPhone: String? get() {
        return cashierPhotoUrl
    }

    override val operatorIdNo: String? get() {
        return otherQualificationUrl
    }

    private fun checkTokenStatus(): Boolean {
        // Returns the token flag and, when it is false, logs it and tells the user to enter the
        // data by hand.
        if (!isCanGetToken){
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return isCanGetToken
    }
    //打开识别相机
    private fun openOcrCamera(requestCode: Int){
        // Both modes write to the same file from FileUtil.getSaveFile, which onActivityResult
        // derives again. generalRequestCode opens general capture, and any other code opens
        // bank-card capture under bankCardRequestCode.
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(application).absolutePath)
        when(requestCode){
            generalRequestCode ->{
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                startActivityForResult(intent, generalRequestCode)
            } else ->{
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD)
                startActivityForResult(intent, bankCardRequestCode)
            }
        }
    }

    /*baidu ocr*/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //对拍照所得进行识别
        if (resultCode == Activity.RESULT_OK){

            //识别营业执照
            if (requestCode == generalRequestCode) {
                if (data != null) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    // The path is derived again rather than read from the intent, so it must stay
                    // the same as the one openOcrCamera passed.
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    // Recognition starts only if the camera reports the content type that was
                    // requested.
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_GENERAL == contentType
                            && !TextUtils.isEmpty(filePath)) {
                        LogUtils.log("", filePath)
                        recognizeBusinessLicense2(filePath)
                    }
                }
            }
            //银行卡识别
            else if (requestCode == bankCardRequestCode){
                if (data != null) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_BANK_CARD == contentType
                            && !TextUtils.isEmpty(filePath)) {
                        LogUtil.e(filePath)
                        recognizeBankCard3(filePath)
                    }
                }
            }
            //拍照或相册选图回调
            else {
                getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Does nothing if the captured file is missing. Otherwise it shows a spinner (unless the
     * activity is finishing) and recognizes the card. Success with a non-empty number fills
     * mSettlCard, and errors are logged and shown in a toast.
     */
    private fun recognizeBankCard3(filePath : String){

        if (File(filePath).exists()) {
            // 调用银行卡识别服务
            val param = BankCardParams()
            param.setImageFile(File(filePath))
            if (!this.isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setMessage("")
                progressDialog?.show()
            }
            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog != null && progressDialog?.isShowing!!) progressDialog?.dismiss()
                    if (result != null && !TextUtils.isEmpty(result.bankCardNumber)) {
                        //设置银行卡
                        val plainCardNumber = result.bankCardNumber.replace(Regex(""), "")
                        mSettlCard.setText(plainCardNumber)
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null && progressDialog?.isShowing!!) progressDialog?.dismiss()
                    LogUtil.e("onError: ${error.errorCode}")
                    LogUtil.e("onError: ${error.message}")
                    // Error codes 429 and 510 get the manual-entry limit message; every other
                    // error gets an empty toast.
                    if (error.errorCode == 429 || error.errorCode == 510)
                        showToast("识别次数限制，请手动录入")
                    else
                        showToast("")
                }
            })

        }
    }

    /**
     * Checks the token again because onActivityResult can arrive after the flag's state is
     * unknown. Every outcome sets ocrResultStatus and then calls submitOperatorInfo, so the
     * presenter always sees the current status: a non-null result gives "0", while null or an
     * error gives "1".
     */
    private fun recognizeBusinessLicense2(filePath: String) {

        if (!isCanGetToken) return

        if (File(filePath).exists()) {
            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setMessage("")
                progressDialog?.show()
            }
            // 调用营业执照识别服务
            val param = OcrRequestParams()
            param.setImageFile(File(filePath))
            // Passes detect_direction=true with the image to the licence service.
            param.putParam("detect_direction", true)
            OCR.getInstance(this).recognizeBusinessLicense(param, object : OnResultListener<OcrResponseResult> {
                override fun onResult(result: OcrResponseResult?) {
                    LogUtils.log("result: ", "$result")
                    if (progressDialog != null && progressDialog?.isShowing!!) progressDialog?.dismiss()
                    if (result != null) {
                        fillBusinessLicenseInfo(result)
                        ocrResultStatus = "0"
                        (getPresenter() as CorporationAccessPresenter?)?.submitOperatorInfo()
                    } else {
                        showToast("")
                        ocrResultStatus = "1"
                        (getPresenter() as CorporationAccessPresenter?)?.submitOperatorInfo()
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null && progressDialog?.isShowing!!) progressDialog?.dismiss()
                    //营业执照识别失败
                    ocrResultStatus = "1"
                    (getPresenter() as CorporationAccessPresenter?)?.submitOperatorInfo()

                    LogUtils.log("onError: ", "${error.errorCode}")
                    LogUtils.log("onError: ", "${error.message}")
                    if (error.errorCode == 429 || error.errorCode == 510)
                        showToast("识别次数限制，请手动录入")
                    else
                        showToast("")
                }
            })

        }
    }

    /**
     * Parses the raw JSON into EnterpriseCode and copies four entries of words_result into the
     * form: the credit code goes to mLicenceNum, the company name to mName, the start date to
     * mLicenceStartTime and the validity to mLicenceEndTime.
     */
    fun fillBusinessLicenseInfo(result: ResponseResult) {
        val organizationCode = FastJsonUtils.parseObject(result.jsonRes, EnterpriseCode::class.java)

        // 营业执照识别
        //统一社会信用代码
        mLicenceNum.setText(organizationCode.words_result.`社会信用代码`.words)
        //公司名称
        mName.setText(organizationCode.words_result.`单位名称`.words)
        //成立日期
        mLicenceStartTime.text = organizationCode.words_result.`成立日期`.words
        //证照有效期
        mLicenceEndTime.text = organizationCode.words_result.有效期.words
    }

    private fun initOcrToken() {

        // 通过AK/SK获取token
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                isCanGetToken = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())

    }

    /**
     * Returns true.
     */
    fun isRegisterEventBus(): Boolean {
        return true
    }
}
