/*
 * Shows a screen where a user reviews prefilled account details, replaces up to five identity and
 * bank card photos, and submits them. initData reads the received bundle and fills the form,
 * including the stored image paths. Tapping a photo area records a tag and type and opens
 * ChoiceDialog; the chosen source starts gallery or camera capture through a lazily built
 * TakePhoto. A picked image reaches takeSuccess, which asks the presenter to upload it, and
 * onUploadSuccess swaps in the returned server path and previews the local file. Confirm calls the
 * presenter's submit, and onTradeSuccess posts a refresh event and opens the result screen.
 */
package com.zaldadex.jiafutong.view.mine.activity.bind.uploadQualification

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.widgets.ClearEditText

import java.io.File

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class UploadQualificationActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, UploadQualificationContract.View {
    /**
     * Account data received from the previous screen; set in initData and used only to prefill the
     * form and the stored paths.
     */
    private var accountInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null

    /**
     * Holds a TakePhoto call only while its permission request is pending, so
     * onRequestPermissionsResult can resume it.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the most recently picked or captured image; the server path for it arrives
     * later in onUploadSuccess.
     */
    private var imagePath: String? = null

    /**
     * Selects which path field and preview onUploadSuccess updates; reassigned on each photo-area
     * tap before the dialog opens.
     */
    private var photoType: String? = null

    override fun onTradeSuccess(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        finishWithResult(1000025)
    }

    /**
     * 通知结算卡列表刷新
     */
    private fun finishWithResult(code: Int) {
        // The event marks the settlement card list for refresh and carries the code given by the
        // caller.
        val event = CashAccountEvent()
        event.code = code
        event.refresh = true
        postEvent(event)
        // The result screen gets type "1" only when the incoming REALNAME_STATUS was "1", and "2"
        // for any other value, including null.
        if ("1" == realNameStatus) {
            getBundle()?.putString("BIND_CHARD_RESULT_TYPE", "1")
        } else {
            getBundle()?.putString("BIND_CHARD_RESULT_TYPE", "2")
        }
        NavigationManager.openBindYhcResult(this, getBundle())
        finish()
    }

    override fun onTradeFail(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        showToast(info.msg)
    }

    override fun onUploadSuccess(info: UploadPicResponse.UploadPicInfo) {
        val sdvFaceBack: SimpleDraweeView? = findViewById(R.id.mSdvFaceBack)
        val sdvFaceFront: SimpleDraweeView? = findViewById(R.id.mSdvFaceFront)
        val sdvBank: SimpleDraweeView? = findViewById(R.id.mSdvBank)
        val reverseBankCardIm: SimpleDraweeView? = findViewById(R.id.mReverseBankCardIm)
        val frontOfBankCardIm: SimpleDraweeView? = findViewById(R.id.mFrontOfBankCardIm)
        // The branch is chosen by photoType as it stands when the upload reply arrives; a value
        // that matches no branch leaves every path and preview unchanged.
        when (photoType) {
            "身份证正面" -> {
                // A null filePath is stored as an empty string, so the getters never return null
                // for these paths.
                faceFrontPath = info.filePath ?: ""
                // The preview shows the local file at imagePath, not the server copy, so imagePath
                // must still hold the uploaded image; each !! throws if its value is null.
                FrescoUtils.loadLocalImage(imagePath!!, sdvFaceFront!!)
            }
            "身份证反面" -> {
                faceBackPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, sdvFaceBack!!)
            }
            "手持身份证照" -> {
                handHeldPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, sdvBank!!)
            }
            "银行卡正面" -> {
                bankFrontPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, frontOfBankCardIm!!)
            }
            "银行卡反面" -> {
                bankBackPath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, reverseBankCardIm!!)
            }
            else -> {
            }
        }


    }

    override fun onUploadFail(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }

    override fun getImagePath(): String?
            = imagePath

    /**
     * Reads the field's current text on every call, so edits made after prefill are included.
     */
    override fun getAccountNo(): String? {
        val mAccount = findViewById<ClearEditText>(R.id.mAccountNo)
        return mAccount.text.toString()
    }

    override fun getMerchantType(): String? = merchantType

    override fun getFaceFrontPath(): String? = faceFrontPath

    override fun getFaceBackPath(): String? = faceBackPath

    override fun getHandHeldPath(): String? = handHeldPath

    override fun getBankFrontPath(): String? = bankFrontPath

    override fun getBankBackPath(): String? = bankBackPath

    override fun getPhotoTag(): String? = photoTag

    /**
     * Names the photo slot of the current upload; set in onMultiClick and exposed through
     * getPhotoTag.
     */
    private var photoTag: String? = ""

    private var accountNumber: String? = ""

    private var merchantType: String? = ""

    private var realNameStatus:String? = ""

    /**
     * Server paths for the five photos. They start as the values from accountInfo and are replaced
     * one at a time as uploads succeed, so photos the user does not change keep their original
     * paths.
     */
    private var faceFrontPath: String = ""
    private var faceBackPath: String = ""
    private var handHeldPath: String = ""
    private var bankFrontPath: String = ""
    private var bankBackPath: String = ""

    /**
     * Starts gallery selection; the result comes back through onActivityResult and TakePhoto to
     * takeSuccess.
     */
    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    /**
     * Camera capture writes to a fresh file from createImageUri, so earlier captures are not
     * overwritten.
     */
    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createImageUri())
    }

    override fun takeSuccess(result: TResult?) {
        // A missing result or image yields an empty path, which is still stored and followed by an
        // upload request.
        val originalPath = result?.image?.originalPath ?: ""
        imagePath = originalPath
        val presenter = getPresenter() as UploadQualificationPresenter?
        presenter?.uploadImage()
    }

    override fun takeCancel() {

    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_my_info_activity_upload_qualification
    }

    /**
     * Checks the permission needed by the TakePhoto method about to run; on WAIT the call is saved
     * so it can be replayed after the user answers.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        val wrap = TContextWrap.of(this)
        val type = PermissionManager.checkPermission(wrap, invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards gallery and camera results to TakePhoto, which then reports through
        // takeSuccess, takeFail or takeCancel.
        val photo = getTakePhoto()
        photo?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Converts the raw grant result, then lets PermissionManager continue or report the call
        // saved by invoke, which must have run first.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun initData() {
        super.initData()
        merchantType = getReceivedBundle()?.getString("UER_REAL_MERTYPE")
        realNameStatus = getReceivedBundle()?.getString("REALNAME_STATUS")

        // For example, REALNAME_STATUS "1" sets the title text; any other value clears it.
        if("1" == realNameStatus){
            setTitleText("上传资质招聘")
        }else{
           setTitleText("")
        }

        // The cast is to a non-null type, so the launching screen must supply USER_REAL_NAME_INFO
        // or this line throws.
        accountInfo = getReceivedBundle()?.getSerializable("USER_REAL_NAME_INFO") as CompanyAccountRealNameResponse.CompanyAccountRealNameItem
        // Must run after accountInfo is set, because every field and path below is read from it.
        fillAccountInfo()
    }

    /*填充数据*/
    private fun fillAccountInfo() {
        val mName: ClearEditText? = findViewById(R.id.mName)
        mName!!.setText(accountInfo?.realName)

        val mID: ClearEditText? = findViewById(R.id.mID)
        mID!!.setText(accountInfo?.certNo)

        val mAccountNo: ClearEditText? = findViewById(R.id.mAccountNo)
        mAccountNo!!.setText(accountInfo?.accountNo)

        val mAreaTV: TextView? = findViewById(R.id.mAreaTV)
        mAreaTV!!.setText(accountInfo?.openProvinceName + " " + accountInfo?.openCityName)

        val mBankTV: TextView? = findViewById(R.id.mBankTV)
        mBankTV!!.setText(accountInfo?.bankName)

        val mPhone: ClearEditText? = findViewById(R.id.mPhone)
        mPhone!!.setText(accountInfo?.reservedMobile)

        accountNumber = accountInfo?.accountNo

        val sdvFaceFront: SimpleDraweeView? = findViewById(R.id.mSdvFaceFront)
        // When a source field is null, toString() yields the text "null", and that text is what
        // loadImage receives.
        FrescoUtils.loadImage(accountInfo?.certFace.toString(), sdvFaceFront!!)

        val sdvFaceBack: SimpleDraweeView? = findViewById(R.id.mSdvFaceBack)
        FrescoUtils.loadImage(accountInfo?.certBack.toString(), sdvFaceBack!!)

        val sdvBank: SimpleDraweeView? = findViewById(R.id.mSdvBank)
        FrescoUtils.loadImage(accountInfo?.certBody.toString(), sdvBank!!)

        val frontOfBankCardIm: SimpleDraweeView? = findViewById(R.id.mFrontOfBankCardIm)
        FrescoUtils.loadImage(accountInfo?.bankImg.toString(), frontOfBankCardIm!!)

        val reverseBankCardIm :SimpleDraweeView ? =findViewById(R.id.mReverseBankCardIm)
        FrescoUtils.loadImage(accountInfo?.bankImgBack.toString(), reverseBankCardIm!!)

        // Unlike the preview calls above, the stored paths fall back to an empty string for null
        // fields.
        faceFrontPath = accountInfo?.certFace ?: ""
        faceBackPath = accountInfo?.certBack ?: ""
        handHeldPath = accountInfo?.certBody ?: ""
        bankFrontPath = accountInfo?.bankImg ?: ""
        bankBackPath = accountInfo?.bankImgBack ?: ""
    }

    override fun initListeners() {
        super.initListeners()
        val mUploadFaceFront: RelativeLayout? = findViewById(R.id.mUploadFaceFront)
        // Each registered view id has a matching branch in onMultiClick.
        mUploadFaceFront!!.setOnClickListener(this)

        val mUploadFaceBack: RelativeLayout? = findViewById(R.id.mUploadFaceBack)
        mUploadFaceBack!!.setOnClickListener(this)

        val mUploadBank: RelativeLayout? = findViewById(R.id.mUploadBank)
        mUploadBank!!.setOnClickListener(this)

        val mFrontOfBankCardLayout :RelativeLayout? =findViewById(R.id.mFrontOfBankCardLayout)
        mFrontOfBankCardLayout!!.setOnClickListener(this)

        val mReverseBankCardLayout :RelativeLayout? =findViewById(R.id.mReverseBankCardLayout)
        mReverseBankCardLayout!!.setOnClickListener(this)

        val mConfirm: TextView? = findViewById(R.id.mConfirm)
        mConfirm!!.setOnClickListener(this)
    }


    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        // Each photo area sets photoTag and photoType before opening ChoiceDialog, because the
        // later upload and success callbacks read whatever values are current at that time.
        when (v.id) {
        /*身份证正面*/
            R.id.mUploadFaceFront ->{
                photoType = ""
                photoTag = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
        /*身份证反面*/
            R.id.mUploadFaceBack -> {
                photoType = ""
                photoTag = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
        /*手持身份证*/
            R.id.mUploadBank -> {
                photoType = "手持身份证照"
                photoTag = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
        /*银行卡正面*/
            R.id.mFrontOfBankCardLayout ->{
                photoType = ""
                photoTag = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
        /*银行卡反面*/
            R.id.mReverseBankCardLayout ->{
                photoType = ""
                photoTag = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
        /*确定*/
            R.id.mConfirm -> {
                // Submission is left to the presenter; this screen only triggers it.
                val presenter = getPresenter() as UploadQualificationPresenter?
                presenter?.submit()
            }
            else -> {
            }
        }
    }

    override fun createPresenter(): UploadQualificationPresenter? {
        return UploadQualificationPresenter()
    }

    /**
     * Built once and reused. The instance is wrapped by TakePhotoInvocationHandler with this
     * activity as the listener, so its calls pass through invoke for permission checks.
     * Compression is set again on every call: at most 100 * 1024 = 102400 bytes and 800 pixels.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        val compress = CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create()
        takePhoto!!.onEnableCompress(compress, false)
        return takePhoto
    }

    private fun createImageUri(): Uri {
        // Each capture gets a new jpg under temp in external storage, named by the current time in
        // milliseconds; mkdirs creates the folder when it is missing.
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }
}
