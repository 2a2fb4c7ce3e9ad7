/*
 * Collects the front and back photos of a company bank card during merchant onboarding, shows the
 * account details passed in, and moves on to the business info screen. The images start from a
 * draft kept in preferences under "ChangeSmallInfo", or else from the real-name item. Tapping a
 * side opens ChoiceDialog, TakePhoto picks or captures and compresses the picture, and the
 * presenter uploads it and reports back through onUploadPicSuccess. The draft is rewritten each
 * time the screen is left and reread in onResume.
 */
package com.zaldadex.jiafutong.view.merchantAccess.companyBankCard

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse.UploadPicInfo
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse.CompanyAccountRealNameItem
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo.SmallAccessUserInfoItem
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.StringUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_small_access_bankcard_info.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

/**
 * 银行卡信息：上传银行卡正反面照片
 */
class CompanyBankCardActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, CompanyBankCardContract.View {
    private var accessUserInfo: SmallAccessUserInfoItem? = null
    private var realNameItem: CompanyAccountRealNameItem? = null
    /**
     * Holds a TakePhoto call that is waiting for runtime permissions, so
     * onRequestPermissionsResult can resume it.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null
    private var photoPath: String? = null
    /**
     * Set by the side the user tapped before the picker opens, and read when the upload result
     * arrives to decide which image slot to update.
     */
    private var uploadTarget: String? = null
    private var isPos = false
    private var isCollect = false
    private var cashComeSource: String? = null
    /**
     * These start empty, so validateBankImages rejects the step until populateViews or an upload
     * fills them.
     */
    private var frontImagePath = ""
    private var reverseImagePath = ""
    /**
     * The presenter reads this through getUploadType to label the upload: "frontOfBankCardPhoto"
     * or "reverseBankCardPhoto".
     */
    private var uploadType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_small_access_bankcard_info
    }

    override fun getPhotoPath(): String? {
        return photoPath
    }

    override fun getUploadType(): String? {
        return uploadType
    }

    override fun getFrontImagePath(): String? {
        return frontImagePath
    }

    override fun getReverseImagePath(): String? {
        return reverseImagePath
    }

    override fun createPresenter(): CompanyBankCardPresenter? {
        return CompanyBankCardPresenter()
    }

    override fun onUploadPicSuccess(info: UploadPicInfo) {
        when(uploadTarget){
            ""->{
                // Keeps the server's file path as the value that validation and the saved draft
                // use, but previews the local photo file rather than the uploaded copy.
                frontImagePath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, findViewById(R.id.mFrontOfBankCardIm))
            }
            ""->{
                reverseImagePath = info.filePath ?: ""
                FrescoUtils.loadLocalImage(photoPath!!, findViewById(R.id.mReverseBankCardIm))
            }
        }
    }

    override fun onUploadPicFailed(info: UploadPicInfo) {
        showToast(info.msg)
    }

    override fun initData() {
        super.initData()
        setTitleText("")
        // Earlier edits stored as a draft take priority over the real-name data in populateViews.
        accessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?
        realNameItem = getReceivedBundle()?.getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameItem
        // The bundle must carry REAL_NAME_INFO, POS and COLLECT, because the non-null casts throw
        // if any is missing.
        isPos = getReceivedBundle()?.getBoolean("POS") as Boolean
        isCollect = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        populateViews()
    }

    private fun populateViews() {
        mCard.setText(StringUtils.formatCardNo(realNameItem?.accountNo))
        mPhone.setText(StringUtils.formatPhone(realNameItem?.reservedMobile))
        mOpen.setText(realNameItem?.bankName)
        mAddress.setText("${realNameItem?.openProvinceName} ${realNameItem?.openCityName} ")
        // A draft image counts only when it is non-null and non-empty; otherwise the real-name
        // item's image is shown and used as the path.
        if (accessUserInfo?.bankImg != "" && accessUserInfo?.bankImg != null) {
            FrescoUtils.loadImage(accessUserInfo?.bankImg.toString(), findViewById(R.id.mFrontOfBankCardIm))
            frontImagePath = accessUserInfo?.bankImg.toString()
        } else {
            FrescoUtils.loadImage(realNameItem?.bankImg.toString(), findViewById(R.id.mFrontOfBankCardIm))
            frontImagePath = realNameItem?.bankImg ?: ""
        }
        if (accessUserInfo?.bankImgBack != "" && accessUserInfo?.bankImgBack != null) {
            FrescoUtils.loadImage(accessUserInfo?.bankImgBack.toString(), findViewById(R.id.mReverseBankCardIm))
            reverseImagePath = accessUserInfo?.bankImgBack.toString()
        } else {
            FrescoUtils.loadImage(realNameItem?.bankImgBack.toString(), findViewById(R.id.mReverseBankCardIm))
            reverseImagePath = realNameItem?.bankImgBack ?: ""
        }
    }

    override fun initListeners() {
        super.initListeners()
        mABC.leftIconView.setOnClickListener {
            saveChangedInfo()
            finish()
        }
        mPrevious.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
    }

    /**
     * Rebuilds the draft by copying every field from accessUserInfo except the two bank images,
     * which take the current paths. If no draft existed, those other fields are stored as null.
     */
    private fun saveChangedInfo() {
        val accessItem = SmallAccessUserInfoItem(
            accessUserInfo?.certStime,
            accessUserInfo?.certEtime,
            accessUserInfo?.certFace,
            accessUserInfo?.certBack,
            accessUserInfo?.certBody,
            getFrontImagePath(),
            getReverseImagePath(),
            accessUserInfo?.busiName,
            accessUserInfo?.busiMccCode,
            accessUserInfo?.province,
            accessUserInfo?.city,
            accessUserInfo?.area,
            accessUserInfo?.officeAddr,
            accessUserInfo?.busiPlacePho,
            accessUserInfo?.busiDoorPho,
            accessUserInfo?.busiCashierPho,
            accessUserInfo?.busiMccName,
            accessUserInfo?.businessAddress
        )
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo", accessItem)
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mPrevious -> {
                saveChangedInfo()
                finish()
            }
            R.id.mFrontOfBankCardLayout -> {
                uploadTarget =
                    ""
                uploadType = "frontOfBankCardPhoto"
                ChoiceDialog.show(
                    this,
                    "", this
                )
            }
            R.id.mReverseBankCardLayout -> {
                uploadTarget = ""
                uploadType = "reverseBankCardPhoto"
                ChoiceDialog.show(
                    this,
                    "", this
                )
            }
            R.id.mConfirm -> {
                // A true result means a toast was shown, so the step stops before saving or
                // navigating.
                if (validateBankImages()) return
                saveChangedInfo()
                // Passes the incoming extras on unchanged, so the business info screen gets the
                // same real-name item and flags.
                getBundle()?.putSerializable("REAL_NAME_INFO", realNameItem)
                getBundle()?.putBoolean("POS", isPos)
                getBundle()?.putBoolean("COLLECT", isCollect)
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openCompanyBusinessInfo(this, getBundle())
            }
        }
    }

    /**
     * Checks the front image first, so at most one toast appears: with both missing, only the
     * front-photo message shows.
     */
    private fun validateBankImages():Boolean{
        when {
            getFrontImagePath().isNullOrBlank() -> {
                showToast("请上传银行卡正面照片")
                return true
            }
            getReverseImagePath().isNullOrBlank() -> {
                showToast("请上传银行卡反面照片")
                return true
            }
        }
        return false
    }

    override fun takeSuccess(result: TResult?) {
        // The presenter pulls this path and uploadType back through the View getters when it
        // uploads.
        photoPath = result?.image?.originalPath ?: ""
        val presenter = getPresenter() as CompanyBankCardPresenter?
        presenter?.uploadPhoto()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun takeCancel() {}
    override fun invoke(getParam: InvokeParam?): PermissionManager.TPermissionType {
        val permissionType = PermissionManager.checkPermission(
            TContextWrap.of(this),
            getParam!!.method
        )
        // On WAIT the request is still pending with the system. The parameter is kept so
        // handlePermissionsResult can run the original pick once the user answers.
        if (PermissionManager.TPermissionType.WAIT == permissionType) {
            this.invokeParam = getParam
        }
        return permissionType
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Builds a capture target under external storage, for example temp/<currentTimeMillis>.jpg. It
     * creates the temp directory first because the camera cannot write into a missing folder.
     */
    private fun createCaptureUri(): Uri {
        val file = File(
            Environment.getExternalStorageDirectory(),
            "/temp/" + System.currentTimeMillis() + ".jpg"
        )
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach TakePhoto, so a cancelled pick or capture is never
        // forwarded to it.
        if (resultCode == RESULT_OK) {
            getTakePhotoInstance()?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Creates the TakePhoto proxy once and binds it through the invocation handler, so permission
     * checks go through invoke. Compression (at most 100 * 1024 bytes and 800 pixels) is set again
     * on every call.
     */
    private fun getTakePhotoInstance(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler
                .of(this)
                .bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        takePhoto!!.onEnableCompress(
            CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(),
            false
        )
        return takePhoto
    }

    override fun pickFromGallery() {
        getTakePhotoInstance()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhotoInstance()?.onPickFromCapture(createCaptureUri())
    }


    fun getAccessUserInfo(): SmallAccessUserInfoItem? {
        return accessUserInfo
    }

    fun setAccessUserInfo(accessUserInfo: SmallAccessUserInfoItem?) {
        this.accessUserInfo = accessUserInfo
    }

    fun setRealNameItem(realNameItem: CompanyAccountRealNameItem?) {
        this.realNameItem = realNameItem
    }

    fun getRealNameItem(): CompanyAccountRealNameItem? {
        return realNameItem
    }

    override fun onResume() {
        super.onResume()
        // Rereads the draft on return, so changes saved by later screens are used when this screen
        // saves again.
        accessUserInfo = PreferenceUtil.getInstance(this).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?
    }

    override fun onBackPressed() {
        super.onBackPressed()
        saveChangedInfo()
        finish()
    }
}
