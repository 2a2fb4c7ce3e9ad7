/*
 * Shows a pull-to-refresh list of share templates fetched through ShareCopywritingPresenter, and
 * lets the user save an item's image to the gallery, send it through the WeChat SDK, or copy its
 * text. The presenter is asked for data on start, on refresh and on load-more, and loadType
 * records which of these is running so showLoading, hideLoading and showShareMould drive the
 * matching indicator. Save and share both wait for a storage permission request: onItemChildClick
 * stores imgUrl and shareType, and onPermissionsGranted reads them to start the work. Both paths
 * fetch the image on a background thread into the shared bitmap field, then act on the main thread
 * after a fixed delay.
 */
package com.zaldadex.jiafutong.view.partner.share.copywriting

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.PermissionsActivity
import com.zaldadex.jiafutong.model.data.home.ShareMouldResponse
import com.zaldadex.jiafutong.utils.GlideUtils
import com.zaldadex.jiafutong.utils.ImageUtil
import com.zaldadex.jiafutong.utils.LogUtils
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.utils.share.Util
import com.zaldadex.jiafutong.view.partner.adapter.ShareCopywritingAdapter
import com.zaldadex.jiafutong.widgets.refresh.LoadMoreFooterView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.share_copywriting_activity_layout.*

class ShareCopywritingActivity : PermissionsActivity(), OnLoadMoreListener, OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, ShareCopywritingContract.View {
    // Assigned only in initRecyclerView, so showShareMould and the click handlers rely on initView
    // having run first.
    private lateinit var adapter: ShareCopywritingAdapter//适配器
    // Cached in initListeners from the recycler view; until then the safe calls skip every footer
    // status update.
    private var footerView: LoadMoreFooterView? = null//上拉加载更多view
    private var bottomText: String? = null//底部文本
    var wxApi: IWXAPI? = null //微信api
    // Written by the background threads in saveImage and saveAndShareImage and read on the main
    // thread after their delay, so a second tap before the delay ends can replace it.
    private var bitmap: Bitmap? = null
    // A null or blank value stops both save and share in onPermissionsGranted with a toast.
    private var imgUrl: String? = null
    // The copy button and saveImage also call showLoading and hideLoading, so this value decides
    // which indicator they toggle as well.
    private var loadType = 1 //加载类型 1、正常加载  2、刷新 3、加载更多
    // Guards against overlapping load-more requests: it is cleared when one starts and set back
    // only when hideLoading runs with loadType 3.
    private var canLoadMore = true
    // onPermissionsGranted reads this after the permission request, so onItemChildClick must set it before
    // asking.
    private var shareType = "0" //0、保存到相册  1、分享好友
    private var scene = 1
    // Edge length in pixels of the square thumbnail attached to image and webpage messages.
    private val THUMB_SIZE = 150

    //申请权限
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
    private val permissionTips = arrayOf("申请读写设备目录的权限")

    override fun createPresenter(): ShareCopywritingPresenter? {
        return ShareCopywritingPresenter()
    }

    // For a first load or a refresh, an empty list switches the view to the empty state. For a
    // load-more, the footer is marked as the end before the list data is replaced.
    override fun showShareMould(info: ShareMouldResponse.ShareMouldInfo) {
        MultiStateUtils.toContent(mMSV)
        //首次加载或下拉刷新
        if (loadType != 3) {
            adapter.setNewData(info.imgList)
            if (info.imgList.isEmpty()) {
                MultiStateUtils.toEmpty(mMSV)
            }
        } else {
            //加载更多
            footerView?.setStatus(LoadMoreFooterView.Status.THE_END)
            adapter.setNewData(info.imgList)
        }
    }

    override fun showError(msg: String?) {
        showToast(msg)
    }

    // Unknown loadType values show no indicator.
    override fun showLoading() {
        when (loadType) {
            1 -> super.showLoading()
            2 -> mRV?.setRefreshing(true)
            3 -> footerView?.setStatus(LoadMoreFooterView.Status.LOADING)
        }
    }

    // The load-more branch also re-enables canLoadMore, so the next onLoadMore can send a request.
    override fun hideLoading() {
        when (loadType) {
            1 -> super.hideLoading()
            2 -> mRV?.setRefreshing(false)
            3 -> {
                canLoadMore = true
                footerView?.setStatus(LoadMoreFooterView.Status.GONE)
            }
        }
    }

    override fun initData() {
        super.initData()
        (getPresenter() as ShareCopywritingPresenter?)?.requestShareMould()
    }

    override fun initView() {
        super.initView()
        mABC.titleTextView.text = "分享文案"
        initRecyclerView()
        initWxApi()
    }

    // shareWebpage, shareImage and shareText dereference wxApi with !!, so they must not run
    // before initView has called this.
    private fun initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi!!.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * 分享网页
     */
    private fun shareWebpage() {
        val webpage = WXWebpageObject()
        val extInfo = webpage.extInfo
        webpage.webpageUrl = imgUrl

        val msg = WXMediaMessage(webpage)
        msg.title = "好运通邀请函"
        msg.description = "邀请您加入好运通，足不出户，乐享收益！"

        // The launcher icon is decoded at full size and scaled to a THUMB_SIZE square. The
        // original is then recycled, because only the scaled copy is serialized into thumbData.
        val bmp = BitmapFactory.decodeResource(this.resources, R.mipmap.app_icon)
        val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        bmp.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("webpage")
        req.message = msg
        req.scene = scene
        wxApi!!.sendReq(req)
    }

    /**
     * 分享图片
     * @param bitmap Bitmap
     */
    private fun shareImage(bitmap: Bitmap) {
        val imgObj = WXImageObject(bitmap)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj

        val thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        // The caller's bitmap is recycled right after the thumbnail is scaled from it, so the
        // caller must not draw or reuse it after this call.
        bitmap.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("img")
        req.message = msg
        req.scene = scene
        wxApi!!.sendReq(req)
    }

    /**
     * 分享文字
     * @param text String
     */
    private fun shareText(text: String) {
        val textObj = WXTextObject()
        textObj.text = text

        val msg = WXMediaMessage()
        msg.mediaObject = textObj
        msg.description = text

        val req = SendMessageToWX.Req()
        req.transaction = createTransaction("text")
        req.message = msg
        req.scene = scene
        wxApi!!.sendReq(req)
    }

    private fun saveAndShareImage(text: String) {
        // The download runs off the main thread, and the send waits one second on the main thread
        // after the fetch returns. A null bitmap sends nothing and shows no message.
        Thread(Runnable {
            bitmap = GlideUtils.getBitmap(applicationContext, imgUrl)
            runOnUiThread(Runnable {
                Handler().postDelayed(Runnable {
                    if (bitmap != null) {
                        val imgObj = WXImageObject(bitmap)
                        val msg = WXMediaMessage()
                        msg.mediaObject = imgObj
                        msg.description = text

                        val thumbBmp = Bitmap.createScaledBitmap(bitmap!!, THUMB_SIZE, THUMB_SIZE, true)
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

                        val req = SendMessageToWX.Req()
                        // Builds the same value that createTransaction("img") would return.
                        req.transaction = "img${System.currentTimeMillis()}"
                        req.message = msg
                        req.scene = scene
                        wxApi?.sendReq(req)
                    }
                }, 1000)
            })
        }).start()
    }

    // A null type gives only the millisecond timestamp; for example, type "text" at time 12345
    // gives "text12345", which keeps transactions for repeated shares distinct.
    private fun createTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 保存图片到手机相册
     */
    private fun saveImage() {
        val activity = this
        // The indicator shown depends on loadType, so after a pull-to-refresh this toggles the
        // refresh spinner instead of the base loading view.
        showLoading()
        Thread(Runnable {
            bitmap = GlideUtils.getBitmap(applicationContext, imgUrl)
            runOnUiThread(Runnable {
                // The result is handled two seconds after the fetch returns. Loading is hidden on
                // every path, and a null bitmap reports failure without attempting the save.
                Handler().postDelayed(Runnable {
                    if (bitmap != null) {
                        val complete = ImageUtil.saveImageToGallery(activity, bitmap)
                        hideLoading()
                        if (complete) {
                            showToast(resources.getString(R.string.home_picture_save_success))
                        } else {
                            showToast(resources.getString(R.string.home_picture_save_fail))
                        }
                    } else {
                        hideLoading()
                        showToast(resources.getString(R.string.home_picture_save_fail))
                    }
                }, 2000)
            }
            )
        }).start()

    }

    override fun initListeners() {
        super.initListeners()
        mABC.leftIconView.setOnClickListener {
            finish()
        }
        // This is the footer whose status showLoading, hideLoading and showShareMould update.
        footerView = mRV.loadMoreFooterView as LoadMoreFooterView?
        mRV.setOnRefreshListener(this)
        // The footer text is set only when bottomText is non-null.
        if (bottomText != null) {
            footerView?.setBottomTxt(bottomText!!)
        }
    }

    /**
     * 初始化recycleView
     */
    private fun initRecyclerView() {
        // The adapter is created here and both click listeners are routed to this activity, which
        // is why onItemChildClick receives every button tap.
        mRV.layoutManager = LinearLayoutManager(this)
        adapter = ShareCopywritingAdapter()
        mRV.iAdapter = adapter
        adapter.onItemClickListener = this
        adapter.onItemChildClickListener = this
    }

    override fun getLayoutId(): Int {
        return R.layout.share_copywriting_activity_layout
    }

    // The outcome depends on the shareType and imgUrl from the latest onItemChildClick. Other
    // shareType values do nothing.
    override fun onPermissionsGranted() {
        when (shareType) {
        //保存图片
            "0" -> {
                if (imgUrl.isNullOrBlank()) {
                    showToast("分享地址异常,暂不支持保存")
                    return
                }
                saveImage()
            }
        //微信分享
            "1" -> {
                if (imgUrl.isNullOrBlank()) {
                    showToast("分享地址异常，暂不支持分享")
                    return
                }
                // The literal string is passed as the description of the image message.
                saveAndShareImage("text")
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The click position is shifted back by two before the lookup; for example, position 2
        // reads item 0. The cast throws if the adapter is null or returns no item.
        val shareInfo = adapter?.getItem(position - 2) as ShareMouldResponse.ShareInfo
        LogUtils.log("ItemChildClick:", shareInfo.toString())
        // Set for every branch, including copy, so a later onPermissionsGranted uses the last clicked item.
        imgUrl = shareInfo.imgUrl
        when (view?.id) {
            R.id.mSaveImg -> {
                //保存图片
                shareType = "0"
                // Save and share both go through the storage permission request; the actual work
                // runs in onPermissionsGranted.
                checkPermissions(permissions, permissionTips)
            }
            R.id.mShareFriend -> {
                //分享朋友圈
                shareType = "1"
                checkPermissions(permissions, permissionTips)
            }
            R.id.mCopyText -> {
                //复制
                showLoading()
                // The clipboard receives the template's official text as plain text, which happens
                // immediately.
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.text = shareInfo.official
                // The loading indicator and the toast appear only after a two-second delay, even
                // though the copy has already happened.
                Handler().postDelayed(Runnable {
                    hideLoading()
                    showToast("已复制到剪切板")
                }
                        , 2000)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    // loadType is set even when the guard blocks the request, so any indicator calls made
    // meanwhile use the load-more footer.
    override fun onLoadMore() {
        loadType = 3
        if (canLoadMore) {
            canLoadMore = false
            (getPresenter() as ShareCopywritingPresenter?)?.requestShareMould()
        }
    }

    // A refresh has no guard, so repeated pulls each send a request.
    override fun onRefresh() {
        loadType = 2
        (getPresenter() as ShareCopywritingPresenter?)?.requestShareMould()
    }
}
