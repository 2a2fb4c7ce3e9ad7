/*
 * Collects a micro-merchant's basic onboarding details (name, phone, ID number, ID validity dates,
 * industry, region and street address) and either forwards them to the product screen or stores
 * them locally. On start, initData restores the most recently stored MicroMerchantBasic row into
 * the text fields and asks the OCR service for an access token in the background. Once the token
 * has arrived, the OCR button asks for permissions, opens the camera and sends the photo to
 * ID-card recognition, which fills in the ID number. Region and industry choices come back through
 * onEvent and are kept as codes in fields rather than in views. Confirm hands checking to the
 * presenter, and back press saves the form before finishing.
 */
package com.zaldadex.jiafutong.view.report.activity.person.basic

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.Window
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
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.micro.MicroMerchantBasic
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.KeyBoardUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.PickerTimeUtils
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.report_activity_basic.*
import org.litepal.LitePal
import org.litepal.crud.callback.SaveCallback
import per.goweii.actionbarex.common.OnActionBarChildClickListener

/**
 * 小微商户入网基本信息
 */
class BasiceActivity : BackBaseActivity(), BasiceContract.View {
    /**
     * Becomes true only in initOcr's success callback and is never reset. Both the OCR button and
     * recognizeIdCard check it, so OCR stays unavailable until the token arrives.
     */
    private var tokenReady = false
    private var progressDialog: ProgressDialog? = null
    /**
     * Set by ID-card recognition: 1 when the card reads 男, 2 when it reads 女. Any other value
     * leaves it unchanged.
     */
    private var gender = 0

    //===================================================== 缓存 ===================================//
    private var microMerchantBasic: MicroMerchantBasic? = null
    /**
     * The three region codes come only from the area-picker event and default to "". fillFields
     * does not restore them, so they start empty each time the screen opens.
     */
    private var provinceCode = ""//省代码
    private var cityCode = ""//市代码
    private var areaCode = ""//区代码
    private var pendingRemark = ""
    private var pendingNote = ""
    private var pendingTag = ""

    //====================================================== OCR ===================================//
    private var ocrRequestTag: String? = null
    /**
     * Identifies the camera result in onActivityResult. There the parameter has the same name, so
     * the check must read this.requestCode.
     */
    private val requestCode = 101

    //=================================================== 经营类别相关 ======================================//
    private var customMccType = "" // 系统自定义mcc类型
    private var mcc = ""//上送mcc
    private var mccType = ""//上送经营类型

    override fun getLayoutId(): Int {
        return R.layout.report_activity_basic
    }

    fun isActionBarEnabled(): Boolean {
        return true
    }

    /**
     * The ID number is sent twice, as both the legal ID and the cardholder ID. The end date is
     * also written to both the legal and cardholder validity fields.
     */
    override fun submit() {
        //封装上送数据
        val reportData = MicroMerchantsInfo()
        reportData.mercName = getMercName() //上送商户名称
        reportData.phone = getPhone() // 联系手机
        reportData.idCardNum = getIdentity() //身份证号
        reportData.bankcardID = getIdentity()  //持卡人身份证号码
        reportData.legalcardValidityPeroidBegin = getStartTime()
        //证件有效期
        //长期也需要上送明确值
        if (getEndTime() == "长期") {
            reportData.legalcardValidityPeroid = "2099-12-31"
            reportData.bankcardValidityPeroid = "2099-12-31" //持卡人证件有效期
        } else {
            reportData.legalcardValidityPeroid = getEndTime()
            reportData.bankcardValidityPeroid = getEndTime()  //持卡人证件有效期
        }
        // The scope is sent as mccType, not as the industry name shown in mBusinessScope.
        reportData.bizScope = mccType //经营范围
        reportData.mccType = mccType //经营类型
        reportData.mcc = mcc    //mcc
        reportData.customMccType = customMccType  //系统自定义 mcc 类型
        reportData.provCode = provinceCode  //省份
        reportData.cityCode = cityCode  //上送地市
        reportData.areaCode = areaCode  //上送区县
        reportData.addrDetail = getAddress()  //上送地址
        // This is null when no user info is stored.
        reportData.saleId = SPUtils.getUserInfo()?.masterName  //业务员编号

        // The report rides in the bundle returned by getBundle. If that is null, nothing is stored
        // and openProduct receives null.
        getBundle()?.putSerializable("REPORT_BASIC_MICRO_MERCHANT", reportData)
        NavigationManager.openProduct(this, getBundle())//入网产品界面
    }

    override fun getMercName(): String? {
        return mName.text.toString()
    }

    override fun getPhone(): String? {
        return mPhone.text.toString()
    }

    override fun getIdentity(): String? {
        return mIdentity.text.toString()
    }

    override fun getStartTime(): String? {
        return mStartTime.text.toString()
    }

    override fun getEndTime(): String? {
        return mEndTime.text.toString()
    }

    override fun getBusinessScope(): String? {
        return mBusinessScope.text.toString()
    }

    override fun getBusinessAddress(): String? {
        return mBusinessAddress.text.toString()
    }

    override fun getAddress(): String? {
        return mAddress.text.toString()
    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mStartTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                PickerTimeUtils.showTimePicker(this, v as TextView)

            }
            R.id.mEndTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }
            R.id.mBusinessAddressLL -> {
                getBundle()?.putString("code", "-1")
                NavigationManager.openAddrArea(this, getBundle())
            }
            R.id.mIdOcr -> {
                // Checking the token first means no permission prompt appears when recognition
                // cannot run anyway; instead the user gets a toast asking for manual input.
                if (!checkOcrReady()) {
                    return
                }
                RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean?) {
                            // RxPermissions emits true only when every requested permission is
                            // granted. On denial nothing happens and no message is shown.
                            if (t == true) {
                                openIdCardCamera()
                            }
                        }
                    })
            }
            R.id.mBusinessScopeLL -> {
                NavigationManager.openIndustry(this, getBundle())
            }
            R.id.mConfirm -> { // 确认
                (getPresenter() as BasicePresenter?)?.checkParams()
            }
        }
    }

    //==================================================== OCR识别部分==================================//
    /**
     * OCR token未成功获取时提示手动输入
     */
    private fun checkOcrReady(): Boolean {
        if (!tokenReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return tokenReady
    }

    private fun openIdCardCamera() {


        val intent = Intent(this, CameraActivity::class.java)
        // The camera writes to this path. onActivityResult calls FileUtil.getSaveFile again
        // instead of reading the path back, so both calls have to return the same file.
        val file = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", file.absolutePath)
        // The camera screen returns this content type, and onActivityResult accepts only
        // "IDCardFront".
        intent.putExtra("contentType", "IDCardFront")
        startActivityForResult(intent, requestCode)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //拍照成功回调，身份证识别
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                val contentType = data.getStringExtra("contentType")
                val file = FileUtil.getSaveFile(applicationContext)
                val filePath = file.absolutePath
                if (!TextUtils.isEmpty(contentType) && "IDCardFront" == contentType) {
                    if (!TextUtils.isEmpty(filePath)) {
                        LogUtil.e(filePath)
                        recognizeIdCard("front", filePath)
                    }
                }
            }
        }
    }

    private fun recognizeIdCard(side: String, filePath: String) {
        // The token is checked again because this method does not rely on the caller's earlier
        // check.
        if (!tokenReady) {
            showToast("识别失败，请检查图片质量！")
            return
        }
        val file = File(filePath)
        // The progress dialog is skipped if the activity is already finishing, but recognition
        // still runs.
        if (!isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage("正在识别")
            progressDialog!!.show()
        }

        // 参数设置
        val param = IDCardParams()
        param.setImageFile(file)
        param.setIdCardSide(side) // 设置身份证正反面
        param.setDetectDirection(true) // 设置检测朝向
        param.setImageQuality(40) // 图片质量
        // The result arrives through the listener. Both branches dismiss the progress dialog
        // first, whether or not it was created.
        OCR.getInstance(this)
            .recognizeIDCard(param, object : OnResultListener<IDCardResult> {
                override fun onResult(idCardResult: IDCardResult?) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    LogUtil.e("tag", idCardResult!!.toString())
                    if (idCardResult?.name != null && !TextUtils.isEmpty(idCardResult.name.toString())) {
                    }
                    if (idCardResult?.idNumber != null && !TextUtils.isEmpty(
                            idCardResult.idNumber.toString()
                        )
                    ) {
                        // Of the recognized data, only the ID number is written to a view. Gender
                        // goes into the gender field, and the name is not used.
                        mIdentity.setText(idCardResult.idNumber.toString())
                    }
                    if (idCardResult?.gender != null && !TextUtils.isEmpty(idCardResult.gender.toString())) {
                        if ("男" == idCardResult.gender.toString()) {
                            gender = 1
                        } else if ("女" == idCardResult.gender.toString()) {
                            gender = 2
                        }
                    }
                }

                override fun onError(error: OCRError) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    // These two error codes show the message asking for manual entry; any other
                    // code asks the user to try again.
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("识别失败，请重新尝试")
                    }
                }
            })
    }
    //==================================================== OCR识别部分==================================//

    override fun initData() {
        super.initData()

        setTitleText("小微商户入网")

        // This returns the most recently stored row, or null when none exists, in which case
        // fillFields fills every field with "".
        microMerchantBasic = LitePal.findLast(MicroMerchantBasic::class.java)

        fillFields()//自动回填

        // The token request is asynchronous. OCR taps before it succeeds only show the
        // manual-input toast.
        initOcr()
    }


    /**
     * 通过AK/SK方式获取OCR token
     */
    private fun initOcr() {
        OCR.getInstance(this)
            .initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
                override fun onResult(result: AccessToken) {
                    val token = result.accessToken
                    tokenReady = true
                }

                // On failure tokenReady stays false for the life of the screen, because the
                // request is not repeated.
                override fun onError(error: OCRError) {
                    error.printStackTrace()
                    LogUtils.log("AK，SK方式获取token失败", error.message)
                }
            }, applicationContext,
                OtherUtils.getKeyA(), OtherUtils.getKeyB())

    }

    override fun initListeners() {
        super.initListeners()

        mStartTime.setOnClickListener(this)
        mEndTime.setOnClickListener(this)
        mBusinessAddressLL.setOnClickListener(this)
        mBusinessScopeLL.setOnClickListener(this)
        mIdOcr.setOnClickListener(this)
        mConfirm.setOnClickListener(this)

        // The left action-bar icon goes through onBackPressed so that it also saves the form.
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }


    override fun createPresenter(): BasicePresenter? {
        return BasicePresenter()
    }

    //=========================================== 回调处理 ==========================================//

    override fun onEvent(event: BaseEvent) {
        when (event.code) {
            // Any null code becomes "". The shown address is the province, city and district names
            // joined with no separator.
            1000002 -> {//省市区选择回调
                event as AddrAreaEvent
                provinceCode = event.provinceCode ?: ""
                cityCode = event.cityCode ?: ""
                areaCode = event.countryCode ?: ""
                mBusinessAddress.text = event.provinceName + event.cityName + event.countryName
            }
            1000013 -> {//经营范围回调
                event as IndustryEvent
                mccType = event.mccType ?: ""
                customMccType = event.customCode ?: ""
                // The mcc comes from icode, while customMccType takes the event's customCode.
                mcc = event.icode ?: ""

                mBusinessScope.text = event.name
            }
        }
    }
    //=========================================== 回调处理 ==========================================//

    /**
     * 缓存界面信息
     */
    override fun onBackPressed() {
        // super is not called, so the screen closes only through finish in the save callback.
        saveMicroMerchantBasic()
    }

    /**
     * The progress indicator is shown at once and hidden in both outcomes of the async save
     * callback.
     */
    private fun saveMicroMerchantBasic() {
        showLoading()
        //封装缓存数据
        val reportData = MicroMerchantBasic()
        reportData.mercName = getMercName() //上送商户名称
        reportData.phone = getPhone() // 联系手机
        reportData.idCardNum = getIdentity() //身份证号
        reportData.bankcardID = getIdentity()  //持卡人身份证号码
        reportData.legalcardValidityPeroidBegin = getStartTime()
        //证件有效期
        reportData.legalcardValidityPeroid = getEndTime()
        reportData.bankcardValidityPeroid = getEndTime()  //持卡人证件有效期
        reportData.bizScope = mccType //经营范围
        reportData.mccType = mccType //经营类型
        reportData.mcc = mcc    //mcc
        reportData.customMccType = customMccType  //系统自定义 mcc 类型
        reportData.provCode = provinceCode  //省份
        reportData.cityCode = cityCode  //上送地市
        reportData.areaCode = areaCode  //上送区县
        reportData.addrDetail = getAddress()  //上送地址
        reportData.saleId = SPUtils.getUserInfo()?.masterName  //业务员编号

        reportData.saveOrUpdateAsync().listen(object : SaveCallback {
            override fun onFinish(success: Boolean) {
                if (success) {
                    hideLoading()
                    // The screen closes only after the row is written.
                    finish()
                } else {
                    hideLoading()
                    //数据保存本地失败
                    CommonDialogFragment.CommonDialogBuilder()
                        .setMessage("数据保存本地失败!").setTitle("温馨提示")
                        .setNegativeButton("结束") {
                            // This choice closes the screen without saving.
                            finish()
                        }
                        .setPositiveButton("重试") {
                            // Retry runs the whole save again: it builds a new object from the
                            // current fields and shows the progress indicator again.
                            saveMicroMerchantBasic()
                        }
                        .setCancelable(true)
                        .build()
                        .show(supportFragmentManager, "test")
                }
            }
        })
    }

    //回填界面字段
    private fun fillFields() {
        // Only text views are restored. Industry, region names and their codes stay empty until
        // the user chooses them again.
        mName.setText((microMerchantBasic?.mercName) ?: "") //上送商户名称
        mPhone.setText((microMerchantBasic?.phone) ?: "") // 联系手机
        mIdentity.setText((microMerchantBasic?.idCardNum) ?: "") //身份证号
        mStartTime.text =
            (microMerchantBasic?.legalcardValidityPeroidBegin) ?: "" //证件有效期
        mEndTime.text = (microMerchantBasic?.legalcardValidityPeroid) ?: ""
        mAddress.setText((microMerchantBasic?.addrDetail) ?: "")  //上送地址
    }

    //===================退出时释放OCR====================================//
    override fun onDestroy() {
        super.onDestroy()
        // The shared OCR instance is released when this screen is destroyed.
        if (OCR.getInstance(this) != null) {
            OCR.getInstance(this).release()
        }
    }
}
