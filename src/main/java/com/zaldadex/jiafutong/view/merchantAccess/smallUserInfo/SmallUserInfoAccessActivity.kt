/*
 * Collects a small merchant's ID-card details and photos, fills them from a real-name lookup or
 * from OCR scans, and passes the result on to the bank-card step. Taps arrive in onMultiClick,
 * which opens one of four things: a photo-source choice (gallery or camera through TakePhoto, with
 * the result uploaded by the presenter), a date picker, an OCR camera, or the confirm step. The ID
 * photo URL fields and the two date views are the shared state: upload and real-name callbacks
 * write them, the contract getters read them, and confirm checks them and saves them under the
 * "ChangeSmallInfo" preference key. OCR buttons only work once initOcr's token callback has set
 * ocrReady. Leaving by back or by the action-bar icon goes through a dialog that can wipe the
 * saved draft.
 */
package com.zaldadex.jiafutong.view.merchantAccess.smallUserInfo

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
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
import com.zaldadex.jiafutong.dialog.ChoiceDialog
import com.zaldadex.jiafutong.model.data.home.home.MerchantStatusResponse
import com.zaldadex.jiafutong.model.data.mine.UploadPicResponse
import com.zaldadex.jiafutong.model.data.payment.card.AddOnlineOfficeBankcardResponse
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeDetailResponse
import com.zaldadex.jiafutong.model.data.report.MicroMerchantsInfo
import com.zaldadex.jiafutong.model.data.report.PerMercIncomeResponse
import com.zaldadex.jiafutong.model.data.report.individualMerchants.CompanyAccountRealNameResponse
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.FileUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.KeyBoardUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.OtherUtils
import com.zaldadex.jiafutong.utils.PickerTimeUtils
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.StringUtils
import com.zaldadex.jiafutong.widgets.CommonDialogFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import kotlinx.android.synthetic.main.merchant_activity_small1_access.*
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import per.goweii.actionbarex.common.OnActionBarChildClickListener

class SmallUserInfoAccessActivity : BackBaseActivity(), ChoiceDialog.ChooseItemListener, SmallUserInfoAccessContract.View {

    /**
     * Read from the received bundle in initData and passed on unchanged to the bank-card screen on
     * confirm; collectMode follows the same path.
     */
    private var posMode: Boolean = false
    private var collectMode: Boolean = false
    /**
     * Set by showRealNameResult and copied into the form by fillRealNameInfo; sent forward as
     * REAL_NAME_INFO on confirm, where it is still null if no lookup result arrived.
     */
    var realNameInfo: CompanyAccountRealNameResponse.CompanyAccountRealNameItem? = null
    /**
     * Taken from the received bundle and forwarded both to the ID-verify screen and to the
     * bank-card screen.
     */
    private var cashComeSource: String? = null
    /**
     * A cancelled pick is ignored, so the previous photo and its uploaded URL stay in place.
     */
    override fun takeCancel() {
    }

    /**
     * Kept only while PermissionManager reports WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private var invokeParam: InvokeParam? = null
    /**
     * Created lazily by getTakePhoto; go through that method rather than this field.
     */
    private var takePhoto: TakePhoto? = null

    /**
     * Local path of the last picked, captured or OCR-scanned image; exposed as photoPath and
     * loaded into a preview once its upload succeeds.
     */
    private var imagePath: String? = null
    /**
     * Chooses which preview and URL field showUploadResult fills; each photo button and the ID OCR
     * success path set it before an upload starts.
     */
    private var picKind: String? = null

    /**
     * Server paths of the uploaded ID photos, filled by showUploadResult or fillRealNameInfo, read
     * by the contract getters and checked by validateInputs before confirm.
     */
    private var certFaceUrl = ""
    private var certBackUrl = ""

    private var certBodyUrl = ""
    private var bankPhotoUrl = ""
    private var reversePhotoUrl = ""

    /**
     * Region codes from the latest address event (code 1000002); a null code in the event is
     * stored as empty text.
     */
    private var provinceCode = ""
    private var cityCode = ""
    private var countryCode = ""

    /**
     * Bank and branch values from the latest branch event (code 1000003).
     */
    private var bankCode = ""
    private var bankName = ""

    private var subBankCode = ""
    private var subBankName = ""

    /**
     * Account number copied from the real-name lookup and exposed as cardAccountNo; becomes null
     * if the lookup item carries none.
     */
    private var accountNo: String? = ""

    private var merchantsInfo: MicroMerchantsInfo? = null

    /**
     * Upload key exposed as imageName; each photo button and the ID OCR success path set it
     * together with picKind.
     */
    private var photoKey = ""
    private var merchantStatus: String? = ""

    /**
     * Request codes that let onActivityResult tell the two OCR camera results apart; results with
     * any other code go to TakePhoto.
     */
    private val idCardRequestCode = 101
    private val bankCardRequestCode = 102
    /**
     * Becomes true only when the OCR access-token request succeeds; until then both OCR buttons
     * show a toast and recognizeIdCard returns early.
     */
    private var ocrReady = false
    /**
     * Replaced by each recognition call and dismissed in both of its callbacks.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set to 1 or 2 from the gender text of an ID-card OCR result; left unchanged when the text
     * matches neither branch.
     */
    private var gender = 0
    /**
     * "0" for an ID-card scan and "1" for a bank-card scan, set on the button tap even when OCR is
     * not ready; exposed as ocrType.
     */
    private var pickSource = ""
    /**
     * Outcome of the last bank-card scan, exposed as status: "2" before any scan, "0" when a card
     * number was read, "1" when none was read or the scan failed.
     */
    private var cardFlag = "2"
    override val ocrType: String? get() {
        return pickSource
    }

    override val status: String? get() {
        return cardFlag
    }

    /**
     * Read straight from the date views, so the value is whatever the picker, the end-time choice
     * or fillRealNameInfo last wrote there.
     */
    override val certStartTime: String? get() {
        return mLegalStartTime.text.toString()
    }

    override val certEndTime: String? get() {
        return mLegalEndTime.text.toString()
    }

    /**
     * Only logs the message; the form is not changed.
     */
    override fun showBankcardInfo(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        LogUtils.log("saveOcrResultSuccess:", info.msg.toString())
    }

    override fun showBankcardError(info: AddOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo) {
        showToast(info.msg)
    }

    /**
     * Posts a refresh CashAccountEvent with code 1000025, marks the outgoing bundle with title
     * type "0", opens the result screen and then closes this form.
     */
    override fun showIncomeInfo(info: PerMercIncomeResponse.PerMercIncomeInfo) {
        postCashAccountEvent(1000025)
        getBundle()?.apply {
            putString("MERCHANT_IN_NEW_TITLE_TYPE","0")
        }
        NavigationManager.openMerchantInNetResult(this, getBundle())
        finish()
    }

    /**
     * Builds a CashAccountEvent with the given code and refresh set, then posts it; shared by both
     * success paths.
     */
    private fun postCashAccountEvent(code: Int) {
        val event = CashAccountEvent()
        event.code = code
        event.refresh = true
        postEvent(event)
    }

    override fun showIncomeError(message: String?) {
        showToast(message)
    }

    /**
     * Stores the returned server path in the URL field chosen by picKind and shows the local image
     * in the matching preview, so imagePath must still be set when this arrives. The hand-held
     * kind writes certBodyUrl and shows its image in mSdvBank.
     */
    override fun showUploadResult(info: UploadPicResponse.UploadPicInfo) {
        when (picKind) {
            "" -> {
                certFaceUrl = info.filePath.orEmpty()
                FrescoUtils.loadLocalImage(imagePath!!, mSdvFaceFront)
            }
            "" -> {
                certBackUrl = info.filePath.orEmpty()
                FrescoUtils.loadLocalImage(imagePath!!, mSdvFaceBack)
            }
            "手持身份证照" -> {
                certBodyUrl = info.filePath.orEmpty()
                FrescoUtils.loadLocalImage(imagePath!!, mSdvBank)
            }
        }
    }

    override fun showUploadError(info: UploadPicResponse.UploadPicInfo) {
        showToast(info.msg)
    }

    /**
     * Returns the sub-branch name from the last BankBranchEvent under this contract name.
     */
    override val merchantType: String? get() {
        return subBankName
    }

    /**
     * These getters hand the presenter the current form state as it stands at the moment of the
     * call.
     */
    override val cardAccountNo: String? get() {
        return accountNo
    }

    override val cardFrontPhoto: String? get() {
        return certFaceUrl
    }

    override val cardBackPhoto: String? get() {
        return certBackUrl
    }

    override val cardHandPhoto: String? get() {
        return certBodyUrl
    }

    override val bankImage: String? get() {
        return bankPhotoUrl
    }

    override val bankImageBack: String? get() {
        return reversePhotoUrl
    }

    override val imageName: String? get() {
        return photoKey
    }

    /**
     * Same completion path as showIncomeInfo: refresh event, title type "0", result screen, then
     * finish.
     */
    override fun showTradeDetail(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        postCashAccountEvent(1000025)
        getBundle()?.apply {
            putString("MERCHANT_IN_NEW_TITLE_TYPE","0")
        }
        NavigationManager.openMerchantInNetResult(this, getBundle())
        finish()
    }

    override fun showTradeDetailError(info: OnlineTradeDetailResponse.OnlineTradeDetailInfo) {
        showToast(info.msg)
    }

    /**
     * Status "0" opens ID verification with the cash source attached and shows the server message,
     * leaving this screen open underneath. Any other status is stored and the presenter is asked
     * to submit the bank-card info.
     */
    override fun showMerchantStatus(info: MerchantStatusResponse.MerchantStatusInfo) {
        if (info.status == "0") {
            getBundle()?.apply {
                putString("CASH_COME_SOURCE", cashComeSource)
            }
            NavigationManager.openIdVerify(this, getBundle())
            showToast(info.msg)
        } else {
            merchantStatus = info.status
            (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
                submitBankCardInfo()
            }
        }
    }

    override fun showMerchantStatusError(info: MerchantStatusResponse.MerchantStatusInfo) {
      showToast(info.msg)
    }
    /**
     * Keeps the lookup item and copies it into the form at once.
     */
    override fun showRealNameResult(item: CompanyAccountRealNameResponse.CompanyAccountRealNameItem) {
        realNameInfo = item
        fillRealNameInfo()
    }

    override fun showRealNameError(message: String?) {
        showToast(message)
    }

    /**
     * Fills the name, ID number, dates and three ID photos from realNameInfo. Dates arrive as
     * plain digits and get a dash at index 4 and then at index 7, so "20200131" becomes
     * "2020-0131" and then "2020-01-31". A blank date leaves its view untouched, and a non-blank
     * one shorter than six characters makes the second insert throw. Photo URLs are also copied
     * into the upload fields, so validateInputs passes without new uploads.
     */
    fun fillRealNameInfo() {
        accountNo = realNameInfo?.accountNo
        mName.setText(StringUtils.formatName(realNameInfo?.realName))//实名
        mIdentityNumber.setText(StringUtils.formatCertNo(realNameInfo?.certNo))
        var begin: StringBuilder = StringBuilder(realNameInfo?.certStime.orEmpty())
        if (!begin.isBlank()) {
            begin.insert(4, "-")
            begin.insert(7, "-")
            mLegalStartTime.text = begin
        }
        var end: StringBuilder = StringBuilder(realNameInfo?.certEtime.orEmpty())
        if (!end.isBlank()) {
            end.insert(4, "-")
            end.insert(7, "-")
            mLegalEndTime.text = end
        }
        // toString turns a missing URL into the text "null" for the image loader, while the URL
        // fields below use orEmpty instead.
        FrescoUtils.loadImage((realNameInfo?.certFace).toString(), mSdvFaceFront)
        FrescoUtils.loadImage((realNameInfo?.certBack).toString(), mSdvFaceBack)
        FrescoUtils.loadImage((realNameInfo?.certBody).toString(), mSdvBank)
        certFaceUrl = realNameInfo?.certFace.orEmpty()
        certBackUrl = realNameInfo?.certBack.orEmpty()
        certBodyUrl = realNameInfo?.certBody.orEmpty()
    }

    /**
     * Starts TakePhoto's gallery pick; the chosen image comes back through takeSuccess or
     * takeFail.
     */
    override fun pickFromGallery() {
        val takePhoto = getTakePhoto()
        takePhoto?.onPickFromGallery()
    }

    /**
     * The capture is written to a fresh temp file from createTempUri.
     */
    override fun takePhotoFromCamera() {
        val takePhoto = getTakePhoto()
        takePhoto?.onPickFromCapture(createTempUri())
    }

    override fun getLayoutId(): Int {
       return R.layout.merchant_activity_small1_access
    }

    fun isActionBarEnabled(): Boolean = true

    override val photoPath: String? get() {
        return imagePath
    }

    /**
     * Returns picKind, not a URL, under this contract name.
     */
    override val photoUrl: String? get() {
        return picKind
    }

    /**
     * Photo buttons only record picKind and photoKey and open the source choice; the upload
     * happens later in takeSuccess using those two values. OCR buttons set pickSource first, then
     * need ocrReady and both camera and storage permission before the camera opens; a denied
     * permission does nothing.
     */
    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mUploadFaceFront -> {
                picKind = ""
                photoKey = "cardPositivePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadFaceBack -> {
                picKind = ""
                photoKey = "cardNegativePhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mUploadBank -> {
                picKind = "手持身份证照"
                photoKey = "cardHandHoldPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mFrontOfBankCardLayout -> {
                picKind = ""
                photoKey = "frontOfBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mReverseBankCardLayout -> {
                picKind = ""
                photoKey = "reverseBankCardPhoto"
                ChoiceDialog.show(this, "", this)
            }
            R.id.mLegalStartTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                PickerTimeUtils.showTimePicker(this, v as TextView)
            }
            R.id.mLegalEndTime -> {
                KeyBoardUtils.hideKeyboard(v, this)
                ChoiceDialog.showEndTimeChoice(this, v as TextView)
            }
            R.id.mIDOCR -> {
                pickSource = "0"
                if (!checkOcrReady()) return
                RxPermissions(this).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    if (granted) startCamera(0)
                }
            }
            R.id.mBankCardOCR -> {
                pickSource = "1"
                if (!checkOcrReady()) return
                RxPermissions(this).request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { granted ->
                    if (granted) startCamera(1)
                }
            }
            R.id.mConfirm -> {
                // validateInputs returns true when something is missing, so true here stops the
                // confirm.
                if (validateInputs()) return
                // The saved draft may already hold bank and business fields from later steps. Only
                // the five ID fields are replaced, and the rest are copied over, as null when no
                // draft is saved.
                val information = PreferenceUtil.getInstance(this@SmallUserInfoAccessActivity).getObject("ChangeSmallInfo") as SmallAccessUserInfo.SmallAccessUserInfoItem?
                val change = SmallAccessUserInfo.SmallAccessUserInfoItem(
                        certStartTime,  // 身份证开始时间
                        certEndTime, // 身份证结束时间
                        cardFrontPhoto, // 身份证正面图片
                        cardBackPhoto, // 身份证反面图片
                        cardHandPhoto, // 手持身份证图片
                        information?.bankImg,//银行卡图片
                        information?.bankImgBack,
                        information?.busiName,
                        information?.busiMccCode,
                        information?.province,
                        information?.city,
                        information?.area,
                        information?.officeAddr,
                        information?.busiPlacePho,
                        information?.busiDoorPho,
                        information?.busiCashierPho,
                        information?.busiMccName,
                        information?.businessAddress
                )
                // Saves the merged draft under the same key before the bank-card screen opens.
                PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo",change)
                // The bundle carries the lookup item, both mode flags and the cash source forward.
                getBundle()?.apply {
                    putSerializable("REAL_NAME_INFO", realNameInfo)
                    putBoolean("POS", posMode)
                    putBoolean("COLLECT", collectMode)
                    putString("CASH_COME_SOURCE", cashComeSource)
                }
                NavigationManager.openSmallAccessBankCard(this, getBundle())
            }
        }
    }

    /**
     * Checks the start date, end date, front, back and hand-held photo in that order, shows a
     * toast for the first missing one and returns true; false means all five are present.
     */
    private fun validateInputs(): Boolean {
        if (certStartTime.isNullOrBlank()) {
            showToast("请选择身份证起始时间")
            return true
        }
        if (certEndTime.isNullOrBlank()) {
            showToast("")
            return true
        }
        if (cardFrontPhoto.isNullOrBlank()) {
            showToast("请上传身份证正面照片")
            return true
        }
        if (cardBackPhoto.isNullOrBlank()) {
            showToast("请上传身份证反面照片")
            return true
        }
        if (cardHandPhoto.isNullOrBlank()) {
            showToast("请上传手持身份证照片")
            return true
        }
        return false
    }

    /**
     * Returns ocrReady, and when it is false also logs and tells the user to enter the data by
     * hand.
     */
    private fun checkOcrReady(): Boolean {
        if (!ocrReady) {
            LogUtils.log("baidu_ocr:", "token还未成功获取")
            showToast("文字识别开启失败，请手动输入！")
        }
        return ocrReady
    }

    /**
     * Type 0 opens the OCR camera for the ID front with request code 101; any other value opens it
     * for a bank card with 102. The camera writes its image to the path that FileUtil.getSaveFile
     * gives.
     */
    private fun startCamera(type: Int) {
        val intent = Intent(this, CameraActivity::class.java)
        val file = FileUtil.getSaveFile(application)
        intent.putExtra("outputFilePath", file.absolutePath)
        // 设置相机配置
        if (type == 0) {
            intent.putExtra("contentType", "IDCardFront")
            startActivityForResult(intent, idCardRequestCode)
        } else {
            intent.putExtra("contentType", "bankCard")
            startActivityForResult(intent, bankCardRequestCode)
        }
    }

    /**
     * Only RESULT_OK results are handled, TakePhoto ones included. For the two OCR codes the image
     * path is taken again from FileUtil.getSaveFile rather than from the intent. Recognition runs
     * only if the returned contentType matches the type that was requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == idCardRequestCode) {
                data?.let {
                    var contentType = data.getStringExtra("contentType");
                    val file = FileUtil.getSaveFile(applicationContext)
                    val filePath = file.absolutePath
                    if (!TextUtils.isEmpty(contentType) && "IDCardFront" == contentType) {
                        if (!TextUtils.isEmpty(filePath)) {
                            LogUtil.e(filePath)
                            recognizeIdCard(
                                "front",
                                filePath
                            )
                        }
                    }
                }

            } else if (requestCode == bankCardRequestCode) {
                data?.let {
                    val contentType = data.getStringExtra("contentType" )
                    val file = FileUtil.getSaveFile(applicationContext)
                    val absolutePath = file.absolutePath
                    if (!TextUtils.isEmpty(contentType) && "bankCard" == contentType) {
                        if (!TextUtils.isEmpty(absolutePath)) {
                            LogUtil.e(absolutePath)
                            recognizeBankCard(absolutePath)
                        }
                    }
                }
            } else {
                getTakePhoto()?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Shows a spinner that outside taps cannot dismiss, unless the activity is finishing. It then
     * sends the image to OCR as the given side, with direction detection and quality 40. On
     * success it fills the name and ID fields that were read. It then reuses the front-photo
     * upload path by setting picKind, photoKey and imagePath before calling uploadImage.
     */
    private fun recognizeIdCard(side: String, path: String) {

        if (!ocrReady) {
            showToast("")
            return
        }

        val file = File(path)

        if (!isFinishing) {
            progressDialog = ProgressDialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            //不可取消屏幕
            progressDialog!!.setCanceledOnTouchOutside(false)
            //环形
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            //文字
            progressDialog!!.setMessage("")
            progressDialog!!.show()
        }

        val param = IDCardParams()
        param.setImageFile(file)
        param.setIdCardSide(side)
        param.setDetectDirection(true)//是否检测身份证朝向
        param.setImageQuality(40)//设置图片质量（0-100）
        OCR.getInstance(this).recognizeIDCard(
            param,
            object : OnResultListener<IDCardResult> {
                override fun onResult(result: IDCardResult?) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    LogUtil.e("tag",result!!.toString())
                    if (result.name != null && !TextUtils.isEmpty(result.name.toString())) {
                        mName.setText(result.name.toString())
                    }
                    if (result.idNumber != null && !TextUtils.isEmpty(result.idNumber.toString())) {
                        mIdentityNumber.setText(result.idNumber.toString())
                    }
                    if (result.gender != null && !TextUtils.isEmpty(result.gender.toString())) {
                        if ("" == result.gender.toString()) {
                            gender = 1
                        } else if ("" == result.gender.toString()) {
                            gender = 2
                        }
                    }
                    // These values mirror what the front-photo button sets, so the upload is
                    // handled like a manually chosen front photo.
                    FrescoUtils.loadImage(file.toString(), mSdvFaceFront)
                    picKind = ""
                    photoKey = "cardPositivePhoto"
                    imagePath = file.toString()
                    (getPresenter() as SmallUserInfoAccessPresenter?)?.uploadImage()
                }

                // Error codes 429 and 510 get the recognition-limit message asking for manual
                // entry, and any other code gets a different toast; no field changes and no upload
                // happens.
                override fun onError(error: OCRError) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("")
                    }
                }
            })
    }

    /**
     * When the file is missing nothing happens at all: no dialog and no submitOcr, so cardFlag
     * keeps its previous value.
     */
    private fun recognizeBankCard(path: String) {
        if (File(path).exists()) {
            val request = BankCardParams()
            request.setImageFile(File(path))
            if (!isFinishing) {
                progressDialog = ProgressDialog(this)
                progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                //不可取消屏幕
                progressDialog!!.setCanceledOnTouchOutside(false)
                //环形
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                //文字
                progressDialog!!.setMessage("")
                progressDialog!!.show()
            }
            OCR.getInstance(this).recognizeBankCard(request, object : OnResultListener<BankCardResult> {
                override fun onResult(result: BankCardResult?) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    // A null result only dismisses the dialog. With a number, the number goes into
                    // mCard and cardFlag becomes "0"; without one, cardFlag becomes "1". Either
                    // way submitOcr reports the outcome.
                    result?.let {
                        if (TextUtils.isEmpty(result.bankCardNumber)) {
                            cardFlag = "1"
                            (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
                                submitOcr()
                            }
                        } else {
                            mCard.setText(result.bankCardNumber.replace("".toRegex(), ""))
                            cardFlag = "0"
                            (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
                                submitOcr()
                            }
                        }
                    }
                }

                // A failed scan still reports to the presenter with cardFlag "1" before the toast,
                // and codes 429 and 510 show the recognition-limit message.
                override fun onError(error: OCRError) {
                    if (progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    cardFlag = "1"
                    (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
                        submitOcr()
                    }
                    LogUtil.e("onError: " + error.errorCode)
                    LogUtil.e("onError: " + error.message)
                    if (error.errorCode == 429 || error.errorCode == 510) {
                        showToast("识别次数限制，请手动录入")
                    } else {
                        showToast("")
                    }
                }
            })
        }
    }

    /**
     * Asks the presenter for the account info first, then reads POS, COLLECT and CASH_COME_SOURCE
     * from the received bundle and starts the OCR token request. The casts to Boolean need a
     * received bundle: a null one makes the cast throw.
     */
    override fun initData() {
        super.initData()
        setTitleText("")
        (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
            submitAccountInfo()
        }
        posMode = getReceivedBundle()?.getBoolean("POS") as Boolean
        collectMode = getReceivedBundle()?.getBoolean("COLLECT") as Boolean
        cashComeSource = getReceivedBundle()?.getString("CASH_COME_SOURCE")
        initOcr()
    }

    /**
     * Requests the OCR access token with two keys from OtherUtils. Only success sets ocrReady; a
     * failure is logged, and OCR stays off for the life of this screen.
     */
    private fun initOcr() {
        OCR.getInstance(this).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {
            override fun onResult(result: AccessToken) {
                result.accessToken
                ocrReady = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                LogUtils.log("", error.message)
            }
        }, applicationContext, OtherUtils.getKeyA(), OtherUtils.getKeyB())
    }

    override fun initListeners() {
        super.initListeners()
        mAddress.setOnClickListener(this)
        mOpen.setOnClickListener(this)
        mUploadFaceFront.setOnClickListener(this)
        mUploadFaceBack.setOnClickListener(this)
        mUploadBank.setOnClickListener(this)
        mFrontOfBankCardLayout.setOnClickListener(this)
        mReverseBankCardLayout.setOnClickListener(this)
        mLegalStartTime.setOnClickListener(this)
        mLegalEndTime.setOnClickListener(this)
        mConfirm.setOnClickListener(this)
        mIDOCR.setOnClickListener(this)
        mBankCardOCR.setOnClickListener(this)
        // The action-bar back icon goes through showExitDialog, just as onBackPressed does, so
        // leaving this way asks first.
        mABC.setOnLeftIconClickListener(object : OnActionBarChildClickListener {
            override fun onClick(view: View?) {
                showExitDialog()
            }
        })
    }

    /**
     * Confirming clears the saved draft and finishes. Cancelling or tapping outside keeps the user
     * on the form.
     */
    private fun showExitDialog() {
        CommonDialogFragment.CommonDialogBuilder()
                .setMessage("是否放弃本次商户入网？如放弃本次入网，商户信息需重新录入！")
                .setTitle("")
                .setPositiveButton(""){
                    clearSmallInfo()
                }
                .setNegativeButton(""){}
                .setCancelable(true)
                .build()
                .show(supportFragmentManager, "test")
    }

    /**
     * Overwrites the "ChangeSmallInfo" draft with an item whose eighteen fields are all empty
     * text, so no saved ID, bank or business data remains, then closes this screen.
     */
    private fun clearSmallInfo() {
        val change = SmallAccessUserInfo.SmallAccessUserInfoItem(
            "",  // 身份证开始时间
            "", // 身份证结束时间
            "",  // 身份证正面图片
            "",  // 身份证反面图片
            "",  // 手持身份证图片
            "",//银行卡图片
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
        PreferenceUtil.getInstance(this).putObject("ChangeSmallInfo",change)
        finish()
    }

    /**
     * Back never finishes directly; it only opens the exit dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Releases the OCR SDK instance used by initOcr and the recognition calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        OCR.getInstance(this)?.release()
    }

    override fun createPresenter(): SmallUserInfoAccessPresenter? {
        return SmallUserInfoAccessPresenter()
    }

    /**
     * Stores the original path of the chosen image, empty when missing, and uploads it with the
     * picKind and photoKey set by the tapped photo button.
     */
    override fun takeSuccess(result: TResult?) {
        imagePath = result?.image?.originalPath.orEmpty()
        (getPresenter() as SmallUserInfoAccessPresenter?)?.apply {
            uploadImage()
        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        showToast(msg)
    }

    /**
     * TakePhoto permission hook. When PermissionManager has to wait for a permission prompt, the
     * pending call is kept in invokeParam and resumed from onRequestPermissionsResult.
     */
    override fun invoke(param: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            invokeParam = param
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Creates the TakePhoto instance once, wrapped by TakePhotoInvocationHandler so its calls pass
     * through invoke for permission checks. Compression is set again on every call: at most 100 *
     * 1024 = 102400 bytes and 800 pixels.
     */
    private fun getTakePhoto(): TakePhoto? {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }

        // 设置压缩规则，最大100kb
        takePhoto!!.onEnableCompress(CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(), false)
        return takePhoto
    }

    /**
     * Builds a new temp file in a temp folder under external storage, named from
     * System.currentTimeMillis() with a .jpg suffix, and creates the folder first if it does not
     * exist.
     */
    private fun createTempUri(): Uri {
        val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        return Uri.fromFile(file)
    }

    /**
     * Code 1000002 is treated as an AddrAreaEvent and 1000003 as a BankBranchEvent. Each stores
     * its codes, with null saved as empty text, and shows the names; other codes are ignored. The
     * casts assume the sender used the matching class for each code.
     */
    override fun onEvent(event: BaseEvent) {
        if (event.code == 1000002) {
            event as AddrAreaEvent
            provinceCode = event.provinceCode ?: ""
            cityCode = event.cityCode ?: ""
            countryCode = event.countryCode ?: ""
            // The three names are joined with no separator.
            mAddress.setText(event.provinceName + event.cityName + event.countryName)
        }

        if (event.code == 1000003) {
            event as BankBranchEvent
            bankCode = event.bankCode ?: ""
            bankName = event.bankName ?: ""

            subBankCode = event.subCode ?: ""
            subBankName = event.subName ?: ""

            // Only the branch name is shown; the bank name is kept in a field but not displayed.
            mOpen.setText(event.subName)
        }
    }
}
