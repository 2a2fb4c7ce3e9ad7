/*
 * Runs the screen for changing a withdrawal card and feeds XModifyCardPresenter, which reads the
 * form through the View getters and reports back through the paired success and fail callbacks.
 * Typing a card number, scanning one with OCR, or entering one in the amount dialog leads to an
 * open-status query. That query decides whether the phone and code rows show and which confirm
 * path runs. Area, branch and countdown updates arrive as events in onEvent. Photos go through
 * TakePhoto, and scans go through the OCR SDK camera, which works only after the token request
 * started in initData succeeds. A successful modify or update opens the returned URL in a web
 * view, posts a refresh event and closes this screen.
 */
package com.zaldadex.jiafutong.view.mine.activity.xbind.modify

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window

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
import com.zaldadex.jiafutong.dialog.InputAmountDialog
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.StringUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_xbind_modify_card.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class XModifyCardActivity : BackBaseActivity(),
        ChoiceDialog.ChooseItemListener,
        InputAmountDialog.InputAmountListener,
        XModifyCardContract.View {


    /**
     * Created in initData. start(60, ...) counts down from 60, and each tick comes back to onEvent
     * as a TimeTaskEvent with code 1000004.
     */
    private var countTimeUtils: CountTimeUtils? = null
    /**
     * Starts as the countdown template (code 1000004, type "pwd_reset_type") and is replaced by
     * every tick event. The sends dereference it with !!, so initData must run before any code
     * request.
     */
    private var timeTaskEvent: TimeTaskEvent? = null

    /**
     * Set only by onOpenStatusSuccess ("1" makes it true, "0" makes it false). It is false until
     * the first status arrives, and it picks the confirm path in onMultiClick.
     */
    private var smsEnabled: Boolean = false

    /**
     * Becomes true only when the token callback succeeds and is never reset, so OCR stays blocked
     * if the token request fails.
     */
    private var ocrTokenReady: Boolean = false
    /**
     * A new dialog is built for each recognition, and both OCR callbacks dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set to 1 for 男 and 2 for 女 by ID recognition, and it keeps its old value for any other
     * gender text.
     */
    private var ocrGender = 0
    /**
     * The raw name and certificate number from the detail query. They are kept unmasked for
     * submission, while the fields show formatted versions.
     */
    private var accountName: String? = null
    private var certNbr: String? = null
    /**
     * Filled from the area event. A blank provinceCode blocks the branch picker, and cityCode is
     * passed to it.
     */
    private var provinceCode: String = ""
    private var cityCode: String = ""
    private var countryCode: String = ""
    private var bankCode: String = ""
    private var bankName: String = ""
    private var subBankCode: String = ""
    private var subBankName: String = ""
    /**
     * Hold the paths returned by the server after upload, not the local photo paths.
     */
    private var bankCardFrontPath: String = ""
    private var bankCardBackPath: String = ""
    /**
     * Set from the SMS response. A blank transId keeps the previous value, which is "" at first.
     */
    private var transId: String = ""
    /**
     * Results with these two codes are parsed here, and every other result is forwarded to
     * TakePhoto.
     */
    private val idCardFrontRequestCode: Int = 101
    private val bankCardRequestCode: Int = 102

    /**
     * Set to "1" only for the bank-card scan. The ID scan leaves it unchanged.
     */
    private var ocrType: String = ""
    /**
     * "2" means no scan has been made. It becomes "0" when a bank-card scan yields a number and
     * "1" when the scan is empty or fails, and the presenter reads it through getBindTypeValue.
     */
    private var bindType: String = "2"

    // 卡号输入停止后延时查询开通状态
    var handler: Handler = object : Handler() {
        // afterTextChanged posts message 1 with a 2000 ms delay, and each text change removes it
        // first. The query therefore fires once, 2 s after the last keystroke, when the number has
        // at least 16 characters.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                (getPresenter() as XModifyCardPresenter?)?.queryOpenStatus()
            }
        }
    }


    /**
     * These getters answer the presenter through the contract. Each one returns current state at
     * call time.
     */
    override fun getOcrType(): String? {
        return ocrType
    }

    override fun getBindTypeValue(): String? {
        return bindType
    }

    /**
     * Only logs the message. Nothing on screen changes after a saved scan result.
     */
    override fun onSaveOcrResult(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("saveOcrResultSuccess:", it?.msg.toString())

    }

    override fun onSaveOcrResultFail(it: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(it?.msg)
    }


    /**
     * Starts the 60 s resend countdown and enables confirm with the active background, so confirm
     * becomes usable once a code has been sent.
     */
    override fun onSendCodeSuccess(it: VerifyCodeInfo) {

        showToast(it?.msg)
        countTimeUtils?.start(60, timeTaskEvent!!, null)

        mConfirm.isEnabled = true
        mConfirm.setBackgroundResource(R.drawable.res_textview_bg_color_selector)

    }

    override fun onSendCodeFail(it: VerifyCodeInfo) {
        showToast(it?.msg)

    }


    /**
     * Writes the source, an empty title and the returned URL into the shared bundle, then opens
     * the web view. notifyCashAccountChanged then posts the refresh and finishes this screen.
     */
    override fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {

        getBundle()?.putString("View_Source", "change")
        getBundle()?.putString("web_title", "")
        getBundle()?.putString("web_url", it?.url)
        NavigationManager.openWebView(this@XModifyCardActivity, getBundle())

        notifyCashAccountChanged(1000009)
    }

    override fun onUpdateAccountFail(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {
        showToast(it?.msg)
    }


    /**
     * Stores the server path in the matching slot but previews the local photoPath. A side value
     * other than the two labels changes nothing.
     */
    override fun onUploadPicSuccess(it: UploadPicResponse.UploadPicInfo) {
        // The slot is the side that was selected when the photo was picked.
        when (uploadSide) {
            "银行卡正面" -> {
                bankCardFrontPath = it?.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath ?: "", mSdvBank)
            }
            "银行卡背面" -> {
                bankCardBackPath = it?.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath ?: "", mSdvBankBack)
            }
        }

    }

    override fun onUploadPicFail(it: UploadPicResponse.UploadPicInfo) {
        showToast(it?.msg)
    }

    override fun onOpenStatusSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {

        // INVISIBLE hides the phone and code rows but keeps their layout space. A status other
        // than "0" or "1" leaves both the rows and smsEnabled as they were.
        if (it?.openStatus.equals("0")) {
            mPhoneLL.visibility = View.INVISIBLE
            mCodeLL.visibility = View.INVISIBLE
            smsEnabled = false
        }
        if (it?.openStatus.equals("1")) {
            mPhoneLL.visibility = View.VISIBLE
            mCodeLL.visibility = View.VISIBLE
            smsEnabled = true
        }

    }

    override fun onOpenStatusFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {

        // Shows both rows but leaves smsEnabled unchanged, so confirm still follows the last known
        // status, which is false at start.
        mPhoneLL.visibility = View.VISIBLE
        mCodeLL.visibility = View.VISIBLE
        showToast(it?.msg)
    }

    /**
     * Follows the same path as onUpdateAccountSuccess: it opens the result URL, posts refresh code
     * 1000009 and finishes.
     */
    override fun onModifyCardSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        getBundle()?.putString("View_Source", "change")
        getBundle()?.putString("web_title", "")
        getBundle()?.putString("web_url", it?.url)
        NavigationManager.openWebView(this@XModifyCardActivity, getBundle())

        notifyCashAccountChanged(1000009)
    }

    override fun onModifyCardFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showToast(it?.msg)
    }

    /**
     * Restarts the 60 s countdown. The transId saved here is what confirmModifyWithCode can later
     * read through getTransId.
     */
    override fun onSendSmsSuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showToast(it?.msg)
        if (countTimeUtils != null) countTimeUtils?.start(60, timeTaskEvent!!, null)

        val transId = it?.transId
        if (transId.isNullOrBlank()) {
            showToast("transId为空")
        } else {
            this.transId = transId
        }
    }

    override fun onSendSmsFail(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showToast(it?.msg)
    }

    /**
     * The form shows masked text from StringUtils, while the raw values stay in the fields. An end
     * date of "00000000" is shown as 长期 (long-term), and any other value is shown as is.
     */
    override fun onQueryDetailSuccess(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        accountName = it?.name
        certNbr = it?.certNbr
        mName.setText(StringUtils.formatName(it?.name))
        mID.setText(StringUtils.formatCertNo(it?.certNbr))
        mStartTime.text = it?.certStime
        if (it?.certEtime == "00000000") {
            mEndTime.text = "长期"
        } else {
            mEndTime.text = it?.certEtime
        }
    }

    override fun onQueryDetailFail(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showToast(it?.msg)
    }


    override fun getTransId(): String? {
        return transId
    }

    override fun getBankCardFrontPath(): String? {
        return bankCardFrontPath
    }

    override fun getBankCardBackPath(): String? {
        return bankCardBackPath
    }

    /**
     * Declared nullable by the contract but always returns a value.
     */
    override fun isSmsEnabled(): Boolean? {
        return smsEnabled
    }

    override fun getBankName(): String? {
        return bankName
    }

    override fun getBankCode(): String? {
        return bankCode
    }

    override fun getSubBankCode(): String? {
        return subBankCode
    }

    override fun getSubBankName(): String? {
        return subBankName
    }

    /**
     * These read the live view text at call time. Nothing is cached.
     */
    override fun getSmsCode(): String {
        return mCode.text.toString()
    }

    override fun getAccountNo(): String {
        return mAccountNo.text.toString()
    }

    override fun getProvinceCode(): String {
        return provinceCode
    }

    override fun getCityCode(): String {
        return cityCode
    }

    override fun getCountryCode(): String {
        return countryCode
    }

    override fun getAreaText(): String {
        return mAreaTV.text.toString()
    }

    override fun getBankText(): String {
        return mBankTV.text.toString()
    }

    override fun getPhone(): String {
        return mPhone.text.toString()
    }

    /**
     * Return "" until the detail query has filled the values.
     */
    override fun getAccountName(): String {
        return accountName ?: ""
    }

    override fun getCertNbr(): String {
        return certNbr ?: ""
    }

    override fun getPhotoPath(): String? {
        return photoPath
    }

    override fun getBankCardSide(): String? {
        return bankCardSide
    }

    /**
     * Results come back through takeSuccess, takeFail or takeCancel.
     */
    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        // The camera writes to a new temp file from createTempUri.
        getTakePhoto()?.onPickFromCapture(createTempUri())
    }



    private var takePhoto: TakePhoto? = null
    private var photoPath: String? = null
    /**
     * bankCardSide is the side chosen by the last upload tap. uploadSide is that side copied when
     * a photo succeeds, so tapping the other button while an upload is in flight does not change
     * where the result lands.
     */
    private var bankCardSide: String? = null
    private var uploadSide: String? = null


    /**
     * Holds the request TakePhoto was making when permission was still pending, so it can be
     * resumed in onRequestPermissionsResult.
     */
    private var pendingInvokeParam: InvokeParam? = null

    override fun takeFail(result: TResult?, s: String?) {
        showToast(s)
    }

    override fun takeCancel() {

    }

    /**
     * A missing path becomes "". The side is copied before uploadPic, and the presenter can read
     * the photo through getPhotoPath.
     */
    override fun takeSuccess(result: TResult?) {
        photoPath = result?.image?.originalPath ?: ""
        uploadSide = bankCardSide
        (getPresenter() as XModifyCardPresenter?)?.uploadPic()
    }

    /**
     * TakePhoto's permission hook. A WAIT result means a system prompt is open, so the request is
     * kept until the answer arrives.
     */
    override fun invoke(h: InvokeParam?): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission( TContextWrap.of(this), h!!.method)
        if(PermissionManager.TPermissionType.WAIT == type){
            this.pendingInvokeParam = h
        }
        return type
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the answer and the saved request back to TakePhoto, which continues or reports the
        // outcome through this listener.
        PermissionManager.handlePermissionsResult(this, type, pendingInvokeParam, this)

    }

    /**
     * The proxied instance is built once with this activity as its listener. The compression
     * limits are applied on every call: at most 100 * 1024 = 102400 bytes and 800 px.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        val method = CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .create()
        takePhoto!!.onEnableCompress(method, false)
        return takePhoto
    }


    /**
     * The millisecond timestamp gives each capture its own file under external storage /temp, and
     * the folder is created if it is missing.
     */
    private fun createTempUri(): Uri {
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        return Uri.fromFile(file)
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mConfirm -> {
                // With SMS enabled, confirm goes through the code path. Otherwise it submits
                // directly with false.
                if (smsEnabled) {
                    (getPresenter() as XModifyCardPresenter?)?.confirmModifyWithCode()
                } else {
                    (getPresenter() as XModifyCardPresenter?)?.submitModify(smsEnabled)
                }
            }
            // The send button calls the same submitModify but with true, which the confirm button
            // never passes.
            R.id.mSend -> (getPresenter() as XModifyCardPresenter?)?.submitModify(true)
            R.id.mAreaLL -> {
                // "-1" is the code sent to the area picker. The branch label is cleared because a
                // branch belongs to a city, but the stored bank codes stay until a new branch
                // event arrives.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
                mBankTV.text = ""
            }
            R.id.mBankLL -> {
                if (provinceCode.isBlank()) {
                    showToast("请先选择省市区")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }

            R.id.mUploadBank -> {
                // The side label is recorded before the choice dialog opens, so the photo picked
                // next is filed under this side.
                bankCardSide = "银行卡正面"
                ChoiceDialog.show(this, "0", this)
            }

            R.id.mUploadBankBack -> {
                bankCardSide = "银行卡背面"
                ChoiceDialog.show(this, "0", this)

            }
            //银行卡OCR
            R.id.mBankCardOCR -> {
                // Set before the readiness check, so it stays "1" even when OCR is not ready.
                ocrType = "1"

                if (!checkOcrReady()) return
                // The camera opens only when the request emits true, that is, when both camera and
                // storage permissions are granted.
                RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(object : Consumer<Boolean> {

                            @Throws(Exception::class)
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) startCameraActivity(1)
                            }

                        })
            }
            //身份证OCR
            R.id.mIDOCR -> {
                if (!checkOcrReady()) return

                RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(object : Consumer<Boolean> {

                            @Throws(Exception::class)
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) startCameraActivity(0)
                            }

                        })
            }
            else -> {
            }
        }
    }


    /**
     * When the token is missing, this logs, tells the user to type the data by hand and returns
     * false.
     */
    private fun checkOcrReady(): Boolean {
        if (!ocrTokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }

        return ocrTokenReady
    }

    /**
     * 0 scans the front of an ID card, and any other value scans a bank card. The output file
     * comes from FileUtil.getSaveFile, and onActivityResult reads the same path back.
     */
    private fun startCameraActivity(i: Int) {

        val intent = Intent(this@XModifyCardActivity, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, file.absolutePath)
        if (i == 0) {
            //身份证
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
            startActivityForResult(intent, idCardFrontRequestCode)
        } else {
            //银行卡
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD)
            startActivityForResult(intent, bankCardRequestCode)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so cancelled or failed returns, including TakePhoto's, are
        // dropped here.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == idCardFrontRequestCode) {
                if (null != data) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    // The path is rebuilt from FileUtil instead of read from the intent, so it
                    // matches only if getSaveFile returns the same file as in startCameraActivity.
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType && !TextUtils.isEmpty(filePath)) {
                        LogUtil.e(filePath)
                        recognizeIdCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath)
                    }
                }
            } else if (requestCode == bankCardRequestCode) {
                if (null != data) {
                    val contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && CameraActivity.CONTENT_TYPE_BANK_CARD == contentType && !TextUtils.isEmpty(filePath)) {
                        LogUtil.e(filePath)
                        recognizeBankCard7(filePath)
                    }
                }
            } else {
                getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
            }

        }

    }

    /**
     * Fills the name and ID-number fields and ocrGender from the front of an ID card. The spinner
     * is shown only while the activity is not finishing.
     */
    private fun recognizeIdCard(cardType: String, filePath: String) {
        if (!ocrTokenReady) {
            showToast("识别失败，请检查图片质量！")
            return
        }
        val file = File(filePath)
        if (!isFinishing()) {
            progressDialog = ProgressDialog(this)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage("正在识别")
            progressDialog?.show()

        }


        val param = IDCardParams()
        param.setImageFile(file)
        // 设置身份证正反面
        param.idCardSide = cardType
        // 设置方向检测
        param.detectDirection = true
        // 设置图像压缩质量0-100
        param.imageQuality = 40

        // Both callbacks first dismiss any spinner that is showing, then update the form or show a
        // message.
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(idCardResult: IDCardResult?) {

                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()

                }
                LogUtil.e("tag", idCardResult!!.toString())

                if (idCardResult.getName() != null && !TextUtils.isEmpty(idCardResult.getName().toString())) {
                    mName.setText(idCardResult.getName().toString())
                }
                if (idCardResult.getIdNumber() != null && !TextUtils.isEmpty(idCardResult.getIdNumber().toString())) {
                    mIdentityNumber.setText(idCardResult.getIdNumber().toString())
                }
                if (idCardResult.getGender() != null && !TextUtils.isEmpty(idCardResult.getGender().toString())) {
                    if ("男" == idCardResult.getGender().toString()) {
                        ocrGender = 1
                    } else if ("女" == idCardResult.getGender().toString()) {
                        ocrGender = 2
                    }
                }

            }

            override fun onError(error: OCRError) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                LogUtil.e("onError: " + error.getErrorCode())
                LogUtil.e("onError: " + error.getMessage())
                // Codes 429 and 510 get the recognition-limit message, which asks for manual
                // entry. Any other code gets a generic retry message.
                if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                    showToast("识别次数限制，请手动录入")

                } else {
                    showToast("识别失败，请重新尝试")
                }

            }


        })


    }


    /**
     * Does nothing when the file is missing. Whitespace is stripped, so "6222 0000 1111" becomes
     * "622200001111". Setting mAccountNo also fires the text watcher, so a number of 16 or more
     * characters schedules an open-status query 2 s later.
     */
    private fun recognizeBankCard7(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            val param = BankCardParams()
            param.setImageFile(File(filePath))
            if (!isFinishing()) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setMessage("正在识别")
                progressDialog?.show()

            }
            // Every outcome calls saveOcrResult, with bindType "0" for a number and "1" for an
            // empty result or an error. A null result does neither.
            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()

                    }
                    if (result != null) {

                        if (!TextUtils.isEmpty(result.getBankCardNumber())) {

                            val bankCard = result.getBankCardNumber()
                            val replace = bankCard.replace("\\s".toRegex(), "")
                            mAccountNo.setText(replace)
                            bindType = "0"
                            (getPresenter() as XModifyCardPresenter?)?.saveOcrResult()
                        } else {
                            bindType = "1"
                            (getPresenter() as XModifyCardPresenter?)?.saveOcrResult()
                            showToast("识别失败，请重新尝试")
                        }

                    }

                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    bindType = "1"
                    (getPresenter() as XModifyCardPresenter?)?.saveOcrResult()
                    if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("识别失败，请重新尝试")
                    }
                }

            })

        }
    }


    /**
     * Registers this activity as the click listener for every control that onMultiClick handles.
     */
    public override fun initListeners() {

        super.initListeners()
        mConfirm.setOnClickListener(this)
        mSend.setOnClickListener(this)
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mUploadBankBack.setOnClickListener(this)

        mAccountNo.setOnClickListener(this)

        mAccountNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Cancels any pending query on each change, before afterTextChanged decides
                // whether to schedule a new one.
                handler.removeMessages(1)

            }

            override fun afterTextChanged(p0: Editable?) {
                if (!p0.isNullOrBlank()) {

                    // For example, 15 characters schedule nothing. The 16th schedules a query for
                    // 2000 ms later, unless another edit comes first.
                    if (p0!!.length >= 16) {
                        handler.sendEmptyMessageDelayed(1, 2000)

                    }
                }
            }
        })

        mIDOCR.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
    }

    /**
     * The countdown template is built before anything can send a code. The prefilled account
     * number, the open status and the card detail are loaded before the OCR token is requested.
     */
    public override fun initData() {

        super.initData()
        setTitleText("变更提现卡")
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "pwd_reset_type"
        countTimeUtils = CountTimeUtils()
        mAccountNo.setText(getReceivedBundle()?.getString("ACCOUNTNO"))
        (getPresenter() as XModifyCardPresenter?)?.queryOpenStatus()
        (getPresenter() as XModifyCardPresenter?)?.queryBindCardDetail()

        initOcrToken()
    }

    /**
     * Runs asynchronously. Success sets ocrTokenReady, and failure only logs, so both OCR buttons
     * keep showing the manual-entry message.
     */
    private fun initOcrToken() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                // 调用成功，返回AccessToken对象
                result.getAccessToken()
                ocrTokenReady = true

            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("AK，SK方式获取token失败", error.message)

            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    /**
     * Every getPresenter call in this activity casts to this type.
     */
    override fun createPresenter(): XModifyCardPresenter? {
        return XModifyCardPresenter()
    }


    fun isBackEnabled(): Boolean {
        return true
    }

    /**
     * Cancels the countdown task by the same type string used in initData, drops queued
     * open-status queries so none fire after destroy, and releases the OCR instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountTimeUtils.cancelTask("pwd_reset_type")
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        OCR.getInstance(this)?.release()

    }


    /**
     * Dispatches on the event code, and each cast assumes the code matches its event type. 1000002
     * sets the area codes and shows province, city and county joined together. 1000003 sets the
     * bank and branch.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode ?: ""
            cityCode = event.cityCode ?: ""
            countryCode = event.countryCode ?: ""
            mAreaTV.setText(event.provinceName + event.cityName + event.countryName)
        }
        if (event.code == 1000003) {
            event as BankBranchEvent
            bankCode = event.bankCode ?: ""
            bankName = event.bankName ?: ""
            subBankCode = event.subCode ?: ""
            subBankName = event.subName ?: ""
            mBankTV.setText(event.subName)

        }
        // For countdown ticks of this type, a count of 45 shows "45s" with send disabled. A count
        // of 0 shows 重新获取 (get again) and enables send.
        if (event.code == 1000004) {

            timeTaskEvent = event as TimeTaskEvent
            if ("pwd_reset_type" == timeTaskEvent!!.type) {
                if (timeTaskEvent!!.count.toInt() == 0) {
                    mSend.text = "重新获取"
                    mSend.isEnabled = true
                } else {
                    mSend.isEnabled = false
                    mSend.text = "${timeTaskEvent!!.count}s"
                }
            }

        }
    }


    /**
     * Posts a refresh-flagged event with the given code and finishes. Both callers open the web
     * view first.
     */
    private fun notifyCashAccountChanged(code: Int) {
        val event = CashAccountEvent()
        event.code = code
        event.refresh = true
        postEvent(event)
        finish()
    }


    override fun loadData() {
        super.loadData()

    }

    /**
     * Supplies empty default text to InputAmountDialog.
     */
    override fun getDefaultText(): String {
        return ""
    }

    /**
     * Puts the entered number in the field and queries the open status at once, without the 2 s
     * delay.
     */
    override fun onAmountEntered(account: String) {

        mAccountNo.setText(account)

        (getPresenter() as XModifyCardPresenter?)?.queryOpenStatus()
    }

    /**
     * The synthetic view references used throughout this activity come from this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_xbind_modify_card
    }


}
