/*
 * Runs a real-name check screen where the user types a name and ID number, or photographs the
 * front of an ID card so the OCR SDK fills those fields. initData reads the incoming flags and
 * requests an OCR access token in the background. tokenReady guards both the camera button and the
 * recognition step until that request succeeds. The photo comes back through onActivityResult and
 * goes to recognizeIdCard, which writes the parsed name and number into the two text fields. The
 * confirm button hands off to IDVerifyPresenter, which reads the fields back through getName and
 * getIdNumber and answers with showVerifyResult or showError.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerify

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import cn.forward.androids.utils.LogUtil
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.baidu.ocr.ui.camera.CameraActivity
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.mine.VerifyCertificateResponse
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.widgets.ClearEditText
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

class IDVerifyActivity : BackBaseActivity(), IDVerifyContract.View {
    override fun createPresenter(): BasePresenter<*>?=newPresenter()
    /**
     * Routes on the status string from the server. "1" opens the info screen carrying only the
     * cash source. "2" opens the card binding screen carrying the typed ID number, name, cash
     * source and attest flag. Any other status leaves the user on this screen with no message.
     */
    override fun showVerifyResult(info: VerifyCertificateResponse.VerifyCertificateInfo) {
        when(info.verifyStatus){
            "1"->{
                getBundle()?.apply {
                    putString("CASH_COME_SOURCE", cashComeSource)
                }
                NavigationManager.openShowInfo(this,getBundle())
            }
            "2"->{
                getBundle()?.apply {
                    putString("ID_VERIFY_CERT_NBR", getIdNumber())
                    putString("ID_VERIFY_NAME", getName())
                    putString("CASH_COME_SOURCE", cashComeSource)
                    putBoolean("ELECTRONIC_ACCOUNT_ATTEST",electronicAccountAttest!!)
                }
                NavigationManager.openBindCard(this,getBundle())
            }
        }
    }


    override fun showError(message: String?) {
        showToast(message)
    }

    /**
     * Both getters read the live field text on each call, so the presenter treats text filled in
     * by OCR and text typed by hand alike.
     */
    override fun getName() = (findViewById<ClearEditText>(R.id.mName)).text.toString()
    override fun getIdNumber() = (findViewById<ClearEditText>(R.id.mID)).text.toString()
    /**
     * Set to true only in the access-token callback and never reset; until then the camera button
     * and recognition both stop with a toast.
     */
    private var tokenReady = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Starts at 0 and is set from the OCR gender field: 1 for "男", 2 for "女". Any other value
     * leaves it unchanged.
     */
    private var gender = 0
    private var electronicAccountAttest:Boolean?=null
    private var cashComeSource:String?=null
    override fun getLayoutId() = R.layout.mine_activity_id_verify

    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.mConfirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.mBankCardOCR).setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        setTitleText("实名认证")
        electronicAccountAttest =getReceivedBundle()?.getBoolean("ELECTRONIC_ACCOUNT_ATTEST")
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        // The token fetch is asynchronous, so tapping the camera button right after the screen
        // opens can still hit the not-ready toast.
        initOcrToken()
    }

    private fun initOcrToken() {
        // On success the listener only sets tokenReady. A failure is logged but not shown, so the
        // user only sees it as the toast on a later camera tap.
        OCR.getInstance(this).initAccessTokenWithAkSk(
            object : OnResultListener<AccessToken> {
                override fun onResult(accessToken: AccessToken) {
                    val token = accessToken.accessToken
                    tokenReady = true
                }

                override fun onError(ocrError: OCRError) {
                    ocrError.printStackTrace()
                    LogUtils.log("AK，SK方式获取token失败", ocrError.message)
                }
            },
            applicationContext,
            OtherUtils.getKeyA(),
            OtherUtils.getKeyB()
        )
    }

    fun newPresenter() = IDVerifyPresenter()

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mBankCardOCR -> {
                if (!checkTokenReady()) {
                    return
                }
                // The camera opens only when both the camera and storage permissions are granted;
                // if either is refused, the tap does nothing.
                RxPermissions(this)
                    .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe { granted -> if (granted) openIdCardCamera() }
            }
            R.id.mConfirm -> {
                (getPresenter() as IDVerifyPresenter?)?.verify()
            }
        }
    }

    /**
     * Shows the manual-entry toast when the token is missing and returns the flag, so the caller
     * can return early in one line.
     */
    private fun checkTokenReady():Boolean{
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:","token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    /**
     * Tells the camera screen to save into the file from FileUtil.getSaveFile and to use its
     * ID-card-front mode. onActivityResult later reads the photo from that same call rather than
     * from the returned intent.
     */
    private fun openIdCardCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
            file.absolutePath)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
        startActivityForResult(intent, requestCode)
    }


    private val requestCode = 101
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // 拍摄身份证正面返回
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val type =
                data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
            val file = FileUtil.getSaveFile(applicationContext)
            val filePath = file.absolutePath
            if (!TextUtils.isEmpty(type)) {
                // The returned content type must be ID-card front; any other type is ignored, and
                // recognition always runs for the "front" side.
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == type && !TextUtils.isEmpty(filePath)) {
                    LogUtil.e(filePath)
                    filePath?.let { recognizeIdCard("front", it) }
                }
            }
        }
    }

    /**
     * 身份证识别
     */
    private fun recognizeIdCard(idCardSide: String, filePath: String) {
        if (!tokenReady) {
            showToast("识别失败，请检查图片质量！")
            return
        }
        val file =
            File(filePath)
        // The spinner is skipped while the activity is finishing. Both callbacks dismiss it only
        // if it exists and is showing.
        if (!isFinishing) {
            progressDialog =
                ProgressDialog(this)
            progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage("正在识别")
            progressDialog?.show()
        }

        val param =
            IDCardParams()
        param.imageFile = file

        // 设置身份证正反面
        param.setIdCardSide(idCardSide)

        // 设置方向检测
        param.setDetectDirection(true)

        // 设置图像压缩质量0-100
        param.setImageQuality(40)
        OCR.getInstance(this)
            .recognizeIDCard(
                param,
                object : OnResultListener<IDCardResult> {
                    // Each field is written only when its value is non-null and non-empty. So on a
                    // partial read, such as a readable name but an unreadable number, the field
                    // that was not read keeps whatever the user already typed.
                    override fun onResult(result: IDCardResult?) {
                        if (progressDialog != null && progressDialog?.isShowing == true) {
                            progressDialog?.dismiss()
                        }
                        LogUtil.e("tag",result!!.toString())

                        // 各字段返回值
                        if (result.getName() != null && !TextUtils.isEmpty(
                                result.getName().toString()
                            )
                        ) {
                            findViewById<ClearEditText>(R.id.mName).setText(result.getName().toString())
                        }
                        if (result.getIdNumber() != null && !TextUtils.isEmpty(
                                result.getIdNumber().toString()
                            )
                        ) {
                            findViewById<ClearEditText>(R.id.mID).setText(result.getIdNumber().toString())
                        }
                        if (result.getGender() != null && !TextUtils.isEmpty(
                                result.getGender().toString()
                            )
                        ) {
                            if ("男" == result.getGender().toString()) {
                                gender = 1
                            } else if ("女" == result.getGender().toString()) {
                                gender = 2
                            }
                        }
                    }

                    override fun onError(error: OCRError) {
                        if (progressDialog != null && progressDialog?.isShowing == true) {
                            progressDialog?.dismiss()
                        }
                        LogUtil.e("onError: " + error.errorCode)
                        LogUtil.e("onError: " + error.message)
                        // Error codes 429 and 510 get the limit message that asks for manual
                        // entry; every other code gets a generic retry message.
                        if(error.errorCode==429||error.errorCode==510){
                            showToast("识别次数限制，请手动录入")
                        }else{
                            showToast("识别失败，请重新尝试")
                        }
                    }
                })
    }
    override fun onDestroy() {
        super.onDestroy()
        // 释放内存资源
        val ctx = this
        // Frees the OCR SDK's resources along with the screen; the next visit fetches a token
        // again through initData.
        OCR.getInstance(ctx)?.release()
    }
}
