/*
 * Lets the user change the settlement bank card bound to an account: it fills the form from bundle
 * data, collects area, bank, phone and verify code, and attaches photos of both card sides.
 * Picking area or bank opens other screens whose results arrive as events in onEvent, while photos
 * come from TakePhoto or from the Baidu OCR camera. Every photo is sent to the presenter for
 * upload, and the returned server path is stored per side. The presenter reads all form state back
 * through the View getters when sending codes, uploading or submitting. A shared TimeTaskEvent
 * drives the 60-second resend countdown.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.changeCard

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
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.payment.card.QueryOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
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
import com.zaldadex.jiafutong.view.mine.activity.userInfo.UserInfoActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.mine_activity_change_card.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class ChangeCardActivity : BackBaseActivity(),
    ChoiceDialog.ChooseItemListener, ChangeCardContract.View  {




    /**
     * Started by both the send-code and modify-bind-card success callbacks, and nulled in
     * onDestroy.
     */
    private var countTimer: CountTimeUtils?=null
    /**
     * Configured in initData, then replaced by each incoming tick in onEvent; the start calls use
     * !! on it, so initData must run before a code can be sent.
     */
    private var timeTaskEvent: TimeTaskEvent?=null


    /**
     * Empty until the OCR button is tapped, then "1", even when the token check that follows
     * fails.
     */
    override fun getOcrMode(): String? {
        return ocrMode
    }

    /**
     * Starts as "2", becomes "0" when a card number is recognised and "1" on an empty number or an
     * SDK error; submitOcrInfo reads it through this getter.
     */
    override fun getOcrStatus(): String? {
        return ocrStatus
    }

    override fun onSaveOcrResultSuccess(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("saveOcrResultSuccess:", it.msg.toString())
    }

    override fun onSaveOcrResultFail(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(it.msg)
    }


    override fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {
        showToast(it.msg)
        // Leaves this screen through finishWithResult, which posts 1000009 as the CashAccountEvent
        // code.
        finishWithResult(1000009)
    }

    override fun onUpdateAccountFail(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {
        showToast(it.msg)
    }

    override fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo) {
        // cardSide picks which server path is stored; a null or any other value matches no branch,
        // so the upload is ignored. The preview uses the local imagePath, which takeSuccess or the
        // OCR path set just before uploading.
        when (cardSide) {
            "银行卡正面" -> {
                frontImagePath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mFrontOfBankCardIm)
            }
            "银行卡反面" -> {
                reverseImagePath = it.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!,mReverseBankCardIm)
            }
        }
    }

    override fun onUploadPicFail(it: UploadPicResponse.UploadPicInfo) {
        showToast(it.msg)
    }

    /**
     * Kept only when the permission check returns WAIT, so onRequestPermissionsResult can resume
     * the pending pick or capture.
     */
    private var invokeParam: InvokeParam?=null
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the most recent photo, read by the presenter through getImagePathValue when it
     * uploads.
     */
    private var imagePath: String?=null

    /**
     * Goes through getTakePhoto so the compression config is applied before picking.
     */
    override fun pickFromGallery(){
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createCaptureUri())
    }


    /**
     * Passes the grant result and the stored invokeParam to the TakePhoto permission manager,
     * which continues or drops the waiting call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * 获取TakePhoto实例
     */
    private fun getTakePhoto(): TakePhoto? {
        // Created once and wrapped by TakePhotoInvocationHandler, with this as the listener whose
        // invoke method checks permissions before each TakePhoto call.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this) as TakePhoto) as TakePhoto
        }
        // Reapplied on every call: photos are compressed to at most 100 * 1024 = 102400 bytes and
        // 800 pixels.
        val config = CompressConfig.Builder()
            .setMaxSize(100 * 1024)
            .setMaxPixel(800)
            .create()
        takePhoto!!.onEnableCompress(config, false)
        return takePhoto
    }

    private fun createCaptureUri(): Uri {
        // Named by the current time in milliseconds, so each capture gets its own file under
        // /temp/ on external storage.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        // Creates the temp folder first so the camera has somewhere to write.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs()
        return Uri.fromFile(file)
    }

    override fun takeSuccess(result: TResult?) {
        // A result without a path stores "", and the upload is still started.
        imagePath = result?.image?.originalPath?:""
        (getPresenter() as ChangeCardPresenter?)?.uploadBankCardPhoto()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }


    /**
     * Called through the TakePhotoInvocationHandler proxy before each TakePhoto action; only a
     * WAIT outcome keeps the param for later.
     */
    override fun invoke(param: InvokeParam?): PermissionManager.TPermissionType {

        val permissionType = PermissionManager.checkPermission(TContextWrap.of(this), param!!.getMethod())
        if (PermissionManager.TPermissionType.WAIT == permissionType) {
            invokeParam = param
        }
        return permissionType
    }

    /**
     * Area text is shown as province and city with a space between them, whereas onEvent joins
     * names without one. The photo section is hidden only when both images are blank.
     */
    override fun onBindCardDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
         mName.setText(it.name)
        mID.setText(it.certNbr)
        mAccountNo.setText(it.accountNo)
        mAreaTV.text = "${it.provinceName} ${it.cityName}"
        mBankTV.text = it.openBankName
        mPhone.setText(it.reservedMobile)
        if (it.bankImg.isNullOrBlank() && it.bankImgBack.isNullOrBlank()) mBankCardPhoto.visibility=View.GONE
    }

    override fun onBindCardDetailFail(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showToast(it.msg)
    }

    override fun onModifyBindCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        // Starts the same 60-second countdown as onSendCodeSuccess.
        countTimer?.start(TimeUnit.SECONDS.toSeconds(60), timeTaskEvent!!, null)
    }

    override fun onModifyBindCardFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showToast(it.msg)
    }

    /**
     * Server paths from onUploadPicSuccess; each stays "" until that side's upload succeeds.
     */
    override fun getBankImg(): String? {
        return frontImagePath
    }

    override fun getBankImgBack(): String? {
        return reverseImagePath
    }

    override fun getPhotoTypeValue(): String? {
        return photoType
    }

    override fun getImagePathValue(): String? {
        return imagePath
    }

    override fun getBankNameValue(): String? {
        return bankName
    }

    override fun getBankCodeValue(): String? {
        return bankCode
    }

    override fun getSubNameValue(): String? {
        return subName
    }

    override fun getSubCodeValue(): String? {
        return subCode
    }

    /**
     * These getters read the live field text at the moment the presenter calls them.
     */
    override fun getVerifyCode(): String {
        return mCode.text.toString()
    }

    override fun getAccountNo(): String {
        return mAccountNo.text.toString()
    }

    /**
     * Stays "" until showRealNameInfo, fillCardBagInfo or an area event sets it.
     */
    override fun getProvinceCode(): String {
        return provinceCode
    }

    override fun getCityCode(): String {
        return cityCode
    }

    override fun getAreaCode(): String? {
        return areaCode
    }

    override fun getReservedMobile(): String {
        return mPhone.text.toString()
    }

    override fun getUserName(): String {
        return mName.text.toString()
    }

    override fun getCertNo(): String {
        return mID.text.toString()
    }

    override fun getAreaText(): String {
        return mAreaTV.text.toString()
    }

    override fun getBankText(): String? {
        return mBankTV.text.toString()
    }

    override fun onSendCodeSuccess(it: VerifyCodeInfo) {
        showToast("验证码发送" + it.msg)
        // TimeUnit.SECONDS.toSeconds(60) is simply 60. Each tick comes back through onEvent
        // with code 1000004.
        countTimer?.start(TimeUnit.SECONDS.toSeconds(60),timeTaskEvent!!,null)
    }

    override fun onSendCodeFail(it: VerifyCodeInfo) {
        showToast(it.msg)
    }

    /**
     * Codes and names here come from the bundle data or from the selection events in onEvent, and
     * the presenter reads them on submit.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var areaCode = ""
    private var bankCode = ""
    private var subCode = ""
    private var bankName=""
    private var subName=""
    /**
     * Either "frontOfBankCardPhoto" or "reverseBankCardPhoto", set together with cardSide before
     * each photo is taken.
     */
    private var photoType=""
    private var frontImagePath=""
    private var reverseImagePath=""
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                // Passes whether the photo section is shown, so the presenter knows if card photos
                // belong in the request.
                if (mBankCardPhoto.visibility==View.VISIBLE){
                    (getPresenter() as ChangeCardPresenter?)?.submitCardChange( true)
                }else{
                    (getPresenter() as ChangeCardPresenter?)?.submitCardChange( false)
                }
            }
            R.id.mSendCode->(getPresenter() as ChangeCardPresenter?)?.sendVerifyCode()
            // The bank choice depends on the area, so the bank text is cleared whenever the area
            // is picked again; "-1" is the code passed to the area picker.
            R.id.mAreaLL -> {
                mAreaTV.text=""
                mBankTV.text=""
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mAreaSelect -> {
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
                mBankTV.text=""
            }
            R.id.mBankLL -> {
                // A bank can be listed only after an area is chosen, since the bank picker gets
                // cityCode as its "code".
                if (provinceCode.isBlank()) {
                    showToast("请选择省市区")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }
            // Both card sides open the same ChoiceDialog, and cardSide tells onUploadPicSuccess
            // where the result belongs.
            R.id.mFrontOfBankCardLayout -> {
                cardSide = "银行卡正面"
                photoType = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mReverseBankCardLayout -> {
                cardSide = "银行卡反面"
                photoType = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "0", this)
            }
            R.id.mBankCardOCR -> {
                // The mode is recorded before the token check, so a refused attempt still reports
                // "1".
                ocrMode = "1"
                if (!checkOcrReady()) return
                // The camera opens only when both permissions are granted; a denial does nothing.
                RxPermissions(this)
                    .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(Consumer<Boolean> { granted -> if (granted) launchOcrCamera() })
            }
        }
    }

    /* ================================ 百度OCR银行卡识别 ================================ */

    private var tokenReady = false
    private var progressDialog: android.app.ProgressDialog? = null
    private var ocrMode = ""
    private var ocrStatus = "2"

    /**
     * Shows a toast asking for manual entry while the token from initOcr has not arrived.
     */
    private fun checkOcrReady(): Boolean {
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    /**
     * The output path from FileUtil.getSaveFile is computed again in onActivityResult, so both
     * places must use the same call. contentType "bankCard" is checked there too.
     */
    private fun launchOcrCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        val fileUtil = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", fileUtil.absolutePath)
        intent.putExtra("contentType", "bankCard")
        startActivityForResult(intent, requestCode)
    }

    /**
     * A missing file returns silently: no dialog appears and no OCR status is reported.
     */
    private fun recognizeBankCard4(path: String) {
        val file = File(path)
        if (!file.exists()) return
        val param = BankCardParams()
        param.setImageFile(file)
        // Shows the dialog only while the activity is not finishing.
        if (!isFinishing) {
            progressDialog = android.app.ProgressDialog(this)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage("正在识别")
            progressDialog?.show()
        }
        OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
            override fun onResult(result: BankCardResult?) {
                // Both callbacks dismiss the dialog before doing anything else.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // A null result only closes the dialog: no status is reported and no toast is
                // shown.
                if (null != result) {
                    if (!TextUtils.isEmpty(result.getBankCardNumber())) {
                        // Removes all whitespace, e.g. "6222 0000 1111" becomes "622200001111".
                        val cardNo = result.getBankCardNumber().replace("\\s".toRegex(), "")
                        mAccountNo.setText(cardNo)
                        ocrStatus = "0"
                        (getPresenter() as ChangeCardPresenter?)?.submitOcrInfo()
                        // The OCR image doubles as the front photo, so its upload lands in the
                        // front branch of onUploadPicSuccess.
                        cardSide = "银行卡正面"
                        photoType = "frontOfBankCardPhoto"
                        imagePath = path
                        (getPresenter() as ChangeCardPresenter?)?.uploadBankCardPhoto()
                    } else {
                        ocrStatus = "1"
                        (getPresenter() as ChangeCardPresenter?)?.submitOcrInfo()
                        showToast("识别失败，请重新尝试")
                    }
                }
            }

            override fun onError(error: OCRError) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                ocrStatus = "1"
                (getPresenter() as ChangeCardPresenter?)?.submitOcrInfo()
                LogUtil.e("onError: " + error.getErrorCode())
                LogUtil.e("onError: " + error.getMessage())
                // Error codes 429 and 510 show a message asking for manual entry; all other errors
                // show the retry message.
                if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                    showToast("识别次数限制，请手动录入")
                } else {
                    showToast("识别失败，请重新尝试")
                }
            }
        })
    }

    /**
     * Marks the OCR camera's result; any other request code goes to TakePhoto. The
     * onActivityResult parameter of the same name shadows it, hence this.requestCode.
     */
    private val requestCode = 102

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results go anywhere, including those handed to TakePhoto.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data != null) {
                    val contentType = data.getStringExtra("contentType")
                    // The image path is recomputed from FileUtil, not read from the returned
                    // intent.
                    val fileUtil = FileUtil.getSaveFile(applicationContext)
                    val filePath = fileUtil.absolutePath
                    if (!TextUtils.isEmpty(contentType)
                        && "bankCard" == contentType
                        && !TextUtils.isEmpty(filePath)
                    ) {
                        LogUtil.e("onActivityResult_filePath", filePath)
                        recognizeBankCard4(filePath)
                    }
                }
            } else {
                this.getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener(this)
        mSendCode.setOnClickListener(this)
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
    }

    /**
     * Registers the countdown event and timer, fills the form from one of two bundle shapes, then
     * starts fetching the OCR token.
     */
    override fun initData() {
        super.initData()
        setTitleText("变更结算卡")
        timeTaskEvent=TimeTaskEvent()
        // Code 1000004 matches the countdown branch in onEvent. The type "pwd_reset_type"
        // filters the ticks there and is the key cancelled in onDestroy.
        timeTaskEvent?.code=1000004
        timeTaskEvent?.type= "pwd_reset_type"
        countTimer = CountTimeUtils()
        val changeCardType=getReceivedBundle()?.getString("CHANGE_CARD_TYPE")
        // Visible by default; only showRealNameInfo can hide it.
        mBankCardPhoto.visibility=View.VISIBLE
        if (changeCardType=="0"){
            // With type "0" the bundle must hold USER_REAL_NAME_INFO of this type; otherwise it
            // must hold CARD_BAG_CLICK_INFO, or the cast throws.
            realNameItem= getReceivedBundle()?.getSerializable("USER_REAL_NAME_INFO") as CompanyAccountRealNameResponse.CompanyAccountRealNameItem
            showRealNameInfo()
        }else{
            fillCardBagInfo(getReceivedBundle()?.getSerializable("CARD_BAG_CLICK_INFO") as QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo)
        }
        // The token arrives asynchronously, so checkOcrReady refuses OCR until the callback below
        // sets tokenReady.
        initOcr()
    }

    private fun initOcr() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                LogUtil.e("token：received")
                tokenReady = true
            }
            // On failure tokenReady stays false, so every OCR tap shows the manual-entry toast.
            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }
    private var realNameItem:CompanyAccountRealNameResponse.CompanyAccountRealNameItem?=null
    /**
     * Set by the photo layout clicks and by OCR success, then read in onUploadPicSuccess.
     */
    private var cardSide:String?=null

    /**
     * Copies area and bank codes so the form can be submitted without picking them again; the
     * photo section is hidden when the record has no card images.
     */
    fun showRealNameInfo() {
        mName.setText(realNameItem?.realName)
        mID.setText(realNameItem?.certNo)
        provinceCode=realNameItem?.openProvince.toString()
        cityCode=realNameItem?.openCity.toString()
        areaCode=realNameItem?.area.toString()
        bankCode=realNameItem?.bankCode.toString()
        subCode=realNameItem?.subCode.toString()
        bankName=realNameItem?.bankName.toString()
        subName=realNameItem?.subName.toString()
        if (realNameItem?.bankImg.isNullOrBlank()&&realNameItem?.bankImgBack.isNullOrBlank())
            mBankCardPhoto.visibility=View.GONE
        else
            mBankCardPhoto.visibility=View.VISIBLE


    }

    /**
     * Sets area codes and account fields but leaves the bank fields "", so the user must choose a
     * bank through the picker.
     */
    fun fillCardBagInfo(cardBagClickInfo: QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardItemInfo) {
        provinceCode=cardBagClickInfo.openProvince.toString()
        cityCode=cardBagClickInfo.openCity.toString()
        areaCode=cardBagClickInfo.area.toString()
        mName.setText(cardBagClickInfo.accountName)
        mID.setText(cardBagClickInfo.certNumber)
        mAccountNo.setText(cardBagClickInfo.cardNumber)
    }

    override fun createPresenter(): ChangeCardPresenter? {
        return ChangeCardPresenter()
    }

    /**
     * Cancels the countdown task under the same type key that initData set, and releases the OCR
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountTimeUtils.cancelTask("pwd_reset_type")
        if (countTimer!=null) countTimer=null
        OCR.getInstance(this)?.release()
    }

    /**
     * Dispatches on event code. 1000002 is area: names are joined with no separator, e.g.
     * "A"+"B"+"C" becomes "ABC". 1000003 is bank: the branch name is shown.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode=event.provinceCode ?: ""
            cityCode=event.cityCode ?: ""
            areaCode=event.countryCode ?: ""
            mAreaTV.text = event.provinceName+event.cityName+event.countryName
        }
        if (event.code == 1000003) {
            event as BankBranchEvent
            bankCode=event.bankCode?:""
            bankName=event.bankName?:""
            subCode=event.subCode?:""
            subName=event.subName?:""
            mBankTV.text=event.subName
        }
        // For a tick with count 42 the button shows "42s" and is disabled; at 0 it shows the retry
        // text and is enabled again.
        if (event.code==1000004){
            timeTaskEvent= event as TimeTaskEvent
            timeTaskEvent!!.let {
                if ("pwd_reset_type"==it.type){
                    if(it.count.toInt() == 0){
                        mSendCode.text = "重新获取"
                        mSendCode.isEnabled = true
                    }else{
                        mSendCode.isEnabled = false
                        mSendCode.text = "${it.count}s"
                    }
                }
            }

        }
    }


    /**
     * 通知结算账户刷新，关闭用户信息页并打开绑卡结果页
     */
    private fun finishWithResult(type: Int) {
        // The posted event carries the given code and refresh=true. The user info screen is then
        // closed and the result page opened with BIND_CHARD_RESULT_TYPE "0" before this activity
        // finishes.
        val myEvent = CashAccountEvent()
        myEvent.code=type
        myEvent.refresh=true
        postEvent(myEvent)
        AppManager.finishActivity(UserInfoActivity::class.java)
        getBundle()?.putString("BIND_CHARD_RESULT_TYPE", "0")
        NavigationManager.openBindYhcResult(this, getBundle())
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_change_card
    }

    /**
     * Cancelled picks or captures are ignored, and the previous photo state stays.
     */
    override fun takeCancel() {
    }

    fun useEventBus(): Boolean {
        return true
    }


}
