/*
 * Shows one promoted item passed in the launch bundle and lets the user share its link to WeChat.
 * initData reads the item and makes the title's right icon start a storage permission request.
 * loadData fills the image, QR code, amounts, rights level and rules from that item, then
 * registers the WeChat API. When permissions are granted, onPermissionsGranted checks the URL and
 * that WeChat is installed, then opens a bottom dialog. Tapping a target there sets scene and
 * calls sendWebpage.
 */
package com.zaldadex.jiafutong.view.home.activity.increment.spread

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.PermissionsActivity
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.model.data.home.share.ShareResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.DensityUtil
import com.zaldadex.jiafutong.utils.FrescoUtils
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.NavigationManager
import com.zaldadex.jiafutong.utils.share.Util
import com.zaldadex.jiafutong.view.home.adapter.WxShareAdapter
import com.gyf.barlibrary.ImmersionBar
import com.king.zxing.util.CodeUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.home_activity_spread.*

class SpreadActivity : PermissionsActivity(), SpreadContract.View {
    // Stays null until registerWx runs at the end of loadData. sendWebpage and sendImage
    // dereference it with !!, so they need that step to have run first.
    private var wxApi: IWXAPI? = null
    fun getWxApi(): IWXAPI? {
        return wxApi
    }

    fun setWxApi(api: IWXAPI?) {
        wxApi = api
    }

    // Filled from the launch bundle in initData. Every view set in loadData, and the shared URL,
    // are read from it.
    private var menuItem: PageBusShopListResponse.SonMenuItemInfo? = null
    // "0" makes onPermissionsGranted do nothing. The right title icon sets it to "1" before requesting
    // permissions.
    private var shareType: String = "0"

    // The WeChat target scene. The dialog click handler overwrites it before each send, and the
    // request builders copy it into the request.
    private var scene: Int = 1
    // Edge length in pixels of the square thumbnail attached to each message, 150x150.
    private val thumbSize = 150

    override fun getLayoutId(): Int {
        return R.layout.home_activity_spread
    }

    // Requested when the title's right icon is tapped. Sharing continues only through
    // onPermissionsGranted.
    private val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private val permissionTips = arrayOf("申请读写设备目录的权限")

    // Cleared and rebuilt by buildShareInfos each time the dialog opens, so opening it again does
    // not duplicate entries.
    private val shareInfos: MutableList<ShareResponse.ShareInfo> = arrayListOf()
    // shareIcons and shareNames are parallel lists: index i pairs icon i with name i.
    // buildShareInfos loops over shareIcons.size, so both lists must keep the same length.
    private val shareIcons: MutableList<Int> = mutableListOf(R.drawable.home_icon_partner, R.drawable.home_icon_friend)
    private val shareNames: MutableList<String> = mutableListOf("微信好友", "朋友圈")

    override fun createPresenter(): SpreadPresenter? {
        return SpreadPresenter()
    }

    override fun initData() {
        super.initData()
        initImmersionBar()
        // The cast is to a non-null type, so a bundle without this key throws here instead of
        // leaving menuItem null.
        menuItem = getReceivedBundle()?.getSerializable("HOME_BUSINESS_ITEM_INFO") as PageBusShopListResponse.SonMenuItemInfo
        mABC.titleTextView.text = menuItem?.goodsName
        mABC.rightIconView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shareType = "1"
                checkPermissions(permissions, permissionTips)
            }
        })

    }

    override fun initListeners() {
        super.initListeners()
        mPopularizes.setOnClickListener(this)
        mApply.setOnClickListener(this)
        mABC.setOnLeftIconClickListener {
            finish()
        }

    }

    override fun onMultiClick(v: View) {
        when (v.id) {
            R.id.mApply -> {
                // Puts the item's name and URL into the activity bundle as the web page's title
                // and address before opening it.
                getBundle()?.putString("web_title", menuItem?.goodsName)
                getBundle()?.putString("web_url", menuItem?.goodsUrl)
                NavigationManager.openWebView(this, getBundle())
            }
        }
    }

    override fun loadData() {
        super.loadData()
        LogUtils.log("info_11", "$menuItem")
        // Passes an empty string when there is no image, so the loader always receives a non-null
        // path.
        FrescoUtils.loadImage(menuItem?.menuImg ?: "", mSDV)
        mGoodsName.text = menuItem?.goodsName
        mDiscount.text = menuItem?.goodsAdv
        // A QR code is generated only for a non-empty URL, sized 185dp converted to pixels.
        // Otherwise mIV keeps whatever the layout gives it.
        if (menuItem?.goodsUrl?.isNotEmpty() == true) {
            val bitmapCode = CodeUtils.createQRCode(menuItem?.goodsUrl, DensityUtil.dp2px(this, 185f), null)
            mIV.setImageBitmap(bitmapCode)
        }

        setAmountText(mTotalAmt, menuItem?.totalProfitAmtStr, menuItem?.totalProfitAmtUnit)
        setAmountText(mSpreadAmt, menuItem?.goodsPriceDetailStr, menuItem?.goodsPriceUnit)
        setAmountText(mRightsAmt, menuItem?.busRgtProfitAmtStr, menuItem?.busRgtProfitAmtUnit)


        // A blank level and "0" both show "none". For example, a level of "3" shows "权益:V3".
        if (menuItem?.rgtLevel.isNullOrBlank()) {
            mLevel.text = "权益:无"
        } else {
            if (menuItem?.rgtLevel != "0") {
                mLevel.text = "权益:V${menuItem?.rgtLevel}"
            } else {
                mLevel.text = "权益:无"
            }

        }
        mRuleDesc.text = menuItem?.goodsDesc

        registerWx()
    }

    // Only a unit containing 万 is appended. For example, text "1.5" with unit "万元" shows "1.5 万元",
    // while unit "元" or a blank unit shows just "1.5".
    private fun setAmountText(amount: TextView, text: String?, unit: String?) {
        if (unit.isNullOrBlank()) {
            amount.text = "$text"
        } else {
            //兼容    佣金后台给过来的单位：有元、万元、非万元三种情况
            if (unit.contains("元") && !unit.contains("万")) {
                amount.text = "$text"
            } else if (unit.contains("万")) {
                amount.text = "$text $unit"
            } else {
                amount.text = "$text"
            }
        }
    }

    private fun isTenThousand(data: String?): Boolean {
        return BigDecimalUtils.isGreaterThan(data, "10000")
    }

    // Creates the API bound to this activity and registers the app id. This must happen before any
    // sendReq call.
    private fun registerWx() {
        setWxApi(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false))
        getWxApi()!!.registerApp("YOUR_WECHAT_APP_ID")
    }

    // "0" ignores grants that come from other requests. "1" requires a non-blank goodsUrl before
    // the share dialog is shown.
    override fun onPermissionsGranted() {
        when (shareType) {
            "0" -> return
            "1" -> {
                if (menuItem?.goodsUrl.isNullOrBlank()) {
                    showToast("推广地址异常，暂不支持推广")
                    return
                } else {
                    checkWxAndShare()
                }
            }
        }
    }

    private fun checkWxAndShare() {
        // If the API is null, the install check is skipped and the dialog still opens.
        if (getWxApi() != null) {
            if (!getWxApi()!!.isWXAppInstalled) {
                showToast("当前设备没有安装微信客户端！")
                return
            }
        }
        showShareDialog(this)
    }

    @SuppressLint("WrongConstant")
    fun showShareDialog(context: Context) {
        // Builds a full-width sheet anchored to the bottom of the screen. Tapping outside or
        // pressing back cancels it.
        val dialog = Dialog(context, R.style.DialogTheme)
        val inflate = LayoutInflater.from(context).inflate(R.layout.home_dialog_layout_share, null)
        dialog.setContentView(inflate)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Rebuilt before the adapter receives the list.
        buildShareInfos()
        dialog.show()

        inflate.findViewById<IRecyclerView>(R.id.mIRV).apply {
            layoutManager = GridLayoutManager(this@SpreadActivity, 4)
            val adapter = WxShareAdapter()
            adapter.setNewData(shareInfos)
            iAdapter = adapter
            // The clicked position is shifted by 2 to index shareNames, so position 2 picks 微信好友
            // and position 3 picks 朋友圈. The dialog is dismissed after any click.
            adapter.setOnItemClickListener { _, _, position ->
                when (shareNames[position - 2]) {
                    "微信好友" -> {
                        this@SpreadActivity.scene = SendMessageToWX.Req.WXSceneSession
                        sendWebpage()
                    }
                    "朋友圈" -> {
                        this@SpreadActivity.scene = SendMessageToWX.Req.WXSceneTimeline
                        sendWebpage()
                    }
                }
                dialog.dismiss()
            }
        }
    }

    /**
     * 发送网页到微信
     */
    private fun sendWebpage() {
        val request = SendMessageToWX.Req()
        val webPageObject = WXWebpageObject()
        webPageObject.webpageUrl = menuItem?.goodsUrl
        val message = WXMediaMessage(webPageObject)
        message.title = "示例应用邀请函"
        message.description = "邀请您加入示例应用，足不出户，乐享收益！"
        // The app icon is decoded and scaled to 150x150. The full-size decode is recycled once the
        // scaled copy exists.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
        val thumbBmp = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true)
        thumb.recycle()
        message.thumbData = Util.bmpToByteArray(thumbBmp, true)
        // The tag is the type followed by the current time in milliseconds, for example "webpage"
        // plus the millis.
        request.transaction = buildTransaction("webpage")
        request.message = message
        request.scene = scene
        getWxApi()!!.sendReq(request)
    }

    /**
     * 发送一张图片到微信
     */
    private fun sendImage(bitmap: Bitmap) {
        // The passed bitmap is recycled after the thumbnail is scaled from it, so the caller must
        // not use it after this call.
        val imageObject = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imageObject

        // 设置缩略图
        val thumbiBitmap = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true)
        bitmap.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbiBitmap, true)

        // 构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = scene
        getWxApi()!!.sendReq(req)
    }

    // Renders the view through its drawing cache and returns an independent copy. While it does
    // this, caching is forced on and the cache background is made transparent. On the success path
    // both settings are restored afterwards. Returns null when no cache bitmap could be built.
    private fun captureView(view: View): Bitmap? {
        view.clearFocus()
        view.isPressed = false

        val willNotCache = view.willNotCacheDrawing()
        view.setWillNotCacheDrawing(false)

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        val color = view.drawingCacheBackgroundColor
        view.drawingCacheBackgroundColor = 0

        // A non-transparent previous background means the existing cache was drawn with it. The
        // cache is destroyed so the rebuild uses the transparent background.
        if (color != 0) {
            view.destroyDrawingCache()
        }
        view.buildDrawingCache()
        val cacheBitmap = view.drawingCache
        if (cacheBitmap == null) {
            return null
        }

        // The copy outlives the cache, which is destroyed just below.
        val bitmap = Bitmap.createBitmap(cacheBitmap)

        // Restore the view
        view.destroyDrawingCache()
        view.setWillNotCacheDrawing(willNotCache)
        view.drawingCacheBackgroundColor = color
        return bitmap
    }

    // A null type yields the milliseconds alone.
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun buildShareInfos() {
        shareInfos.clear()
        (0 until shareIcons.size).forEach {
            val shareInfo = ShareResponse.ShareInfo(shareIcons[it], shareNames[it])
            shareInfos.add(shareInfo)
        }
    }

    // Gives a white status bar with dark icons and fits the content below the bar.
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorWhite)
                .init()
    }
}
