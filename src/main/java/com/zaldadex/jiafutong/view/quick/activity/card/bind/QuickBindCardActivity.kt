/*
 * Screen for binding a payment card: it passes button presses to QuickAddCardPresenter and shows
 * the presenter's outcomes as toasts, dialogs and a resend countdown. The card number can also be
 * filled in by OCR. initData starts OCR authorization, and only after that succeeds does the scan
 * button ask for camera and storage permissions. It then launches the camera with a fixed save
 * file, and onActivityResult reads that same file back for recognition. The countdown runs through
 * CountTimeUtils, whose ticks arrive in onEvent keyed by a type string that onDestroy also uses to
 * cancel the task.
 */
package com.zaldadex.jiafutong.view.quick.activity.card.bind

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
import com.zaldadex.jiafutong.model.data.base.VerifyCodeInfo
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardResponse
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.view.quick.activity.card.add.QuickAddCardPresenter
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.quick_activity_bind_card.*
import java.io.File

class QuickBindCardActivity : BackBaseActivity(), QuickBindCardContract.View {

    private var countTimer: CountTimeUtils ?=null
    private var timeTaskEvent: TimeTaskEvent ?=null
    /**
     * Set only by the OCR authorization callback; it stays false if authorization fails, which
     * keeps the scan button from opening the camera.
     */
    private var ocrReady = false

    /**
     * Created fresh for each recognition and dismissed from either OCR callback.
     */
    private var progressDialog: ProgressDialog ?=null

    /**
     * Matched in onActivityResult to pick out the camera's result.
     */
    private val cameraRequestCode = 102


    override fun initView() {
        super.initView()
        setTitleText("绑定付款卡")
    }

    fun showTitleBar(): Boolean {
        return true
    }

    /**
     * The event type string set here must match the one checked in onEvent and cancelled in
     * onDestroy.
     */
    override fun initData() {
        super.initData()
        timeTaskEvent = TimeTaskEvent()
        timeTaskEvent?.type = "send_code_type_quick_add_card"

        countTimer = CountTimeUtils()
        initOcr()
    }

    /**
     * Authorization runs asynchronously; on error only the stack trace is printed and ocrReady
     * stays false.
     */
    private fun initOcr() {
        //授权初始化
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                // 调用成功，返回AccessToken对象
                LogUtil.e("token：***")
                ocrReady = true
            }

            override fun onError(error: OCRError) {
                // 调用失败，返回OCRError对象
                error.printStackTrace()
            }
        }, applicationContext,  OtherUtils.getKeyA(),  OtherUtils.getKeyB())
    }

    override fun getLayoutId(): Int {
        return R.layout.quick_activity_bind_card
    }

    override fun initListeners() {
        super.initListeners()
        mSend.setOnClickListener(this)
        mSlNext.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
    }

    override fun createPresenter(): QuickAddCardPresenter? = QuickAddCardPresenter()

    /**
     * Send and next go to the presenter, which validates and reports back through the View
     * methods. Scanning needs OCR authorization first, then both permissions; a denial shows a
     * manual-entry toast.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mSend -> (getPresenter() as QuickAddCardPresenter?)?.sendVerifyCode()
            R.id.mSlNext -> (getPresenter() as QuickAddCardPresenter?)?.bindCard()
            R.id.mBankCardOCR -> {
                if(!checkOcrReady()) return
                RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) startCamera() else showMessage("未获得相机或存储权限，请手动输入！")
                        }
            }
        }
    }

    /**
     * Logs and shows a toast when not ready, and returns the flag so the caller can stop.
     */
    private fun checkOcrReady(): Boolean{
        if(!ocrReady){
            LogUtils.log("baidu_ocr:","token还未成功获取")
            showMessage("文字识别开启失败，请手动输入！")
        }
        return ocrReady
    }

    /**
     * The camera is told to write to FileUtil's save file with the bank-card content type;
     * onActivityResult reads the same path back.
     */
    private fun startCamera(){
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        //设置临时拍照存储路径
        intent.putExtra("outputFilePath",
            file.absolutePath)
        intent.putExtra("contentType",
            "bankCard")
        startActivityForResult(intent, cameraRequestCode)
    }

    /**
     * 识别银行卡
     * @param filePath 文件路径
     */
    private fun recognizeBankCard8(filePath: String) {
        // Does nothing if the photo file is missing. The spinner is shown only when the activity
        // is not finishing, which is why both callbacks check it for null before dismissing.
        val file = File(filePath)
        if(file.exists()){
            val params = BankCardParams()
            params.imageFile = file
            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER)
                progressDialog?.setMessage("正在识别")
                progressDialog?.show()
            }

            OCR.getInstance(this).recognizeBankCard(params, object : OnResultListener<BankCardResult> {
                override fun onResult(bankCardResult: BankCardResult?) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    if (bankCardResult != null && !TextUtils.isEmpty(bankCardResult.bankCardNumber)) {
                        // Whitespace is stripped, so a result of "1234 5678" is entered as
                        // "12345678"; an empty result leaves the field untouched.
                        val cardNumber = bankCardResult.bankCardNumber.replace("\\s".toRegex(), "")
                        mCard.setText(cardNumber)
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    // Error codes 429 and 510 get the recognition-limit message; any other error
                    // asks the user to try again.
                    if(error.errorCode == 429 || error.errorCode == 510){
                        showMessage("识别次数限制，请手动录入")
                    }else{
                        showMessage("识别失败，请重新尝试")
                    }

                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result's extras supply only the content type. The image path is worked out again
        // from FileUtil, so it must match the one passed in startCamera.
        if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode && data != null) {
            val contentType = data.getStringExtra("contentType")
            val file = FileUtil.getSaveFile(applicationContext)
            val filePath = file.absolutePath
            if (!TextUtils.isEmpty(contentType)) {
                if ("bankCard" == contentType) {
                    if(!TextUtils.isEmpty(filePath)){
                        LogUtil.e(filePath)
                        recognizeBankCard8(filePath)
                    }
                }
            }
        }
    }

    /**
     * Returns the text as typed, an empty string when nothing is entered, so the presenter's blank
     * checks catch empty fields.
     */
    override fun getPhone(): String? {
        return mPhone.text.toString()
    }

    override fun getCode(): String? {
        return mCode.text.toString()
    }

    override fun getCardNumber(): String? {
        return mCard.text.toString()
    }

    override fun showMessage(msg: String?) = showToast(msg)

    override fun onVerifyCodeSent(it: VerifyCodeInfo) {
        showMessage(it.msg)
        // Starts a 60-second countdown; ticks come back through onEvent tagged with the type
        // set in initData.
        countTimer?.start(60, timeTaskEvent!!, null)
    }

    override fun onVerifyCodeFailed(it: VerifyCodeInfo) {
        showMessage(it.msg)
    }

    /**
     * Pressing the dialog's button finishes the activity.
     */
    override fun onBindSuccess(it: OnlineBindCardResponse.OnlineBindCardInfo) {
        CommonDialogFragment.CommonDialogBuilder().setMessage("付款卡绑定成功！！").setTitle("绑卡成功")
                .setPositiveButton("完成") { finish() }.setCancelable(true)
                .build().show(supportFragmentManager, "test")
    }

    /**
     * The retry button's action is empty, so the form keeps its entries for another attempt.
     */
    override fun onBindFail(it: OnlineBindCardResponse.OnlineBindCardInfo) {
        CommonDialogFragment.CommonDialogBuilder().setMessage("非常抱歉，您的银行卡未审核通过，请尝试重新绑卡！")
                .setTitle("绑卡失败")
                .setPositiveButton("重新绑卡") {}
                .setCancelable(true)
                .build().show(supportFragmentManager, "test")
    }


    /**
     * Cancels the countdown by the same type string set in initData and releases the OCR instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        CountTimeUtils.cancelTask("send_code_type_quick_add_card")
        OCR.getInstance(this)?.release()
    }

    /**
     * Each incoming event is treated as a TimeTaskEvent and replaces the stored one. When its type
     * matches, a count of 0 re-enables the send button with the reacquire text. Any other count
     * disables the button and shows the count, for example "42s".
     */
    override fun onEvent(event: BaseEvent) {
        timeTaskEvent = event as TimeTaskEvent
        if("send_code_type_quick_add_card" == timeTaskEvent!!.type){
            if(timeTaskEvent!!.count.toInt() == 0) {
                mSend.text = resources.getString(R.string.res_reacquire)
                mSend.isEnabled = true
            }else{
                mSend.isEnabled = false
                mSend.text = "${timeTaskEvent!!.count}s"
            }
        }
    }

}
