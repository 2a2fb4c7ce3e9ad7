/*
 * Collects the details needed to bind a bank card and hands them to AddCardBagPresenter, which
 * reads them back through the getter methods and reports each request through a matching
 * Success/Error callback. The card type from the card-number lookup decides two things: whether
 * the area row is shown, and whether bank selection needs a city code. Area and bank choices made
 * on other screens return as events in onEvent and are stored in the m...Code fields. A card
 * number can be typed or filled by OCR: initData requests an access token, the OCR button opens
 * the SDK camera once the token and permissions are in place, and onActivityResult passes the
 * saved image to recognizeBankCard. Sending a verification code starts a countdown whose ticks
 * arrive as events that relabel and lock the send button.
 */
package com.zaldadex.jiafutong.view.payment.activity.card.add

import android.Manifest
import android.app.Activity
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
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.mine.BankResponse
import com.zaldadex.jiafutong.model.data.mine.OfficeSprataBindCardDetailResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.payment_activity_card_bag_add.*

import java.io.File

/**
 * @Description: 添加银行卡页
 */
class AddCardBagActivity : BackBaseActivity(), AddCardBagContract.View {
    /**
     * Created in initData and set to null in onDestroy.
     */
    private var countTimeUtils: CountTimeUtils? = null
    /**
     * Template for the countdown, replaced by every tick event in onEvent; it must be non-null
     * before onVerifyCodeSuccess runs, because that method dereferences it with !!.
     */
    private var timeTaskEvent: TimeTaskEvent? = null
    /**
     * Set only by the OCR token callback; checkTokenStatus reads it to decide whether the camera
     * may open.
     */
    private var hasGotToken = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Toggled by taps on the area row; while true, onBankSuccess opens the area picker after the
     * lookup. OCR fill resets it to false so that its lookup only sets the card type.
     */
    private var isBank = false
    /**
     * These stay empty until an area event arrives; an empty province blocks bank selection for
     * card types other than "1".
     */
    private var mProvinceCode: String = ""
    private var mCityCode: String = ""
    private var mCountyCode: String = ""
    private var mBankCode: String = ""
    private var mBankName: String = ""
    /**
     * Set only for card types other than "1", because type "1" skips branch selection.
     */
    private var mSubCode: String = ""
    private var mSubName: String = ""
    /**
     * Shared by openCamera and onActivityResult to match the camera result.
     */
    private val REQUEST_CODE_NORMAL = 102
    /**
     * Set by onBankSuccess and empty before the first lookup; sent with both the verification-code
     * request and the submit request.
     */
    private var mCardType: String = ""

    override fun createPresenter(): BasePresenter<*>? = AddCardBagPresenter()

    /**
     * Type "1" hides the area row. Any other type shows it, and if the lookup came from tapping
     * the area row (isBank true), the area picker opens with code "-1" in the bundle.
     */
    override fun onBankSuccess(t: BankResponse.BankInfo) {
        mCardType = t.bankCardType
        if (t.bankCardType == "1") {
            mAreaLL.visibility = View.GONE
        } else {
            mAreaLL.visibility = View.VISIBLE
            if (isBank) {
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
        }
    }

    override fun onBankError(t: BankResponse.BankInfo) {
        showToast(t.msg)
    }

    /**
     * Stores status "0" and the message in the shared bundle, opens the result page and closes
     * this screen; the error path below stores "1" and leaves this screen open.
     */
    override fun onOnlineBankcardSuccess(t: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        getBundle()?.putString("ADD_CARD_MSG", t.msg)
        getBundle()?.putString("ADD_CARD_STATUS", "0")
        NavigationManager.openAddCardBagResult(this, getBundle())
        finish()
    }

    override fun onOnlineBankcardError(t: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        getBundle()?.putString("ADD_CARD_MSG", t.msg)
        getBundle()?.putString("ADD_CARD_STATUS", "1")
        NavigationManager.openAddCardBagResult(this, getBundle())
    }

    /**
     * Prefills the holder name and certificate number and locks both fields so they cannot be
     * edited.
     */
    override fun onBindCardDetailSuccess(t: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        mName.setText(t.name)
        mID.setText(t.certNbr)
        mName.setEnabled(false)
        mID.setEnabled(false)
    }

    override fun onBindCardDetailError(t: OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo) {
        showToast(t.msg)
    }

    /**
     * The countdown starts only after the server accepts the request; its ticks come back through
     * onEvent with type "pwd_reset_type".
     */
    override fun onVerifyCodeSuccess(t: VerifyCodeInfo) {
        showToast(t.msg)
        countTimeUtils?.start(60, timeTaskEvent!!, null)
    }

    override fun onVerifyCodeError(t: VerifyCodeInfo) {
        showToast(t.msg)
    }

    override fun getVerifyCode(): String {
        return mCode.text.toString()
    }

    override fun getCardNumber(): String {
        return mAccountNo.text.toString()
    }

    override fun getBankProvince(): String {
        return mProvinceCode
    }

    override fun getBankCity(): String {
        return mCityCode
    }

    /**
     * These return stored selection values, not view text: getCardType returns the branch name and
     * getBranchId the branch code, both empty for type "1".
     */
    override fun getBankCounty(): String? = mCountyCode
    override fun getBankName(): String? = mBankName
    override fun getBankCode(): String? = mBankCode
    override fun getCardType(): String? = mSubName
    override fun getBranchId(): String? = mSubCode

    override fun getPhoneNumber(): String {
        return mPhone.text.toString()
    }

    override fun getAccountName(): String {
        return mName.text.toString()
    }

    override fun getCertNumber(): String {
        return mID.text.toString()
    }

    /**
     * Unlike the getters above, these return the label text shown to the user.
     */
    override fun getOpenArea(): String {
        return mAreaTV.text.toString()
    }

    override fun getBankBranch(): String? = mBankTV.text.toString()

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_card_bag_add
    }

    fun hasBackButton(): Boolean {
        return true
    }

    fun getRightTitle(): String {
        return ""
    }

    override fun initView() {
        super.initView()
        setTitleText("添加银行卡")

    }

    /**
     * The event code 1000004 and type "pwd_reset_type" must match the checks in onEvent and the
     * cancelTask key in onDestroy.
     */
    override fun initData() {
        super.initData()
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.code = 1000004
        timeTaskEvent?.type = "pwd_reset_type"
        countTimeUtils = CountTimeUtils()
        initOcr()
    }

    /**
     * The token arrives asynchronously, so OCR stays unavailable until onResult runs; a failure is
     * only logged, leaving OCR disabled for the life of this screen.
     */
    private fun initOcr() {
        // 用 AK/SK 方式获取文字识别的 token
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                result.accessToken
                hasGotToken = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("AK，SK方式获取token失败", error.message)
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSend -> {
                (getPresenter() as AddCardBagPresenter?)?.requestVerifyCode(mCardType)
            }
            // The token is checked before permissions, so no prompt appears when OCR cannot run;
            // the camera opens only if the combined permission result is granted.
            R.id.mBankCardOCR -> {
                if (!checkTokenStatus()) return

                RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) openCamera(1)
                        }
            }
            // For types other than "1", the bank list is filtered by city code, so an area must be
            // chosen first; before any lookup mCardType is empty and takes this branch.
            R.id.mBankLL -> {
                if (mCardType != "1") {
                    if (getBankProvince().isBlank()) {
                        showToast("请先选择省市区")
                        return
                    }
                    getBundle()?.putString("code", mCityCode)
                } else {
                    getBundle()?.putString("CARD_TYPE", "1")
                }
                NavigationManager.openBank(this, getBundle())
            }
            // The first tap looks up the bank by card number and sets isBank so the area picker
            // opens from onBankSuccess; a second tap before then only clears the flag. Either way
            // the branch label is cleared because it depends on the area.
            R.id.mAreaLL -> {
                if (!isBank) {
                    (getPresenter() as AddCardBagPresenter?)?.queryBankByCardNo()
                    isBank = true
                } else {
                    isBank = false
                }
                mBankTV.text = ""
            }
            R.id.mConfirm -> {
                (getPresenter() as AddCardBagPresenter?)?.submitBindCard(mCardType)
            }
        }
    }

    /**
     * Shows a toast asking for manual entry when the token is not ready.
     */
    private fun checkTokenStatus(): Boolean {
        if (!hasGotToken) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return hasGotToken
    }

    /**
     * The image is written to the path from FileUtil.getSaveFile; onActivityResult rebuilds that
     * path instead of reading it from the result intent.
     */
    private fun openCamera(resultCode: Int) {
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", file.absolutePath)
        intent.putExtra("contentType", "bankCard")
        startActivityForResult(intent, REQUEST_CODE_NORMAL)
    }

    /**
     * Handles only RESULT_OK for REQUEST_CODE_NORMAL with content type "bankCard". Both sides must
     * resolve FileUtil.getSaveFile to the same file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_NORMAL) {
            if (data != null) {
                val contentType = data.getStringExtra("contentType")
                val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
                if (!TextUtils.isEmpty(contentType) && "bankCard" == contentType && !TextUtils.isEmpty(filePath)) {
                    LogUtil.e(filePath)
                    recBankCard(filePath)
                }
            }
        }
    }

    /**
     * Returns silently if the image file is missing. The dialog is shown only when the activity is
     * not finishing, and both callbacks dismiss it if it is showing.
     */
    private fun recBankCard(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) return

        val param = BankCardParams()

        param.imageFile = file

        if (!isFinishing()) {
            progressDialog = ProgressDialog(this)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage("正在识别")
            progressDialog?.show()
        }
        OCR.getInstance(this).recognizeBankCard(param, object : OnResultListener<BankCardResult> {
            override fun onResult(result: BankCardResult?) {
                if (progressDialog != null) {
                    if (progressDialog?.isShowing!!) {
                        progressDialog?.dismiss()
                    }
                }
                // Whitespace is stripped, so "6222 0000 1234" becomes "622200001234". isBank is
                // set to false first so that the lookup does not open the area picker.
                if (result != null && !TextUtils.isEmpty(result.getBankCardNumber())) {
                    val cardNum = result.getBankCardNumber().replace("\\s".toRegex(), "")
                    mAccountNo.setText(cardNum)
                    isBank = false
                    (getPresenter() as AddCardBagPresenter?)?.queryBankByCardNo()
                }
            }

            override fun onError(error: OCRError) {
                if (progressDialog != null) {
                    if (progressDialog?.isShowing!!) {
                        progressDialog?.dismiss()
                    }
                }
                LogUtil.e("onError: " + error.errorCode)
                LogUtil.e("onError: " + error.message)
                // Error codes 429 and 510 get the usage-limit message; every other code gets the
                // generic retry message.
                if (error.errorCode == 429 || error.errorCode == 510) {
                    showToast("识别次数限制，请手动录入")
                } else {
                    showToast("识别失败，请重新尝试")
                }
            }
        })
    }

    /**
     * Also requests the bound-card detail so that name and ID are prefilled on start.
     */
    override fun initListeners() {
        mSend.setOnClickListener(this)
        mAreaLL.setOnClickListener(this)
        mBankLL.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
        (getPresenter() as AddCardBagPresenter?)?.queryBindCardDetail()
    }

    /**
     * Cancels the countdown by the same type key used in initData, then releases the OCR instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountTimeUtils.cancelTask("pwd_reset_type")
        if (null != countTimeUtils) countTimeUtils = null
        OCR.getInstance(this)?.release()
    }

    /**
     * The codes are checked independently, and each cast assumes the code matches that event
     * class. Null codes become empty strings.
     */
    override fun onEvent(event: BaseEvent) {
        // 省市区选择结果
        if (event.code == 1000002) {
            event.let {
                it as AddrAreaEvent
                mProvinceCode = it.provinceCode ?: ""
                mCityCode = it.cityCode ?: ""
                mCountyCode = it.countryCode ?: ""
                mAreaTV.text = "${it.provinceName}${it.cityName}${it.countryName}"
            }
        }
        // 银行/支行选择结果
        if (event.code == 1000003) {
            event.let {
                it as BankBranchEvent
                mBankCode = it.bankCode ?: ""
                mBankName = it.bankName ?: ""
                // For type "1" only the bank code and name are kept and the label shows the bank
                // name; other types also store the branch and show the branch name.
                if (mCardType != "1") {
                    mSubCode = it.subCode ?: ""
                    mSubName = it.subName ?: ""
                    mBankTV.text = it.subName

                } else {
                    mBankTV.text = it.bankName
                }
            }
        }
        // 验证码倒计时
        if (event.code == 1000004) {
            // Each tick replaces the stored event, so a later send reuses the latest instance. A
            // count of 0 re-enables the button; any other count locks it and shows, for example,
            // "45s".
            timeTaskEvent = event as TimeTaskEvent
            if ("pwd_reset_type" == timeTaskEvent!!.type) {
                if (timeTaskEvent!!.count.toInt() == 0) {
                    mSend.text = "重新获取"
                    mSend.setEnabled(true)
                } else {
                    mSend.setEnabled(false)
                    mSend.text = "${timeTaskEvent!!.count}s"
                }
            }
        }
    }
}
