/*
 * Runs the real-name card binding screen: the user fills in name, ID number, phone, verification
 * code, account number, area and bank, and the presenter reads them through this activity's
 * getters and reports back through the View callbacks. OCR works in steps: initData requests an
 * access token, and the two OCR buttons check that token and request permissions. They then start
 * CameraActivity with a save-file path, and onActivityResult reads that same file into
 * recognition, which writes the recognized text into the fields. Area and bank choices arrive
 * later as events that fill the stored codes. The code-sending countdown runs through
 * CountTimeUtils and TimeTaskEvent ticks until onDestroy cancels it. On success, an account
 * refresh event chosen by the source page is posted before navigating on.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.card

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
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
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.RealNameAuthResponse
import com.zaldadex.jiafutong.model.data.mine.SprataModifyOfficeBindCardResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerify.IDVerifyActivity
import com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo.IDVerifyMyInfoActivity
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.mine_activity_bind_card.*
import java.io.File

/**
 * 实名绑卡
 */
class BindCardActivity : BackBaseActivity(), BindCardContract.View {

    /**
     * Started after a verification code is sent or from startCountdown; each tick comes back
     * through onEvent, and onDestroy cancels the task by type and clears this reference.
     */
    private var countTimeUtils: CountTimeUtils? = null//定时器
    /**
     * Built in initData with code 1000004 and type "pwd_reset_type" and passed with !! when
     * starting the countdown, so initData must run before any countdown starts; onEvent replaces
     * it with each received tick.
     */
    private var timeTaskEvent: TimeTaskEvent? = null//限时任务
    /**
     * Read from the received bundle; picks the event code that tip and onRealNameAuthSuccess pass
     * to postCashAccountEvent, and unmatched or null values fall back to 1000009.
     */
    private var cashComeSource: String? = null//来源页面，如HOME_FRAGMENT
    /**
     * From the received bundle; after real-name success, true opens electronic account binding and
     * false opens the result page.
     */
    private var electronicAccountAttest: Boolean? = null
    /**
     * Set only in the token success callback; until then checkTokenReady refuses the OCR buttons
     * and recognizeIdCard returns early.
     */
    private var tokenReady:Boolean = false//OCR的token成功获取才能识别

    /**
     * One slot shared by both recognition paths; each run stores a new dialog here, and its
     * callbacks dismiss whichever dialog is stored when they fire.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Filled only by ID card OCR; stays 0 when no recognition ran or the gender text matched
     * neither value.
     */
    private var gender = 0//1-男；2-女
    /**
     * Area codes come from the area picker event (1000002), with null fields stored as empty
     * strings; an empty provinceCode blocks the bank picker.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var countryCode = ""
    /**
     * Bank and branch values come from the bank picker event (1000003), with nulls stored as empty
     * strings, and the presenter reads them through the getters.
     */
    private var bankCode = ""
    private var bankName = ""//银行名称
    private var subCode = ""
    private var subName = ""
    private var cashAccountNo=""

    /**
     * Each camera launch uses one of these so onActivityResult can send the capture to the
     * matching recognition.
     */
    private val requestCodeFront = 101
    private val requestCodeBank = 102

    /**
     * Pre-fills the form only when the loaded name is non-blank, then makes name and ID
     * non-focusable so they can't be edited; the account number stays editable.
     */
    override fun showVerifyResult(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {

        if(!it.name.isNullOrBlank()){
            this.mName.setText(it.name)
            this.mID.setText(it.certNbr)
            this.mAccountNo.setText(it.accountNo)
            this.mName.isFocusable=false
            this.mID.isFocusable=false
        }
    }

    /**
     * Makes name and ID editable again so the user can type them by hand after the detail load
     * failed.
     */
    override fun onBindCardDetailError(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showError(it.msg)
        this.mName.isFocusable=true
        this.mID.isFocusable=true
    }

    override fun onModifySuccess(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
    }

    override fun onModifyFailed(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showError(it.msg)
    }

    /**
     * Starts a 60-second countdown whose ticks reach onEvent, where the send button shows the
     * seconds left.
     */
    override fun startCountdown(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        //开启定时器
        countTimeUtils?.start(60, timeTaskEvent!!, null)
    }

    override fun onModifyError(it: SprataModifyOfficeBindCardResponse.SprataModifyOfficeBindCardInfo) {
        showError(it.msg)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed camera run leaves the form as it was.
        if (resultCode == RESULT_OK) {

            if (requestCode == requestCodeFront) {
                if (data != null) {
                    var contentType = data.getStringExtra("contentType")
                    // The image path is not read from the result intent; it is the same save file
                    // that openCamera passed as outputFilePath, so both must use
                    // FileUtil.getSaveFile. contentType checks that the capture kind matches the
                    // request.
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && "IDCardFront" == contentType && !TextUtils.isEmpty(
                            filePath
                        )
                    ) {

                        LogUtil.e(filePath)
                        recognizeIdCard("front", filePath)
                    }
                }
            } else if (requestCode == requestCodeBank) {
                if (data != null) {
                    var contentType = data.getStringExtra("contentType")
                    val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                    if (!TextUtils.isEmpty(contentType) && "bankCard" == contentType && !TextUtils.isEmpty(
                            filePath
                        )
                    ) {
                        LogUtil.e(filePath)
                        recognizeBankCard(filePath)
                    }
                }

            }
        }


    }

    /**
     * Recognizes one side of an ID card and fills name, ID number and gender. Without a token it
     * shows an error and stops. The progress dialog is shown only if the activity isn't finishing,
     * and both callbacks dismiss it before handling the outcome.
     */
    private fun recognizeIdCard(side: String, filePath: String) {
        if(!tokenReady){
            showError("识别失败，请检查图片质量！")
            return
        }
        val file = File(filePath)
        if (!isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage("正在识别")
            progressDialog?.show()
        }
        //调用身份证识别并且接受返回结果回调
        val param = IDCardParams()
        param.imageFile = file
        // 设置身份证正反面
        param.idCardSide = side
        // 设置方向检测
        param.detectDirection = true
        // 设置图像压缩质量
        param.imageQuality = 40
        // The SDK answers asynchronously; onResult copies only non-empty name and ID number text,
        // so fields with no recognized value keep what they had.
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
                LogUtil.e("tag", result!!.toString())
                if (result.name != null
                    && !TextUtils.isEmpty(result.name.toString())
                ) {
                    mName.setText(result.name.toString())
                }

                if (result.idNumber != null
                    && !TextUtils.isEmpty(result.idNumber.toString())
                ) {
                    mID.setText(result.idNumber.toString())
                }
                if (result.gender!=null && !TextUtils.isEmpty(result.gender.toString())){
                    // "男" maps to 1 and "女" to 2, as the gender field's comment states; any other
                    // text leaves the previous value.
                    if ("男"==result.gender.toString()) {
                        gender=1
                    }else if("女"==result.gender.toString()){
                        gender=2
                    }
                }
            }

            override fun onError(error: OCRError) {
                if (progressDialog?.isShowing == true) {
                    progressDialog?.dismiss()
                }
                LogUtil.e("onError: " + error.errorCode)
                LogUtil.e("onError: " + error.message)

                // Codes 429 and 510 get the message about a recognition limit that asks for manual
                // entry; every other code gets the retry message.
                if(error.errorCode==429||error.errorCode==510)
                    showError("识别次数限制，请手动录入")
                else
                    showError("识别失败，请重新尝试")
            }
        })
    }

    /**
     * No token check here, because the only caller path comes through the bank OCR button, which
     * has already passed checkTokenReady. A missing file returns without a dialog or a message.
     */
    private fun recognizeBankCard(filePath: String) {
        if (File(filePath).exists()) {
            val param = BankCardParams()
            param.imageFile = File(filePath)

            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog?.setMessage("正在识别")
                progressDialog?.show()
            }

            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult?> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }

                    if (result != null && !TextUtils.isEmpty(result.getBankCardNumber())) {

                        // Whitespace is stripped before display, so "1234 5678 9012" becomes
                        // "123456789012".
                        val cashAccountNo=result.getBankCardNumber().replace("\\s".toRegex(), "")

                        this@BindCardActivity.mAccountNo.setText(cashAccountNo)
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog?.isShowing == true) {
                        progressDialog?.dismiss()
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)

                    if(error.errorCode==429||error.errorCode==510)
                        showError("识别次数限制，请手动录入")
                    else
                        showError("识别失败，请重新尝试")
                }
            })
        }
    }

    /**
     * 启动OCR扫描，type为0时识别身份证正面，否则识别银行卡
     */
    private fun openCamera(type: Int) {
        // Both branches write to the same save file, so each capture replaces the previous image.
        // contentType tells the camera which capture to take, and it is checked again when the
        // result returns.
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", file.absolutePath)
        if (type == 0) {
            intent.putExtra(
                "contentType",
                "IDCardFront"
            )
            startActivityForResult(intent, requestCodeFront)
        } else {
            intent.putExtra("contentType", "bankCard")
            startActivityForResult(intent, requestCodeBank)
        }
    }

    /**
     * Field-backed getters return picker values, which stay empty until a choice arrives;
     * view-backed getters read the current text when the presenter calls them.
     */
    override fun getBankName(): String? {
        return bankName
    }

    override fun getBankCode(): String? {
        return bankCode
    }

    override fun getSubName(): String? {
        return subName
    }

    override fun getSubCode(): String? {
        return subCode
    }

    override fun getCode(): String {
        return this.mCode.text.toString()
    }

    override fun getAccountNo(): String {
        return this.mAccountNo.text.toString()
    }

    override fun getProvinceCode(): String {
        return provinceCode
    }

    override fun getCityCode(): String {
        return cityCode
    }

    override fun getCountryCode(): String? {
        return countryCode
    }

    override fun getPhone(): String {
        return this.mPhone.text.toString()
    }

    override fun getName(): String {
        return this.mName.text.toString()
    }

    override fun getIdNumber(): String {
        return this.mID.text.toString()
    }

    override fun getArea(): String {
        return this.mAreaTV.text.toString()
    }

    override fun getBank(): String? {
        return this.mBankTV.text.toString()
    }

    /**
     * Shows the server message and starts the same 60-second countdown as startCountdown.
     */
    override fun showVerifyCode(it: VerifyCodeInfo) {
        showError(it.msg)
        //开启定时器
        countTimeUtils?.start(60, timeTaskEvent!!, null)
    }

    override fun onVerifyCodeError(it: VerifyCodeInfo) {
        showError(it.msg)
    }

    /**
     * 绑定结果提示
     */
    private fun tip(msg: String) {
        // The positive button posts 1000011 when the source is "CASH" and 1000009 otherwise; the
        // dialog is cancelable, and cancelling it posts nothing.
        CommonDialogFragment.CommonDialogBuilder()
            .setMessage(msg)
            .setTitle("绑定结果")
            .setPositiveButton("完成") {
                if (cashComeSource == "CASH") {
                    postCashAccountEvent(1000011)
                } else {
                    postCashAccountEvent(1000009)
                }
            }
            .setCancelable(true)
            .build()
            .show(supportFragmentManager, "test")
    }

    override fun onRequestError(msg: String) {
        showError(msg)
    }

    /**
     * Always empty on this screen.
     */
    override fun getExtraCode(): String = ""

    /**
     * Posts the event code that matches the source page. postCashAccountEvent also asks AppManager
     * to finish the two ID verification activities before this screen opens the next one and
     * finishes.
     */
    override fun onRealNameAuthSuccess(it: RealNameAuthResponse.RealNameAuthInfo) {

        when (cashComeSource) {
            "HOME_FRAGMENT" -> {
                postCashAccountEvent(1000022)
            }
            "MINE_FRAGMENT" -> {
                postCashAccountEvent(1000023)
            }
            "CASH" -> {
                postCashAccountEvent(1000011)
            }
            "AGGREGATE_FRAGMENT" -> {
                postCashAccountEvent(1000025)
            }
            else -> {
                postCashAccountEvent(1000009)
            }
        }


        // True continues to electronic account binding with the current bundle; false opens the
        // result page with no extras.
        if (electronicAccountAttest!!) {
            NavigationManager.openBindElectronic(this, getBundle())

        } else {
            NavigationManager.openBindYhcResult(this, null)

        }

        finish()
    }

    /**
     * Each handled id triggers one action; submit and sendVerifyCode run in the presenter, which
     * reads the form back through the getters.
     */
    override fun onMultiClick(v: View) {

        when (v.id) {
            R.id.mConfirm -> { //提交

                val presenter = getPresenter() as BindCardPresenter?
                presenter?.submit()
            }
            R.id.mSend -> {
                //发送验证码
                val presenter = getPresenter() as BindCardPresenter?
                presenter?.sendVerifyCode()
            }
            R.id.mAreaLL -> {  //省市区县
                // Before opening the area picker, "code" is set in the bundle from getBundle();
                // the bank picker instead gets the chosen city code under the same key.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mBankLL -> {  //所属银行
                // The bank picker needs cityCode, so the area has to be chosen first; a blank
                // provinceCode means no area event has arrived yet.
                if(provinceCode.isBlank()){
                    showError("请先选择省市区")
                    return
                }
                getBundle()?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }
            R.id.mIDOCR -> {//身份证识别

                // checkTokenReady already shows its own error. Permissions are requested on each
                // tap, and openCamera runs only when they are granted; a denial does nothing.
                if(!checkTokenReady()) return

                val rxPermissions = RxPermissions(this)
                // openCamera runs once the permission request emits, and only when it was granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted -> if (granted) openCamera(0) }
            }
            R.id.mBankCardOCR -> { //银行卡识别

                if(!checkTokenReady()) return

                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { granted -> if (granted) openCamera(1) }
            }
        }
    }
    /**
     * Logs and shows an error when the token isn't ready, then returns the flag itself.
     */
    private fun checkTokenReady():Boolean{
        if(!tokenReady){
            LogUtils.log("baidu_ocr:","token还未成功获取")
            showError("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    /**
     * Registers this activity on the six controls whose ids onMultiClick handles.
     */
    override fun initListeners() {
        super.initListeners()
        this.mConfirm.setOnClickListener(this)
        this.mSend.setOnClickListener(this)
        this.mAreaLL.setOnClickListener(this)
        this.mBankLL.setOnClickListener(this)
        this.mIDOCR.setOnClickListener(this)
        this.mBankCardOCR.setOnClickListener(this)
    }

    /**
     * The timer event and the timer are set up first, so a countdown can't start against a null
     * event. Then the bundle is read, the fields are pre-filled, and the token is requested last.
     */
    override fun initData() {
        super.initData()
        setTitleText("实名绑卡")
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "pwd_reset_type"
        countTimeUtils = CountTimeUtils()

        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")

        val isShowUserData = getReceivedBundle()?.getBoolean("CASH_IS_SHOW_USER_DATA")
        val checkSuccessID = getReceivedBundle()?.getString("ID_VERIFY_CERT_NBR")
        val checkSuccessName = getReceivedBundle()?.getString("ID_VERIFY_NAME")
        electronicAccountAttest = getReceivedBundle()?.getBoolean("ELECTRONIC_ACCOUNT_ATTEST")

        // When CASH_IS_SHOW_USER_DATA is true, the presenter loads the detail and showVerifyResult
        // or onBindCardDetailError fills or unlocks the fields; otherwise name and ID come from
        // the ID verification extras and are locked.
        if (isShowUserData!!) {
            val presenter = getPresenter() as BindCardPresenter?
            presenter?.loadBindCardDetail()
        } else {
            this.mName.setText(checkSuccessName)
            this.mID.setText(checkSuccessID)
            this.mName.isFocusable=false
            this.mID.isFocusable=false
        }

        // The token request is asynchronous; OCR taps made before it succeeds are refused by
        // checkTokenReady.
        initOcrToken()

    }

    /**
     * Requests the OCR access token with the key pair from OtherUtils. Success only sets
     * tokenReady, and failure only logs, so the flag stays false and OCR stays off for this
     * activity instance.
     */
    private fun initOcrToken() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                result.accessToken
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("AK，SK方式获取token失败", error.message)
            }

        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_bind_card
    }

    /**
     * getPresenter's result is cast back to BindCardPresenter in onMultiClick and initData, so
     * newPresenter's type must stay compatible.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter() as BasePresenter<*>
    }

    fun newPresenter(): BindCardPresenter? {
        return BindCardPresenter()
    }

    fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown by its type so no more ticks for this screen arrive after it is
        // gone.
        CountTimeUtils.cancelTask("pwd_reset_type")
        countTimeUtils = null
    }

    /**
     * Dispatches on event code: 1000002 is an area pick, 1000003 a bank pick and 1000004 a
     * countdown tick; each cast relies on that code being posted only with that event type.
     */
    override fun onEvent(event: BaseEvent) {
        //点击返回更新UI
        if (event.code == 1000002) {
            val addrAreaEvent = event as AddrAreaEvent
            provinceCode = addrAreaEvent.provinceCode ?: ""
            cityCode = addrAreaEvent.cityCode ?: ""
            countryCode = addrAreaEvent.countryCode ?: ""
            //更新省市区
            this.mAreaTV.text =
                addrAreaEvent.provinceName + addrAreaEvent.cityName + addrAreaEvent.countryName
        }
        // The bank label shows the branch name, while all four bank values are kept for the
        // getters.
        if (event.code == 1000003) {
            val banBranchEvent = event as BankBranchEvent
            bankCode = banBranchEvent.bankCode ?: ""
            bankName = banBranchEvent.bankName ?: ""
            subCode = banBranchEvent.subCode ?: ""
            subName = banBranchEvent.subName ?: ""

            //更新银行
            this.mBankTV.text = banBranchEvent.subName
        }
        //定时器任务
        if (event.code == 1000004) {
            timeTaskEvent = event as TimeTaskEvent
            // Only ticks of this screen's type update the button: a count of 0 re-enables it with
            // the retry text, and a count of 42 disables it and shows "42s".
            if ("pwd_reset_type" == this.timeTaskEvent!!.type) {
                if (timeTaskEvent!!.count.toInt() == 0) {
                    //重新获取
                    this.mSend.text = "重新获取"
                    this.mSend.isEnabled = true
                } else {
                    this.mSend.isEnabled = false
                    this.mSend.text = "${this.timeTaskEvent!!.count}" + "s"
                }
            }
        }
    }

    /**
     * 发送账户刷新事件并关闭身份验证页面
     */
    private fun postCashAccountEvent(code: Int) {

        // Posts a refresh event with the given code and then asks AppManager to finish the two ID
        // verification screens, so returning from here skips them.
        val cashAccountEvent = CashAccountEvent()
        cashAccountEvent.code = code
        cashAccountEvent.refresh = true
        postEvent(cashAccountEvent)
        AppManager.finishActivity(IDVerifyActivity::class.java)
        AppManager.finishActivity(IDVerifyMyInfoActivity::class.java)

    }
}
