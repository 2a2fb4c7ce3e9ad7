/*
 * Collects front and back photos of a bank card during small-merchant onboarding, shows the
 * account details passed in, and forwards everything to the next onboarding screen. A tap on a
 * card area records a photo target and opens a choice dialog. The TakePhoto library delivers the
 * chosen image to takeSuccess, and the presenter uploads it, reading the activity's getters. The
 * result comes back through onPicUploaded or onPicUploadError. The shared "ChangeSmallInfo"
 * preference object is read on start and on resume, and rewritten with the current card image
 * paths before leaving in either direction.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallBankCard

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.StringUtils
import kotlinx.android.synthetic.main.activity_small_access_bankcard_info.*
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import java.io.File

class SmallAccesssBankCardActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener,
    SmallAccesssBankCardContract.View {


    /**
     * Reloaded from preferences in both initData and onResume, so values saved by other onboarding
     * screens are seen here.
     */
    var smallAccessUserInfo: SmallAccessUserInfo.SmallAccessUserInfoItem? = null
    var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null
    /**
     * Kept only while a permission check reports WAIT.
     */
    private var invokeParam: InvokeParam? = null
    private var takePhoto: TakePhoto? = null
    /**
     * Local path of the last picked or captured image; it is what the preview loads and what the
     * presenter uploads.
     */
    private var imagePath: String? = null
    private var pendingAction: String? = null
    private var pos: Boolean = false
    private var collect: Boolean = false
    private var cashComeSource: String? = null
    /**
     * Server-side or saved paths, not local files; validatePhotos only checks that they are
     * non-blank before the user may continue.
     */
    private var frontImagePath: String? = ""
    private var reverseImagePath: String? = ""
    /**
     * Read by the presenter through getPhotoTarget to label the upload; set before the choice
     * dialog opens.
     */
    private var photoTarget: String = ""

    override fun getImagePath(): String? = imagePath
    override fun getPhotoTarget(): String? = photoTarget
    override fun getFrontImagePath(): String? = frontImagePath
    override fun getReverseImagePath(): String? = reverseImagePath

    /**
     * Stores the server filePath, or "" when it is null, and previews the local imagePath, not the
     * uploaded one, in the matching card view.
     */
    override fun onPicUploaded(uploadPicInfo: UploadPicResponse.UploadPicInfo) {
        when (pendingAction) {
            "" -> {
                frontImagePath = uploadPicInfo.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mFrontOfBankCardIm)
            }

            "" -> {
                reverseImagePath = uploadPicInfo.filePath ?: ""
                FrescoUtils.loadLocalImage(imagePath!!, mReverseBankCardIm)
            }
        }
    }

    override fun onPicUploadError(uploadPicInfo: UploadPicResponse.UploadPicInfo) {
        showToast(uploadPicInfo.msg)
    }

    override fun takeSuccess(result: TResult?) {
        // A missing result or image yields "", which still triggers an upload attempt.
        imagePath = result?.image?.originalPath ?: ""
        (getPresenter() as SmallAccesssBankCardPresenter?)?.uploadImage()
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    override fun takeCancel() {
    }

    override fun invoke(param: InvokeParam?): PermissionManager.TPermissionType {
        // Any result other than WAIT is returned as-is without storing the parameter.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    private fun createTempImageUri(): Uri {
        // Each capture gets a unique millisecond-stamped file under the external storage "temp"
        // folder, e.g. temp/1700000000000.jpg.
        val file =
            File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return Uri.fromFile(file)
    }

    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            // Created once and wrapped by TakePhotoInvocationHandler, with this activity as both
            // result listener and permission invoker.
            takePhoto  = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        // Compression is re-applied on every call: files up to 100 * 1024 = 102400 bytes and at
        // most 800 pixels.
        takePhoto!!.onEnableCompress(
            CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(),
            false
        )
        return takePhoto
    }

    override fun pickFromGallery() {
        getTakePhoto()?.onPickFromGallery()
    }

    override fun takePhotoFromCamera() {
        getTakePhoto()?.onPickFromCapture(createTempImageUri())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_access_bankcard_info
    }

    override fun createPresenter(): SmallAccesssBankCardPresenter? {
        return SmallAccesssBankCardPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cached info so that saveSmallInfo copies the latest fields written
        // elsewhere.
        smallAccessUserInfo = PreferenceUtil.getInstance(this)
            .getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?
    }

    override fun initData() {
        super.initData()
        setTitleText("")
        smallAccessUserInfo = PreferenceUtil.getInstance(this)
            .getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?
        realNameInfo = getReceivedBundle()?.getSerializable("REAL_NAME_INFO") as CompanyAccountRealNameResponse.CompanyAccountRealNameItem
        pos = getReceivedBundle()?.getBoolean("POS") as Boolean
        collect = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        showBankInfo()
    }

    private fun showBankInfo() {
        mCard.setText(StringUtils.formatCardNo(realNameInfo?.accountNo))
        mPhone.setText(StringUtils.formatPhone(realNameInfo?.reservedMobile))
        mOpen.text = realNameInfo?.bankName
        // Produces "province city " with a trailing space.
        mAddress.text = StringBuilder().append(realNameInfo?.openProvinceName)
            .append(' ')
            .append(realNameInfo?.openCityName)
            .append(' ')
            .toString()

        // Prefer the saved images, else fall back to the real-name info
        if (smallAccessUserInfo?.bankImg != null && smallAccessUserInfo!!.bankImg != "") {
            // A saved path becomes the current front path too, so a returning user passes
            // validation without re-uploading.
            FrescoUtils.loadImage(smallAccessUserInfo?.bankImg.toString(), mFrontOfBankCardIm)
            frontImagePath = smallAccessUserInfo?.bankImg.toString()
        } else {
            FrescoUtils.loadImage(realNameInfo?.bankImg.toString(), mFrontOfBankCardIm)
            frontImagePath = realNameInfo?.bankImg ?: ""
        }

        // Same precedence for the back image: the saved value first, then the real-name info.
        if (smallAccessUserInfo?.bankImgBack != null && smallAccessUserInfo!!.bankImgBack != ""
        ) {
            FrescoUtils.loadImage(smallAccessUserInfo?.bankImgBack.toString(), mReverseBankCardIm)
            reverseImagePath = smallAccessUserInfo?.bankImgBack.toString()
        } else {
            FrescoUtils.loadImage(realNameInfo?.bankImgBack.toString(), mReverseBankCardIm)
            reverseImagePath = realNameInfo?.bankImgBack ?: ""
        }
    }

    override fun initView() {
        super.initView()
        // The toolbar back arrow saves progress just like the Previous button.
        mABC.leftIconView.setOnClickListener {
            saveSmallInfo()
            finish()
        }
        mPrevious.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
    }

    private fun saveSmallInfo() {
        // Positional constructor: every field is copied from the cached info except the two bank
        // image slots, which take the current paths, so the argument order must match the item's
        // declaration.
        val smallAccessUserInfoItem = SmallAccessUserInfo.SmallAccessUserInfoItem(
            smallAccessUserInfo?.certStime,
            smallAccessUserInfo?.certEtime,
            smallAccessUserInfo?.certFace,
            smallAccessUserInfo?.certBack,
            smallAccessUserInfo?.certBody,
            getFrontImagePath(),
            getReverseImagePath(),
            smallAccessUserInfo?.busiName,
            smallAccessUserInfo?.busiMccCode,
            smallAccessUserInfo?.province,
            smallAccessUserInfo?.city,
            smallAccessUserInfo?.area,
            smallAccessUserInfo?.officeAddr,
            smallAccessUserInfo?.busiPlacePho,
            smallAccessUserInfo?.busiDoorPho,
            smallAccessUserInfo?.busiCashierPho,
            smallAccessUserInfo?.busiMccName,
            smallAccessUserInfo?.businessAddress
        )
        PreferenceUtil.getInstance(this).putObject(
            "ChangeSmallInfo",
            smallAccessUserInfoItem
        )
    }

    override fun onMultiClick(v: View) {
        super.onMultiClick(v)
        when (v.id) {
            R.id.mPrevious -> {
                saveSmallInfo()
                finish()
            }
            R.id.mConfirm -> {
                // validatePhotos returns true when something is missing, so true means stop here.
                if (validatePhotos()) {
                    return
                }
                saveSmallInfo()
                // Re-packs the same four keys that initData read, so the next screen receives
                // identical inputs.
                getBundle()?.putSerializable("REAL_NAME_INFO", realNameInfo)
                getBundle()?.putBoolean("POS", pos)
                getBundle()?.putBoolean("COLLECT", collect)
                getBundle()?.putString("CASH_COME_SOURCE", cashComeSource)
                NavigationManager.openSmallBusinessInfo(this, getBundle())
            }
            R.id.mFrontOfBankCardLayout -> {
                pendingAction = ""
                // The photo target is set before the dialog is shown, because the upload later
                // reads it from getPhotoTarget.
                photoTarget = "frontOfBankCardPhoto"
                // This activity is the dialog's listener, so the user's choice leads to
                // pickFromGallery or takePhotoFromCamera.
                ChoiceDialog.show(this, "", this)
            }
            R.id.mReverseBankCardLayout -> {
                pendingAction = ""
                photoTarget = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
        }
    }

    private fun validatePhotos(): Boolean {
        // Blank counts as missing, so the "" fallbacks from showBankInfo and onPicUploaded block
        // continuing.
        if (getFrontImagePath().isNullOrBlank()) {
            showToast("请上传银行卡正面照片")
            return true
        }
        if (getReverseImagePath().isNullOrBlank()) {
            showToast("请上传银行卡反面照片")
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are never forwarded, so TakePhoto only sees successful
        // picks or captures.
        if (resultCode != RESULT_OK) return
        getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
    }
}
