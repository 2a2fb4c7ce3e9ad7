/*
 * Runs the enterprise merchant onboarding form: the user fills company, licence, legal-person and
 * bank fields, uploads photos, and can scan the business licence with Baidu OCR to prefill text
 * fields. CompanyAccessPresenter does the network work and reads every value back through this
 * activity's getters, so those getters must reflect current UI and field state. On start, initData
 * asks the presenter for merchant status; a non-"0" status triggers a real-name query whose result
 * prefills the form and the stored photo paths. Photo tiles set photoKey and photoType, open
 * ChoiceDialog, and the gallery or camera result goes through TakePhoto, takeSuccess and
 * uploadPicture to showUploadPic. Licence scanning needs the OCR token from initOcr first, then
 * goes through CameraActivity, onActivityResult with code 103, recognizeLicenseFile and the
 * presenter's recognizeOcr.
 */
package com.zaldadex.jiafutong.view.merchantAccess.company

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

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.baidu.ocr.sdk.model.ResponseResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.common.EnterpriseCode
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccessResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantAccount
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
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

import java.io.File

import kotlinx.android.synthetic.main.merchant_activity_company_access_new.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.litepal.LitePal

class CompanyAccessActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, CompanyAccessContract.View {

    /**
     * Reads the entry source from the received bundle; cashComeSource stays null when no bundle or
     * key was passed.
     */
    override fun initView() {
        setTitleText("")
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
    }

    /**
     * Every view registered here routes its click to onMultiClick, which dispatches on the view
     * id.
     */
    override fun initListeners() {
        super.initListeners()
        mLicenceStartTime.setOnClickListener(this)
        mLicenceEndTime.setOnClickListener(this)
        mBusinessScope.setOnClickListener(this)
        mBusinessAddress.setOnClickListener(this)
        mLegalStartTime.setOnClickListener(this)
        mLegalEndTime.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mUploadLicencePic.setOnClickListener(this)
        mUploadHandLicencePic.setOnClickListener(this)
        mUploadDoorPic.setOnClickListener(this)
        mBusinessPremisesLayout.setOnClickListener(this)
        mCashRegisterRL.setOnClickListener(this)
        mOtherQualifications.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mBusinessLicense.setOnClickListener(this)
    }

    /**
     * Photo tiles must set photoKey and photoType before the choice dialog opens, because the
     * later upload reads photoKey through imageName and showUploadPic picks its target field by
     * photoType.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                (getPresenter() as CompanyAccessPresenter?)?.submit()
            }

            R.id.mUploadFaceFront//身份证正面
            -> {
                photoType = ""
                photoKey = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadFaceBack//身份证反面
            -> {
                photoType = ""
                photoKey = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadBank//上传手持身份证照
            -> {
                // 手持身份证照 is one of the labels showUploadPic matches, so this upload's server path
                // lands in handHeldIdPath and its preview in mSdvBank.
                photoType = "手持身份证照"
                photoKey = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mFrontOfBankCardLayout -> {
                photoType = ""
                photoKey = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mReverseBankCardLayout -> {
                photoType = ""
                photoKey = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadLicencePic//营业执照
            -> {
                photoType = ""
                photoKey = "uploadLicencePic"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadHandLicencePic//手持营业执照
            -> {
                // 手持营业执照 matches a showUploadPic branch, so the server path goes to
                // handLicencePhotoPath and the preview to mSdvHandLicencePic.
                photoType = "手持营业执照"
                photoKey = "uploadHandLicencePic"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mUploadDoorPic -> {
                photoType = ""
                photoKey = "doorHeadPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mBusinessPremisesLayout -> {
                photoType = ""
                photoKey = "businessPremisesPhoto"
                ChoiceDialog.show(this, "", this)
            }

            R.id.mCashRegisterRL -> {
                photoType = ""
                photoKey = "busiCashierPho"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mOtherQualifications -> {
                photoType = ""
                photoKey = "busiOtherPho"
                ChoiceDialog.show(this, "", this)
            }

            // The keyboard is hidden first so the picker is not covered; the picked date is
            // written into the clicked TextView, which certStartTime later reads back.
            R.id.mLegalStartTime -> {   //法人开始时间
                KeyBoardUtils.hideKeyboard(v, this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }

            R.id.mLegalEndTime -> { //法人到期时间
                KeyBoardUtils.hideKeyboard(v, this)
                // Unlike the other date fields, the legal-person end date is chosen through
                // ChoiceDialog rather than the plain time picker.
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }

            R.id.mLicenceStartTime //营业执照开始时间
            -> {
                KeyBoardUtils.hideKeyboard(v, this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }

            R.id.mLicenceEndTime  //营业执照结束时间
            -> {
                KeyBoardUtils.hideKeyboard(v, this)
                // The licence dates chosen here can also be overwritten by fillFromOcrResult after
                // a licence scan.
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mBusinessAddress //商户经营地址
            -> {
                val bundle = getBundle()
                if (null != bundle) {
                    // Marks the request with code "-1" before opening the area picker; the picked
                    // area comes back later in onEvent with event code 1000002.
                    bundle.putString("code", "-1")
                }
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBusinessScope //经营范围
            -> {
                // The picked industry comes back in onEvent with event code 1000013, which sets
                // the MCC fields and the scope text.
                NavigationManager.openIndustry(this, getBundle())
            }

            R.id.mBusinessLicense//扫描营业执照
            -> {
                // ocrType is set before the readiness check, so the presenter's recognizeOcr call
                // later reports "2" for this scan.
                ocrType = "2"
                if (!checkOcrReady()) {
                    return
                }
                val rxPermissions = RxPermissions(this)
                // RxPermissions emits true only when both camera and storage read are granted; on
                // denial nothing happens and no message is shown.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted -> if (granted) startOcrCamera() }
            }
        }
    }

    private fun startOcrCamera() {
        // Opens the OCR SDK's camera screen, telling it to save the shot to FileUtil.getSaveFile's
        // path; request code 103 lets onActivityResult tell this result apart from TakePhoto
        // results.
        val intent = Intent(this@CompanyAccessActivity, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", file.absolutePath)
        intent.putExtra("contentType", "general")
        startActivityForResult(intent, requestCode)
    }

    private fun checkOcrReady(): Boolean {
        // Shows a manual-entry toast while the token from initOcr has not arrived, so the caller
        // can stop before launching the camera.
        if (!ocrReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return ocrReady
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed results are dropped before either
     * branch runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data != null) {
                    val contentType = data.getStringExtra("contentType")
                    // The image path is rebuilt from FileUtil.getSaveFile rather than taken from
                    // the intent, so it relies on the same path startOcrCamera passed to the
                    // camera.
                    val file = FileUtil.getSaveFile(applicationContext)
                    val absolutePath = file.absolutePath
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("general" == contentType) {
                            if (!TextUtils.isEmpty(absolutePath)) {
                                LogUtils.log("", "$absolutePath")
                                recognizeLicenseFile(absolutePath)
                            }
                        }
                    }
                }
            } else {
                // Any other request code belongs to the gallery or camera flow, and TakePhoto
                // turns it into a takeSuccess or takeFail callback.
                val takePhoto = obtainTakePhoto()
                takePhoto?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Returns silently when the token is missing or the photo file does not exist, so no progress
     * dialog or presenter call happens in those cases.
     */
    private fun recognizeLicenseFile(path: String) {
        if (!ocrReady) {
            return
        }
        val file = File(path)
        if (file.exists()) {
            // The spinner is only shown while the activity is not finishing, since showing a
            // dialog on a finishing activity can fail.
            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//隐藏标题
                progressDialog?.setCanceledOnTouchOutside(false)//点击屏幕其他地方的时候不让对话框取消
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)//圆圈
                progressDialog?.setMessage("")
                progressDialog?.show()
            }
            val param = OcrRequestParams()
            param.setImageFile(file)
            // Asks the recognition service to detect the image orientation, so a rotated licence
            // photo can still be read.
            param.putParam("detect_direction", true)
            OCR.getInstance(this@CompanyAccessActivity).recognizeBusinessLicense(param, object : OnResultListener<OcrResponseResult> {

                override fun onResult(result: OcrResponseResult?) {
                    LogUtils.log("result: ", result.toString())

                    // Both callbacks dismiss the spinner first; the null check covers a finishing
                    // activity where no dialog was created.
                    if (progressDialog != null) {
                        if (progressDialog?.isShowing!!) {
                            progressDialog?.dismiss()
                        }
                    }
                    if (null != result) {
                        fillFromOcrResult(result)
                        // ocrStatus is assigned before recognizeOcr because the presenter reads it
                        // through status(): "0" after a parsed result, "1" after a null result or
                        // an error.
                        ocrStatus =  "0"
                        (getPresenter() as CompanyAccessPresenter?)?.recognizeOcr()
                    } else {
                        showToast("")
                        ocrStatus =  "1"
                        (getPresenter() as CompanyAccessPresenter?)?.recognizeOcr()
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null) {
                        if (progressDialog?.isShowing!!) {
                            progressDialog?.dismiss()
                        }
                    }
                    ocrStatus =  "1"
                    (getPresenter() as CompanyAccessPresenter?)?.recognizeOcr()
                    LogUtils.log("onError: ", error.errorCode.toString())
                    LogUtils.log("onError: ", error.message.toString())
                    // Error codes 429 and 510 get a separate toast asking the user to enter the
                    // data by hand; every other code gets the generic toast.
                    if (error.errorCode != 429 && error.errorCode != 510) {
                        showToast("")
                    } else {
                        showToast("识别次数限制，请手动录入")
                    }
                }
            })
        }
    }

    /**
     * Parses the raw JSON of the licence result into EnterpriseCode and copies the credit code,
     * company name, founding date, validity and business scope into the form.
     */
    fun fillFromOcrResult(result: ResponseResult) {
        val response = FastJsonUtils.parseObject(result.jsonRes, EnterpriseCode::class.java)

        this.mLicenceNum.setText(response.words_result.`社会信用代码`.words)
        this.mName.setText(response.words_result.`单位名称`.words)
        this.mLicenceStartTime.text = response.words_result.`成立日期`.words
        this.mLicenceEndTime.text = response.words_result.`有效期`.words
        this.mBusinessScope.text = response.words_result.`经营范围`.words

        // The area label gets only a leading part of the recognised address, while mAddress
        // receives the full address text.
        var info = response.words_result.`地址`.words
        info = info.substring(0, info.indexOf("") + 1)
        mBusinessAddress.text = info
        mAddress.setText(response.words_result.`地址`.words)
    }

    override fun onEvent(event: BaseEvent) {
        // Area picker result: keeps the three codes for province(), city() and area() and shows
        // the joined names on the address field.
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode
            cityCode = event.cityCode
            countryCode = event.countryCode
            mBusinessAddress.text = event.provinceName + event.cityName + event.countryName
        }

        // Industry picker result: industryIcode is what businessMccCode sends, while the name only
        // labels the scope field.
        if (event.code == 1000013) {
            event as IndustryEvent
            mccType = event.mccType
            industryCustomCode = event.customCode
            industryIcode = event.icode
            mBusinessScope.text = event.name
        }
    }

    override fun getLayoutId(): Int
        = R.layout.merchant_activity_company_access_new

    /**
     * Created lazily by obtainTakePhoto and reused for every photo pick.
     */
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the last picked image; the presenter uploads it through picturePath and
     * showUploadPic previews it.
     */
    private var imagePath: String? = null
    /**
     * Kept only when a TakePhoto permission check is pending, so onRequestPermissionsResult can
     * resume that call.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Set true only when initOcr receives a token; nothing sets it back to false.
     */
    private var ocrReady = false

    /**
     * Codes stay "" until the area picker event arrives.
     */
    private var provinceCode: String? = ""//省
    private var cityCode: String? = ""  //市
    private var countryCode: String? = ""    //县
    /**
     * These hold server-side image paths, set by showUploadPic or prefilled by showRealName, and
     * are what submit sends through the photo getters.
     */
    private var faceFrontPath: String? = ""     //身份证正面
    private var faceBackPath: String? = ""  //身份证反面
    private var handHeldIdPath: String? = ""    //手持身份证
    private var bankCardFrontPath: String? = ""    //银行卡正面
    private var bankCardBackPath: String? = ""    //银行卡反面
    private var doorPhotoPath: String? = ""    //门口照
    private var placePhotoPath: String? = ""    //营业场所
    private var licencePhotoPath: String? = ""    //营业执照
    private var handLicencePhotoPath: String? = ""    //手持营业执照
    private var cashRegisterPath: String? = ""     //收款台照片路径
    private var otherQualificationPath: String? = ""     //其他资质路径

    /**
     * Label matched by showUploadPic to choose which path field and preview receive an upload.
     */
    private var photoType: String? = ""//上传照片类型
    /**
     * Field key sent with the upload through imageName.
     */
    private var photoKey: String? = ""
    private var industryCustomCode: String? = ""//经营范围的id
    private var industryIcode: String? = ""    //经营范围的icode
    private var mccType: String? = ""    //经营范围的mcc类型
    /**
     * Only set when the merchant status is not "0".
     */
    private var merchantStatus: String? = ""  //商户状态
    /**
     * Filled by showRealName and read back by accountNo().
     */
    private var accountNo: String? = ""   //账号

    override fun createPresenter(): CompanyAccessPresenter {
        return CompanyAccessPresenter()
    }

    override fun picturePath(): String? {
        return imagePath
    }

    /**
     * Gallery picks go through the proxied TakePhoto instance, so permission checks pass through
     * invoke first.
     */
    override fun  pickFromGallery() {
        obtainTakePhoto()?.onPickFromGallery()
    }

    override fun  takePhotoFromCamera() {
        // Each camera capture writes to a new timestamp-named file in external storage's temp
        // folder.
        obtainTakePhoto()?.onPickFromCapture(createTempImageUri())
    }

    override fun  takeSuccess(result: TResult?) {
        // Uses the original, uncompressed path; with a null result imagePath becomes "", and
        // uploadPicture still runs.
        imagePath = result?.image?.originalPath ?: ""
        (getPresenter() as CompanyAccessPresenter?)?.uploadPicture()
    }

    override fun  takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun  takeCancel() {}

    /**
     * The result tells TakePhoto whether to proceed; WAIT means a permission request is in
     * progress, so the parameter is stored for the resume.
     */
    override fun  invoke(param: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the permission result back to TakePhoto together with the stored invokeParam, so
        // the pending pick or capture can continue.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * After a successful submit, opens the result screen with title type "3", posts a refresh
     * event for cash accounts and closes this form.
     */
    override fun  showCompanyAccess(it: CompanyAccessResponse.CompanyAccessResponseInfo) {
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "3")
        NavigationManager.openMerchantInNetResult(this, getBundle())
        postCashAccountEvent(1000025)
        finish()
    }

    override fun  showCompanyAccessError(s: String?) {
        showToast(s)
    }

    /**
     * The server path returned by the upload is stored, and the local file at imagePath is
     * previewed; takeSuccess always sets imagePath before uploading, so the non-null assertion
     * holds on this path.
     */
    override fun  showUploadPic(it: UploadPicResponse.UploadPicInfo) {
        when (photoType) {
            "身份证正面" -> {
                faceFrontPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvFaceFront)
            }
            "身份证反面" -> {
                faceBackPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvFaceBack)
            }
            "手持身份证照" -> {
                handHeldIdPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvBank)
            }
            "银行卡正面" -> {
                bankCardFrontPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mFrontOfBankCardIm)
            }
            "银行卡反面" -> {
                bankCardBackPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mReverseBankCardIm)
            }
            "营业场所" -> {
                placePhotoPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvPlace)
            }
            "营业执照" -> {
                licencePhotoPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvLicencePic)
            }
            "手持营业执照" -> {
                handLicencePhotoPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvHandLicencePic)
            }
            "门头照" -> {
                doorPhotoPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mSdvDoor)
            }
            "收款台" -> {
                cashRegisterPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mCashRegister)
            }
            "其他资质" -> {
                otherQualificationPath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(
                    imagePath!!,
                    mOtherQualifications
                )
            }
        }
    }

    override fun  showUploadPicError(it: UploadPicResponse.UploadPicInfo) {
        showToast(it.msg)
    }

    override fun  showMerchantStatus(it: MerchantStatusResponse.MerchantStatusInfo) {
        // Status "0" stops the flow with the server message; any other status is kept and triggers
        // the real-name query that prefills the form.
        if (it.status == "0") {
            showToast(it.msg)
        } else {
            merchantStatus = it.status
            (getPresenter() as CompanyAccessPresenter?)?.queryAccountRealName()
        }
    }

    override fun  showMerchantStatusError(it: MerchantStatusResponse.MerchantStatusInfo) {
        showToast(it.msg)
    }

    /**
     * Prefills the form with masked personal and bank values and loads the existing photos from
     * the server.
     */
    override fun  showRealName(it: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        mPosName.setText(StringUtils.formatName(it.realName))
        mIdentityNumber.setText(StringUtils.formatCertNo(it.certNo))
        mCard.setText(StringUtils.formatCardNo(it.accountNo))
        mKHAddress.text = it.openProvinceName + " " + it.openCityName
        mOpen.text = it.bankName.toString()
        mCardPhone.setText(StringUtils.formatPhone(it.reservedMobile.toString()))
        accountNo = it.accountNo
        FrescoUtils.loadImage(it.certFace ?: "", mSdvFaceFront)
        FrescoUtils.loadImage(it.certBack ?: "", mSdvFaceBack)
        FrescoUtils.loadImage(it.certBody ?: "", mSdvBank)
        FrescoUtils.loadImage(it.bankImg ?: "", mFrontOfBankCardIm)
        FrescoUtils.loadImage(it.bankImgBack ?: "", mReverseBankCardIm)
        FrescoUtils.loadImage(it.busiPlacePho ?: "", mSdvPlace)
        FrescoUtils.loadImage(it.busiLicPho ?: "", mSdvLicencePic)
        FrescoUtils.loadImage(it.busiLicHoldPho ?: "", mSdvHandLicencePic)
        FrescoUtils.loadImage(it.busiDoorPho ?: "", mSdvDoor)
        FrescoUtils.loadImage(it.busiCashierPho ?: "", mCashRegister)
        FrescoUtils.loadImage(it.busiOtherPho ?: "", mOtherQualifications)
        // Seeding the path fields lets submit send photos already on file without the user
        // uploading them again.
        faceFrontPath = it.certFace ?: ""
        faceBackPath = it.certBack ?: ""
        handHeldIdPath = it.certBody ?: ""
        bankCardFrontPath = it.bankImg ?: ""
        bankCardBackPath = it.bankImgBack ?: ""
        doorPhotoPath = it.busiDoorPho ?: ""
        placePhotoPath = it.busiPlacePho ?:""
        licencePhotoPath = it.busiLicPho ?: ""
        handLicencePhotoPath = it.busiLicHoldPho ?: ""
        cashRegisterPath = it.busiCashierPho ?: ""
        otherQualificationPath = it.busiOtherPho ?: ""
    }

    override fun  showRealNameError(s: String?) {
        showToast(s)
    }

    /**
     * Last saved MicroMerchantAccount row from LitePal; null when the table is empty.
     */
    private var microMerchantAccount: MicroMerchantAccount? = null  //保存当前操作的MicroMerchantAccount
    private var cashComeSource: String? = null   //来源


    override fun  initData() {
        super.initData()

        // The status query runs before the OCR setup, and both return asynchronously, so either
        // result can arrive first.
        microMerchantAccount = LitePal.findLast(MicroMerchantAccount::class.java)

        (getPresenter() as CompanyAccessPresenter?)?.queryMerchantStatus()

        initOcr()
    }


    /**
     * Gets the OCR token asynchronously with two keys from OtherUtils; until onResult runs,
     * checkOcrReady blocks scanning.
     */
    private fun initOcr() {
        // 初始化OCR
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                LogUtils.log("token", result.accessToken.toString())
                ocrReady = true
            }

            override fun onError(error: OCRError) {
                // Failures are only printed, so ocrReady stays false and every later scan attempt
                // shows the manual-entry toast.
                error.printStackTrace()
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())

    }

    // 懒加载TakePhoto实例，并每次设置压缩参数
    private fun obtainTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler wraps TakePhotoImpl in a proxy so each
            // call checks permissions through invoke before it runs.
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        // Compression is set again on every call: at most 102400 bytes and 800 pixels, with no
        // compression progress dialog.
        takePhoto!!.onEnableCompress(CompressConfig.Builder().setMaxSize(102400).setMaxPixel(800).create(), false)
        return takePhoto
    }

    // 在外部存储的temp目录下创建临时图片文件
    private fun createTempImageUri(): Uri {
        // Builds a path such as temp/<current millis>.jpg under the external storage root and
        // creates the temp folder if it is missing.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    /**
     * The getters below are what the presenter reads when it builds submit and OCR requests; the
     * text getters return the current field text, or "" when a field is blank.
     */
    override fun accountNo(): String? {
        return accountNo
    }

    override fun certStartTime(): String? {
        return mLegalStartTime.text.toString()
    }

    override fun certEndTime(): String? {
        return mLegalEndTime.text.toString()
    }

    override fun merchantName(): String? {
        return mName.text.toString()
    }

    override fun businessLicenseNo(): String? {
        return mLicenceNum.text.toString()
    }

    override fun businessStartTime(): String? {
        return mLicenceStartTime.text.toString()
    }

    override fun businessEndTime(): String? {
        return mLicenceEndTime.text.toString()
    }

    /**
     * Sends the industry icode from the picker, not mccType.
     */
    override fun businessMccCode(): String? {
        return industryIcode
    }

    override fun province(): String? {
        // toString on a null String? gives the text "null"; with the "" default an untouched area
        // sends "".
        return provinceCode.toString()
    }

    override fun city(): String? {
        return cityCode.toString()
    }

    override fun area(): String? {
        return countryCode.toString()
    }

    override fun address(): String? {
        return mAddress.text.toString()
    }

    override fun idFrontPhoto(): String? {
        return faceFrontPath
    }

    override fun idBackPhoto(): String? {
        return faceBackPath
    }

    override fun idHandheldPhoto(): String? {
        return handHeldIdPath
    }

    override fun bankCardFrontPhoto(): String? {
        return bankCardFrontPath
    }

    override fun bankCardBackPhoto(): String? {
        return bankCardBackPath
    }

    override fun businessLicensePhoto(): String? {
        return licencePhotoPath
    }

    override fun businessLicenseHoldPhoto(): String? {
        return handLicencePhotoPath
    }

    override fun cashierPhoto(): String? {
        return cashRegisterPath
    }

    override fun otherPhoto(): String? {
        return otherQualificationPath
    }

    override fun doorPhoto(): String? {
        return doorPhotoPath
    }

    override fun placePhoto(): String? {
        return placePhotoPath
    }

    override fun imageName(): String? {
        // Returns the key set by the last clicked photo tile.
        return photoKey
    }

    override fun ocrType(): String? {
        // "" until a licence scan sets it to "2".
        return ocrType
    }

    override fun status(): String? {
        // "2" before any recognition, then "0" or "1" from the OCR callbacks.
        return ocrStatus
    }

    override fun showBankcard(it:AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        // Success of the presenter call is only logged; errors are shown to the user in
        // showBankcardError.
        LogUtils.log("saveOcrResultSuccess:",it.msg.toString())
    }

    override fun showBankcardError(it:AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(it.msg)
    }

    private var progressDialog: ProgressDialog? = null

    /**
     * Request code for the OCR camera; onActivityResult compares against this field, while its own
     * parameter shadows the name.
     */
    private val requestCode = 103

    private var ocrType: String? = ""
    private var ocrStatus: String? = "2"
    fun isEventEnabled(): Boolean {
        return true
    }

    /**
     * 发送一个事件消息
     *
     * @param code 消息代码
     */
    private fun postCashAccountEvent(code: Int) {
        // The refresh flag and code travel with the posted event to whatever screen handles
        // CashAccountEvent.
        val cashAccountEvent = CashAccountEvent()
        cashAccountEvent.code = code
        cashAccountEvent.refresh = true
        postEvent(cashAccountEvent)
    }

    override fun  onDestroy() {
        super.onDestroy()
        // Releases the OCR SDK when the screen is destroyed, so the next initOcr has to fetch a
        // token again.
        OCR.getInstance(this)?.release()
    }
}
