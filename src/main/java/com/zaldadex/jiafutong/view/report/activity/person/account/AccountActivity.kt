/*
 * Collects a micro-merchant's settlement account and hands it to AccountPresenter for submission.
 * The account covers the holder name, card number, phone, the card's address and bank branch, and
 * three ID photos. Photos come from a TakePhoto gallery or camera helper and are uploaded by the
 * presenter, which reads photoType, photoKey and takePhotoPath back from this view; the uploaded
 * path returns in onPhotoUploaded. Address and branch arrive as events from the pickers opened
 * through NavigationManager, and a Baidu OCR token requested in initView must succeed before the
 * bank-card camera can fill the card number. Pressing back saves the typed fields and photo paths
 * to LitePal, and the next visit refills the form from the last saved record.
 */
package com.zaldadex.jiafutong.view.report.activity.person.account

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.Window

import cn.forward.androids.utils.LogUtil

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.BankCardParams
import com.baidu.ocr.sdk.model.BankCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantAccount
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.view.report.activity.person.basic.BasiceActivity
import com.zaldadex.jiafutong.view.report.activity.person.product.ProductActivity
import com.zaldadex.jiafutong.view.report.activity.report.ReportActivity
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import kotlinx.android.synthetic.main.report_activity_account.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.litepal.LitePal
import org.litepal.crud.callback.SaveCallback

import per.goweii.actionbarex.common.OnActionBarChildClickListener

class AccountActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, AccountContract.View {

    /**
     * Kept only when a TakePhoto permission check returns WAIT, so onRequestPermissionsResult can
     * resume that pending call.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the last picked or captured image; takeSuccess sets it before the upload
     * starts, and it is used for the local preview once the upload succeeds.
     */
    private var takePhotoPath: String? = null
    /**
     * photoType and photoKey are set together by the upload button that opened the choice dialog;
     * the presenter reads them back, and onPhotoUploaded routes the returned path by photoType.
     */
    private var photoType: String? = null
    private lateinit var merchantInfo: MicroMerchantsInfo
    /**
     * Set true only by a successful token request in initOcr; if that request fails it stays
     * false, and the OCR button then only shows a toast.
     */
    private var ocrTokenReady: Boolean = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Last record saved on back press, loaded in initView; null when nothing has been saved yet.
     */
    private var merchantAccount: MicroMerchantAccount? = null

    /**
     * Server paths from uploads or from the saved record; these, not local file paths, are what
     * the presenter and LitePal receive.
     */
    private var frontPhotoUrl: String = ""
    private var backPhotoUrl: String = ""
    private var handHoldPhotoUrl: String = ""
    /**
     * Filled by the address and bank-branch events; cityCode also scopes the bank picker.
     */
    private var provinceCode: String = ""
    private var cityCode: String = ""
    private var countryCode: String = ""
    private var bankCode: String = ""
    private var bankName: String = ""
    private var subBankCode: String = ""
    private var subBankName: String = ""
    private var photoKey: String = ""
    /**
     * Marks results coming from the Baidu bank-card camera; any other result code is forwarded to
     * TakePhoto.
     */
    private val requestCode = 102

    /**
     * The result screen opens with the same bundle flagged "0", and the earlier steps of the flow
     * are closed so that back cannot return into them.
     */
    override fun onAccountSubmitted(info: PerMercIncomeResponse.PerMercIncomeInfo) {
        getBundle()?.putString("MERCHANT_IN_NEW_TITLE_TYPE", "0")
        NavigationManager.openMerchantInNetResult(this, getBundle())
        //关闭其他页面
        AppManager.finishActivity(ReportActivity::class.java)
        AppManager.finishActivity(BasiceActivity::class.java)
        AppManager.finishActivity(ProductActivity::class.java)
        finish()
    }

    override fun showMessage(s: String?) {
        showToast(s)
    }

    /**
     * Stores the uploaded path in the field matching the photoType of this upload, then previews
     * the local file rather than the remote one; takeSuccess sets takePhotoPath (empty at worst)
     * before asking for the upload.
     */
    override fun onPhotoUploaded(upload: UploadPicResponse.UploadPicInfo) {
        when (photoType) {
            "" -> {
                frontPhotoUrl = upload.filePath ?: ""
                FrescoUtils.loadLocalImage(takePhotoPath!!, mSdvFaceFront)
            }
            "" -> {
                backPhotoUrl = upload.filePath ?: ""
                FrescoUtils.loadLocalImage(takePhotoPath!!, mSdvFaceBack)
            }
            "手持身份证照" -> {
                handHoldPhotoUrl = upload.filePath ?: ""
                FrescoUtils.loadLocalImage(takePhotoPath!!, mSdvBank)
            }
        }
    }

    override fun onPhotoUploadFailed(upload: UploadPicResponse.UploadPicInfo) {
        showToast(upload.msg)
    }

    /**
     * These getters give the presenter the current form values: text is read live from the views,
     * while photos and codes come from fields.
     */
    override fun getAccountName(): String? = mName.text.toString()

    override fun getCardNumber(): String? = mCard.text.toString()

    override fun getOpenBank(): String? = mOpen.text.toString()

    override fun getAddress(): String? = mAddress.text.toString()

    override fun getPhone(): String? = mPhone.text.toString()

    private fun getSubBankName() = subBankName

    override fun getFrontPhoto(): String? = frontPhotoUrl

    override fun getBackPhoto(): String? = backPhotoUrl

    override fun getHandHoldPhoto(): String? = handHoldPhotoUrl

    override fun getPhotoKey(): String? = photoKey

    /**
     * Both pickers go through getTakePhoto, so compression is configured before each pick; results
     * return in takeSuccess, takeFail or takeCancel.
     */
    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createTempImageUri())
    }

    override fun getTakePhotoPath(): String? = takePhotoPath

    override fun getPhotoType(): String? = photoType

    val isBackEnabled: Boolean = true

    override fun getLayoutId(): Int = R.layout.report_activity_account

    /**
     * Every listener registered in initListeners lands here, dispatched by view id.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
        //选择开户银行
            R.id.mOpen -> {
                // The bank picker is scoped by cityCode, so it refuses to open until an address
                // has been chosen and shown in mAddress.
                val address = getAddress()
                if (address == null || address.isBlank()) {
                    showToast("请先选择开户地址！")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }
        //选择开户地址
            R.id.mAddress -> {
                // The address picker is opened with "-1" as its code, while the bank picker
                // receives the chosen city code.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }

        //头像面
            R.id.mUploadFaceFront -> {
                // Each upload button sets photoType and photoKey before showing the dialog, so the
                // later upload knows which photo it belongs to.
                photoType = ""
                photoKey = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
        //国徽面
            R.id.mUploadFaceBack -> {
                photoType = ""
                photoKey = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
        //手持身份证照
            R.id.mUploadBank -> {
                photoType = "手持身份证照"
                photoKey = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
            //提交修改
            R.id.mConfirm -> {
                // Validation runs in the presenter against the getters above; when it reports
                // invalid input, nothing is copied or sent.
                val presenter = getPresenter() as AccountPresenter?
                val b = presenter?.hasInvalidInput()
                if (b!!) {
                    return
                }
                //填充账户信息
                merchantInfo.settleName = getAccountName()
                // Values are copied into the merchant object received in initData, so the
                // submission carries the earlier steps' data plus this page's; only the province
                // and city codes of the address go in, not its text.
                merchantInfo.accNum = getCardNumber()
                merchantInfo.bankCardProvCode = provinceCode
                merchantInfo.bankCardCityCode = cityCode
                merchantInfo.bankName = bankName
                merchantInfo.bankCode = bankCode
                merchantInfo.bankNameBranch = subBankName
                merchantInfo.bankCodeBranch = subBankCode
                merchantInfo.phoneShow = getPhone()
                //提交账户信息
                val presenter1 = getPresenter() as AccountPresenter?
                presenter1?.submitAccount(merchantInfo)
            }
        //百度ocr识别
            R.id.mBankCardOCR -> {
                // OCR is blocked until the token is ready; after that, camera and storage
                // permission must both be granted, and a denial simply does nothing.
                if (!checkOcrReady()) {
                    return
                }
                RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) startBankCardCamera()
                        }
            }
        }
    }

    /**
     * Returns the flag unchanged; the log and toast only add feedback when it is false.
     */
    private fun checkOcrReady(): Boolean {
        if (!ocrTokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return ocrTokenReady
    }

    /**
     * The camera writes to the file from FileUtil.getSaveFile, and onActivityResult reads the same
     * path back instead of taking one from the result intent.
     */
    private fun startBankCardCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(code: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(code, resultCode, data)
        // Results that are not OK are dropped for both sources, including TakePhoto's.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (code == requestCode) {
            // 通用卡证扫描的返回结果是存储在这里的，请注意。
            if (data != null) {
                val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                val file = FileUtil.getSaveFile(applicationContext)
                val filePath = file.absolutePath
                // Recognition runs only when the camera reports the bank-card content type.
                if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_BANK_CARD == contentType && !TextUtils.isEmpty(filePath)) {
                    LogUtil.e(filePath)
                    recognizeBankCard9(filePath)
                }
            }
        } else {
            getTakePhoto()?.onActivityResult(code, resultCode, data)
        }
    }

    /**
     * 识别银行卡图片，并把识别出的卡号填入卡号输入框
     *
     * @param filePath
     */
    private fun recognizeBankCard9(filePath: String) {
        //判断文件是否存在
        if (File(filePath).exists()) {
            //默认银行卡识别参数
            val param = BankCardParams()
            // Parameters and dialog are set up only if the image file exists; otherwise the method
            // ends with no dialog and no message.
            param.setImageFile(File(filePath))
            //显示加载dialog
            if (!isFinishing) {
                // The spinner is skipped while the activity is finishing; both callbacks check for
                // null and showing before dismissing, so either case is handled. A new dialog
                // replaces any earlier one held in the field.
                progressDialog = ProgressDialog(this)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.setMessage("")
                progressDialog!!.show()
            }
            // Both callbacks dismiss the spinner first; on success, a non-empty card number
            // replaces the text in mCard, while a null result or empty number leaves the field as
            // it was.
            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    if (result != null && !TextUtils.isEmpty(result.bankCardNumber)) {
                        val bankNumber = result.bankCardNumber
                        val spaceBankNumber = bankNumber.replace("".toRegex(), "")
                        mCard.setText(spaceBankNumber)
                    }

                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    // Error codes 429 and 510 get the recognition-limit message asking for manual
                    // entry; every other code gets the generic toast.
                    if (error.errorCode == 429 || error.errorCode == 510) {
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
        // The received extra is cast without a check, so this activity must be started with a
        // MicroMerchantsInfo under "REPORT_PRODUCT_MICRO_MERCHANT"; otherwise the cast throws, and
        // merchantInfo is needed later by the submit step.
        val serializable = getReceivedBundle()?.getSerializable("REPORT_PRODUCT_MICRO_MERCHANT")
        merchantInfo = serializable as MicroMerchantsInfo
    }

    override fun initView() {
        super.initView()
        setTitleText("小微商户入网")
        // The last saved record is loaded before the form is filled; the token request then runs
        // asynchronously.
        merchantAccount = LitePal.findLast(MicroMerchantAccount::class.java)
        fillAccountInfo()
        initOcr()
    }

    private fun initOcr() {
        //每次页面都需要初始化识别参数
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                // 调用成功，返回AccessToken对象
                result.accessToken
                //设置ocr的token标识
                ocrTokenReady = true
            }

            // On failure only a log is written and the flag stays false, so the OCR button keeps
            // showing the manual-input toast.
            override fun onError(error: OCRError) {
                // 调用失败
                error.printStackTrace()
                LogUtils.log("", error.message)
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun initListeners() {
        super.initListeners()
        mAddress.setOnClickListener(this)
        mOpen.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
        // The action-bar back icon runs onBackPressed, so it also saves the form before closing.
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }

    override fun createPresenter(): AccountPresenter? = AccountPresenter()

    override fun takeSuccess(result: TResult?) {
        // Stores the image's originalPath, or an empty string when the result has none; the
        // presenter reads it back through getTakePhotoPath during the upload.
        takePhotoPath = result?.image?.originalPath ?: ""
        val presenter = getPresenter() as AccountPresenter?
        presenter?.uploadPhoto()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun takeCancel() {
    }

    /**
     * TakePhoto calls this before its operations; WAIT means a permission request is in progress,
     * so the parameters are kept for resuming.
     */
    override fun invoke(param: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    /**
     * Passes the permission outcome to TakePhoto's manager together with the stored parameters, so
     * a pending pick can continue.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Created once, through the invocation handler so that invoke runs for permission checks; the
     * compression settings are applied again on every call, not only at creation.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)
                    .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        //设置压缩 100k,宽高为800
        takePhoto!!.onEnableCompress(CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(), false)
        return takePhoto
    }

    private fun createTempImageUri(): Uri {
        // Every capture gets a new file in a temp folder on external storage, named by the current
        // time in milliseconds; the folder is created on first use.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists())
            file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    /**
     * The event code decides the cast: 1000002 carries the address area and 1000003 the bank
     * branch. mOpen shows the branch name, while bankName keeps the bank itself.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002) {
            val areaEvent = event as AddrAreaEvent
            provinceCode = areaEvent.provinceCode ?: ""
            cityCode = areaEvent.cityCode ?: ""
            countryCode = areaEvent.countryCode ?: ""
            mAddress.text = areaEvent.provinceName + areaEvent.cityName + areaEvent.countryName
        }
        if (event.code == 1000003) {
            val bankBranchEvent = event as BankBranchEvent
            bankCode = bankBranchEvent.bankCode ?: ""
            bankName = bankBranchEvent.bankName ?: ""
            subBankCode = bankBranchEvent.subCode ?: ""
            subBankName = bankBranchEvent.subName ?: ""
            mOpen.text = bankBranchEvent.subName
        }
    }

    /**
     * super is not called, so the activity closes only from the save callback, either after a
     * successful save or through the failure dialog's negative button.
     */
    override fun onBackPressed() {
        saveMicroMerchantAccount()
    }

    /**
     * With no saved record, merchantAccount is null, the text fields get null, and the photo paths
     * fall back to empty strings.
     */
    private fun fillAccountInfo() {
        mName.setText(merchantAccount?.settleName)
        mCard.setText(merchantAccount?.accNum)
        mPhone.setText(merchantAccount?.phoneShow)
        frontPhotoUrl = merchantAccount?.cardPositivePhoto ?: ""
        FrescoUtils.loadImage(frontPhotoUrl, mSdvFaceFront)
        backPhotoUrl = merchantAccount?.cardNegativePhoto ?: ""
        FrescoUtils.loadImage(backPhotoUrl, mSdvFaceBack)
        handHoldPhotoUrl = merchantAccount?.cardHandHoldPhoto ?: ""
        FrescoUtils.loadImage(handHoldPhotoUrl, mSdvBank)
    }

    private fun saveMicroMerchantAccount() {
        super.showLoading()
        // A new record is built on each save; initView later reads it back with findLast. On
        // failure, a dialog offers to finish or to retry, and retry calls this method again.
        val account = MicroMerchantAccount()
        account.settleName = getAccountName()
        account.accNum = getCardNumber()
        account.phoneShow = getPhone()
        account.cardPositivePhoto = frontPhotoUrl
        account.cardNegativePhoto = backPhotoUrl
        account.cardHandHoldPhoto = handHoldPhotoUrl
        account.saveOrUpdateAsync().listen(object : SaveCallback {
            override fun onFinish(success: Boolean) {
                when (success) {
                    true -> {
                        super@AccountActivity.hideLoading()
                        finish()
                    }
                    false -> {
                        super@AccountActivity.hideLoading()
                        CommonDialogFragment.CommonDialogBuilder()
                                .setTitle("数据保存本地失败!")
                                .setMessage("")
                                .setNegativeButton("", { finish() })
                                .setPositiveButton("", { saveMicroMerchantAccount() })
                                .setCancelable(true)
                                .build()
                                .show(supportFragmentManager, "test")
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the OCR instance, since the token is initialised again on each page in initOcr.
        OCR.getInstance(this)?.release()
    }
}
