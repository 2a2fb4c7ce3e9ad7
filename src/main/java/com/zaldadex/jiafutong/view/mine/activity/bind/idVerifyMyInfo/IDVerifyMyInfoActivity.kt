/*
 * Lets the user enter a real name and ID number, which can be filled in by photographing the front
 * of an ID card and running it through the Baidu OCR SDK. initData starts an asynchronous OCR
 * token request, and only after it succeeds does the OCR button open the camera. The camera result
 * comes back through onActivityResult to recognizeIdCard, which writes the recognized values into
 * the input fields. The confirm button hands off to the presenter, which reads name and idNumber
 * back from those fields. showVerifyResult then picks the next screen by verify status and carries
 * bundle values forward, and onDestroy releases the OCR instance.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.idVerifyMyInfo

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
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.mine_activity_idverify_myinfo.*

import java.io.File

class IDVerifyMyInfoActivity : BackBaseActivity(), IDVerifyMyInfoContract.View {
    /**
     * Read from the received bundle in initData and forwarded on the status "2" path; it stays
     * null if no bundle was received.
     */
    private var electronicAccountAttest: Boolean? = null
    private var cashComeSource: String? = null
    /**
     * Shared by openCamera and onActivityResult so only results from this camera launch are
     * handled; onActivityResult's parameter of the same name shadows it, hence this.requestCode
     * there.
     */
    private val requestCode: Int = 101
    /**
     * Set to true only by initOcrToken's success callback and never reset, so a failed token
     * request leaves OCR off for the life of this screen.
     */
    private var tokenReady: Boolean = false
    /**
     * 识别身份证时显示的进度框
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Starts at 0 and becomes 1 when OCR reads 男 or 2 when it reads 女; any other reading leaves
     * the previous value in place.
     */
    private var gender: Int = 0

    override fun createPresenter(): BasePresenter<IDVerifyMyInfoContract.View>? = newPresenter()

    override fun getLayoutId(): Int = R.layout.mine_activity_idverify_myinfo
    override fun showVerifyResult(info: VerifyCertificateResponse.VerifyCertificateInfo) {
        // Only statuses "1" and "2" navigate; any other status leaves the screen as it is.
        when (info.verifyStatus) {
        //跳转提交页面
            "1" -> {
                // On status "1" only the cash source is added, so the next screen gets the bundle
                // from getBundle() plus that one value.
                getBundle()?.let {
                    it.putString("CASH_COME_SOURCE", cashComeSource)
                }
                NavigationManager.openShowInfo(this, getBundle())
            }
        //跳转到身份验证页面
            "2" -> {
                // Name and ID number are read from the text fields at this moment, so they include
                // any edits made after OCR filled them.
                getBundle()?.putString("ID_VERIFY_CERT_NBR", this.idNumber)
                getBundle()?.putString("ID_VERIFY_NAME", this.name)
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                // Assumes initData found ELECTRONIC_ACCOUNT_ATTEST in a received bundle; the !!
                // throws if the field is still null.
                getBundle()?.putBoolean("ELECTRONIC_ACCOUNT_ATTEST", electronicAccountAttest!!)
                getBundle()?.putBoolean("ID_VERIFY_MY_INFO", true)
                getBundle()?.putBoolean("CASH_IS_SHOW_USER_DATA", true)
                NavigationManager.openBindCard(this, getBundle())
            }
        }
    }

    override fun showError(message: String?) {
        showToast(message)
    }

    /**
     * Both getters read the live text on each access, and that text is what the presenter
     * validates and submits.
     */
    override val name: String?
        get() = mName.text.toString()
    override val idNumber: String?
        get() = mID.text.toString()

    override fun onMultiClick(v: View) {
        when (v.id) {
            // The camera path runs only once the OCR token is ready; otherwise checkPrerequisites
            // has already shown the manual-entry toast.
            R.id.mBankCardOCR ->
                if (checkPrerequisites()) {
                    // RxPermissions emits one combined result, true only if both camera and
                    // storage read are granted; a denial ends the flow with no message.
                    RxPermissions(this)
                            .request(Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe { granted -> if (granted) openCamera() }
                } else return

            R.id.mConfirm ->
                (getPresenter() as IDVerifyMyInfoPresenter?)?.submit()
        }
    }

    private fun checkPrerequisites(): Boolean {
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取");
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    private fun openCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        // The output path is the same FileUtil.getSaveFile location that onActivityResult later
        // reads the photo from.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(application).getAbsolutePath())
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // All three must hold: a successful result, this screen's request code, and a non-null
        // data intent carrying the content type.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && intent != null) {
            val contentType = intent.getStringExtra(CameraActivity.KEY_CONTENT_TYPE)
            // Rebuilt with the same call openCamera used for the output path, rather than read
            // from the returned intent.
            val filePath = FileUtil.getSaveFile(applicationContext).absolutePath
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT == contentType && !TextUtils.isEmpty(filePath)) {
                    LogUtil.e(filePath)
                    filePath?.let { recognizeIdCard("front", it) }
                }
            }
        }
    }

    private fun recognizeIdCard(side: String, filePath: String) {
        // Guards the SDK call; without a token the user only gets a toast, and no dialog is shown.
        if (!tokenReady) {
            showToast("识别失败，请检查图片质量！")
            return
        }
        val file = File(filePath)

        // The dialog is skipped when the activity is finishing, which is why both callbacks check
        // progressDialog for null before dismissing it.
        if (!isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage("正在识别")
            progressDialog!!.show()
        }

        val param = IDCardParams()
        param.imageFile = file
        param.idCardSide = side
        param.detectDirection = true
        param.imageQuality = 40

        // Recognition runs asynchronously and reports back through this listener, which closes the
        // dialog in either outcome.
        OCR.getInstance(this).recognizeIDCard(param, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult?) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                LogUtil.e("tag", result!!.toString())
                // Each field is overwritten only when OCR returned non-empty text, so a partial
                // read keeps whatever the user already typed in the other fields.
                if (result.name != null && !TextUtils.isEmpty(result.name.toString())) {
                    mName.setText(result.name.toString())
                }
                if (result.idNumber != null && !TextUtils.isEmpty(result.idNumber.toString())) {
                    mID.setText(result.idNumber.toString())
                }
                if (result.gender != null && !TextUtils.isEmpty(result.gender.toString())) {
                    if ("男" == result.gender.toString()) {
                        gender = 1
                    } else if ("女" == result.gender.toString()) {
                        gender = 2
                    }
                }
            }

            override fun onError(error: OCRError) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                LogUtil.e("onError: " + error.getErrorCode())
                LogUtil.e("onError: " + error.getMessage())

                // Codes 429 and 510 get the count-limit message that steers the user to manual
                // entry; every other code asks for a retry.
                if (error.getErrorCode() == 429 || error.getErrorCode() == 510) {
                    showToast("识别次数限制，请手动录入")
                } else {
                    showToast("识别失败，请重新尝试")
                }
            }
        })
    }


    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        setTitleText("实名认证")
        // With no received bundle, both this value and cashComeSource stay null.
        electronicAccountAttest = getReceivedBundle()?.getBoolean("ELECTRONIC_ACCOUNT_ATTEST")
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        // The token request starts here, so OCR stays unavailable until its success callback sets
        // tokenReady; a tap before that only shows the toast.
        initOcrToken()
    }


    private fun initOcrToken() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken?) {
                //请求成功
                result!!.accessToken
                tokenReady = true
            }

            // On failure tokenReady stays false, which leaves manual entry as the only path.
            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("AK，SK方式获取token失败", error.message)
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    fun newPresenter(): IDVerifyMyInfoPresenter? = IDVerifyMyInfoPresenter()

    override fun onDestroy() {
        super.onDestroy()
        //释放内存资源
        OCR.getInstance(this)?.release()
    }

}
