/*
 * Runs the screen for changing the card that cash is withdrawn to, acting as the view half of
 * ModifyCardContract. Clicks call the presenter, which reads the form back through the getters and
 * reports through the on*Success and on*Error callbacks. The area and bank are picked on other
 * screens and come back as events to onEvent, which stores their codes. The card number can be
 * filled by Baidu bank-card OCR. That path runs in order: token fetch, camera permission, photo,
 * then recognition. A send-code success starts a countdown whose ticks also arrive in onEvent.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.modify

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View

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
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.mine.UpdateSprataAccountResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.StringUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.mine_activity_modify_card.*

import java.io.File

class ModifyCardActivity: BackBaseActivity(), ModifyCardContract.View {

    /**
     * Started only after a code is sent successfully; its ticks come back through onEvent as
     * TimeTaskEvents rather than through a callback here.
     */
    private var countTimeUtils: CountTimeUtils? = null
    /**
     * Template handed to countTimeUtils.start. Its code 1000004 and type "pwd_reset_type" are what
     * onEvent matches, and each received tick replaces it.
     */
    private var timeTaskEvent: TimeTaskEvent? = null

    //region 地区
    override var provinceCode = ""
        /**
         * The setters are private, so these codes only change in onEvent from an AddrAreaEvent;
         * the presenter reads them through the contract.
         */
        private set
    override var cityCode = ""
        private set
    override var countryCode = ""
        private set
    //endregion
    //region 开户银行.
    override var bankCode: String? = ""
        /**
         * Written only from a BankBranchEvent in onEvent; all four start as "" until a bank is
         * picked.
         */
        private set
    override var bankName: String? = ""
        private set
    override var subCode: String? = ""
        private set
    override var subName: String? = ""
        private set
    //endregion

    private var tokenReady = false//token是否准备完毕
    /**
     * Created anew for each recognition, and only while the activity is not finishing; both OCR
     * callbacks dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled by onBindCardDetailLoaded; getName and getCertNumber return "" until then.
     */
    private var name: String? = null
    private var certNbr: String? = null
    /**
     * Assigned in initData, which must run before any read.
     */
    private lateinit var cardNumber: String
    /**
     * Request code that onActivityResult matches to know the result came from the OCR camera.
     */
    private val CONTENT_TYPE_CAMERA = 102

    override fun onMultiClick(view: View) {
        when (view.id) {
            R.id.mSend -> {(getPresenter() as ModifyCardPresenter?)?.sendVerifyCode()}

            R.id.mAreaLL -> {
                // The area picker always receives code "-1" here, unlike the bank picker, which
                // receives the chosen cityCode.
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }

            R.id.mBankLL -> {
                // The bank picker is keyed by cityCode, so an area must be chosen first.
                if (provinceCode.isNullOrBlank()) {
                    showToast("请先选择省市区")
                    return
                }
                val bundle = getBundle()
                bundle?.putString("code", cityCode)
                NavigationManager.openBank(this, getBundle())
            }

            R.id.mBankCardOCR -> {
                // isOcrAvailable shows its own toast when it fails, so this branch just returns.
                if (!isOcrAvailable()) {
                    return
                }
                val rxPermissions = RxPermissions(this)
                // The RxPermissions request emits true only when both permissions are granted;
                // otherwise nothing opens.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { granted -> if (granted) openCamera() }
            }
            R.id.mConfirm -> {(getPresenter() as ModifyCardPresenter?)?.submitModify()}
        }
    }

    /**
     * Returns tokenReady, which only initOcr's success callback sets; until then every OCR tap
     * only logs and toasts.
     */
    private fun isOcrAvailable(): Boolean {
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    /**
     * 银行卡识别
     */
    private fun openCamera() {
        // The camera writes the photo to the FileUtil save path; onActivityResult recomputes that
        // same path instead of reading it from the result intent.
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(this.application)
        intent.putExtra("outputFilePath", file.absolutePath)// 拍摄图像保存路径
        intent.putExtra("contentType", "bankCard")// 指定类型
        startActivityForResult(intent, CONTENT_TYPE_CAMERA)
    }

    /**
     * Does nothing when the photo file is missing. A recognized number has all whitespace removed
     * before it fills the account field, e.g. "1234 5678" becomes "12345678". An empty or null
     * result leaves the field unchanged.
     */
    private fun recognizeBankCard5(filePath: String) {
        if (File(filePath).exists()) {
            val param = BankCardParams()
            param.imageFile = File(filePath)
            if (!this@ModifyCardActivity.isFinishing){
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(1)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(0)
                progressDialog?.setMessage("正在识别")
                progressDialog?.show()
            }
            OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog?.isShowing == true) progressDialog?.dismiss()
                    if (result != null) {
                        return if (!TextUtils.isEmpty(result.bankCardNumber)) {
                            val string = result.bankCardNumber
                            mAccountNo.setText(string.replace("\\s".toRegex(), ""))
                        } else {
                            return
                        }
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog?.isShowing == true) progressDialog?.dismiss()
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    // Error codes 429 and 510 get the quota-limit toast; any other code asks the
                    // user to retry.
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("识别失败，请重新尝试")
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed camera results stop here, before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == CONTENT_TYPE_CAMERA && intent != null) {
            val iscontenttyp = intent.getStringExtra("contentType")
            val file = FileUtil.getSaveFile(applicationContext)
            val filePath = file.absolutePath
            // Recognition runs only when the camera reports the "bankCard" content type that
            // openCamera requested.
            if (!TextUtils.isEmpty(iscontenttyp) && "bankCard" == iscontenttyp) {
                if (!TextUtils.isEmpty(filePath)) {
                    LogUtil.e(filePath)
                    //识别方法
                    recognizeBankCard5(filePath)
                }
            }
        }
    }


    /**
     * Besides wiring clicks, this starts loadDetail, whose result fills the name and ID fields.
     */
    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener(this)
        mSend.setOnClickListener(this)
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        (getPresenter() as ModifyCardPresenter?)?.loadDetail()//获取用户信息
        mBankCardOCR.setOnClickListener(this)//识别银行卡
    }

    /**
     * Builds the countdown template before any code can be sent, prefills the account number from
     * the received bundle when it is not blank, then starts the OCR token fetch.
     */
    override fun initData() {
        super.initData()
        setTitleText("变更提现卡")
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "pwd_reset_type"
        countTimeUtils = CountTimeUtils()
        cardNumber = getReceivedBundle()?.getString("CASH_CAED_CARDNUMBER") ?: ""
        if (cardNumber.isNotBlank()) {
            mAccountNo.setText(cardNumber)
        }
        initOcr()
    }

    private fun initOcr() {
        // Success flips tokenReady. On error it only prints the stack trace, so tokenReady stays
        // false.
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                tokenReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    fun buildPresenter(): ModifyCardPresenter {
        return ModifyCardPresenter()
    }

    /**
     * Cancels the countdown by its "pwd_reset_type" type and releases the OCR instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountTimeUtils.cancelTask("pwd_reset_type")
        val instance = OCR.getInstance(this)
        instance?.release()
    }

    /**
     * Dispatches on event.code. Each cast relies on 1000002, 1000003 and 1000004 always arriving
     * as the matching event class.
     */
    override fun onEvent(event: BaseEvent) {
        //地址改变监听
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode ?: ""//省编号
            cityCode = event.cityCode ?: ""//市编号
            countryCode = event.countryCode ?: ""//区县编号
            // Names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC".
            mAreaTV.text = event.provinceName.toString() + event.cityName.toString() + event.countryName.toString()
        }

        //银行改变监听
        if (event.code == 1000003) {
            event as BankBranchEvent
            bankCode = event.bankCode ?: ""//银行编号
            bankName = event.bankName ?: ""//银行名称
            subCode = event.subCode ?: ""//分行编号
            subName = event.subName ?: ""//分行名称
            // Only the sub-branch name is shown, though the bank code and name are stored too.
            mBankTV.text = event.subName
        }

        //验证码倒计时
        if (event.code == 1000004) {
            timeTaskEvent = event as TimeTaskEvent
            // The type check ignores countdown events with the same code but another type.
            if ("pwd_reset_type" == timeTaskEvent!!.type) {
                // At zero the button is re-enabled for a resend; any other count disables it and
                // shows the seconds left.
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

    override fun onSendCodeSuccess(it: VerifyCodeInfo) {
        showToast(it.msg)
        // Starts a 60-second countdown with the template event, relying on initData having created
        // it.
        countTimeUtils?.start(60L, timeTaskEvent!!, null)
    }

    override fun onSendCodeError(it: VerifyCodeInfo) {
        showToast(it.msg)
    }

    override fun onUpdateAccountSuccess(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {
        // Passes 1000009 as the code of the refresh event.
        notifyCashAccountChanged(1000009)
    }

    override fun onUpdateAccountError(it: UpdateSprataAccountResponse.UpdateSprataAccountInfo) {
        showToast(it.msg)
    }

    override fun onBindCardDetailLoaded(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        name = it.name
        certNbr = it.certNbr//身份证
        mName.setText(it.name)
        mID.setText(StringUtils.formatCertNo(it.certNbr))
    }

    override fun onBindCardDetailError(it: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showToast(it.msg)
        // A failed detail load closes the screen after the toast.
        finish()
    }

    override fun getVerifyCode(): String {
        return mCode.text.toString()
    }

    override fun getAccountNo(): String {
        return mAccountNo.text.toString()
    }

    /**
     * Always returns "" regardless of form state.
     */
    override fun getEmptyText(): String {
        return ""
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

    override fun getName(): String {
        return name ?: ""
    }

    override fun getCertNumber(): String {
        return certNbr ?: ""
    }

    fun isBackEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_modify_card
    }

    /**
     * The click handlers cast this presenter back to ModifyCardPresenter to call its actions.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return buildPresenter()
    }

    /**
     * Posts a refresh event with the given code, closes this screen, then opens the bind result
     * screen.
     */
    private fun notifyCashAccountChanged(code: Int) {
        val cachAccountEvent = CashAccountEvent()
        cachAccountEvent.code = code
        cachAccountEvent.refresh = true
        postEvent(cachAccountEvent)
        finish()
        NavigationManager.openBindYhcResult(this,null)
    }
}
