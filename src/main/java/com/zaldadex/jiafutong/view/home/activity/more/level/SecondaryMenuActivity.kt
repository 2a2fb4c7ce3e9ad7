/*
 * Shows one home-menu item as a single tab and lets the user share a link to WeChat. initData must
 * run before loadData: it reads the menu item from the received bundle, and loadData then builds
 * the one-tab pager from it and registers the WeChat client. Sharing starts at the right icon. The
 * click sets shareMode and requests storage permissions. On grant, onPermissionsGranted checks the
 * URL given to enableShare and confirms WeChat is installed. The dialog then opens, and the item
 * picked sets wxScene before sendWebpage posts the request.
 */
package com.zaldadex.jiafutong.view.home.activity.more.level

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.aspsine.irecyclerview.IRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.PermissionsActivity
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse.HomePageMenuInfo
import com.zaldadex.jiafutong.model.data.home.share.ShareResponse.ShareInfo
import com.zaldadex.jiafutong.utils.share.Util
import com.zaldadex.jiafutong.view.business.adapter.MyFragmentPagerAdapter
import com.zaldadex.jiafutong.view.home.adapter.WxShareAdapter
import com.zaldadex.jiafutong.view.home.fragment.business.BusinessItemFragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.home_activity_secondary_menu.*

class SecondaryMenuActivity : PermissionsActivity(), SecondaryMenuContract.View {
    private var subtitle: String? = null
    // Filled by initData; loadData uses it for both the tab title and the fragment.
    private var menuInfo: HomePageMenuInfo? = null
    // Starts at "0", so a permission grant that arrives before the icon is clicked starts no
    // share.
    private var shareMode: String = "0"
    // Set only by enableShare; while it is blank, onPermissionsGranted shows a toast instead of
    // sharing.
    private var shareUrl: String = ""
    var wxApi: IWXAPI? = null
    // Overwritten by each dialog item click just before sendWebpage reads it.
    private var wxScene: Int = SendMessageToWX.Req.WXSceneTimeline

    // Side length of the square thumbnail: the app icon is scaled to 150×150 before being
    // attached.
    private val thumbSize = 150
    // Passed together with permissionTips to checkPermissions on every share click.
    private val permissions = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
    private val permissionTips = arrayOf("申请读写设备目录的权限")
    // Parallel lists: title i labels fragment i. Only one entry is ever added to each.
    private val tabTitles = ArrayList<String>(1)
    private val tabFragments = ArrayList<Fragment>(1)

    override fun getLayoutId(): Int = R.layout.home_activity_secondary_menu

    override fun createPresenter(): BasePresenter<*> = newPresenter()

    override fun loadData() {
        super.loadData()
        // Clearing first stops a repeated loadData from stacking duplicate tabs.
        tabTitles.clear()
        tabFragments.clear()
        tabTitles.add(menuInfo?.menuName ?: "")
        // The !! throws unless initData has already stored the bundle's menu item.
        tabFragments.add(BusinessItemFragment(menuInfo!!))
        mVP.adapter = MyFragmentPagerAdapter(this.supportFragmentManager, tabFragments, tabTitles)
        mVP.adapter!!.notifyDataSetChanged()
        mVP.offscreenPageLimit = 3
        // Linked after the adapter is set, so the tab layout builds its tabs from the pager's
        // pages.
        mTabLayout.setupWithViewPager(mVP)
        // wxApi stays null until this runs, which changes the path checkWxAndShare takes.
        registerWxApi()
    }

    override fun initData() {
        super.initData()
        // Stored here because loadData's fragment construction depends on it.
        menuInfo = getReceivedBundle()?.getSerializable("HOME_APP_MENU_INFO_ITEM") as HomePageMenuInfo
        mABC.titleTextView.text = menuInfo?.menuName
        mABC.rightTextView.visibility = View.VISIBLE
    }

    override fun initListeners() {
        super.initListeners()
        mABC.rightIconView.setOnClickListener {
            // onPermissionsGranted() acts only when shareMode is "1". Storage permissions are requested first
            // through checkPermissions.
            shareMode = "1"
            checkPermissions(permissions, permissionTips)
        }
        mABC.setOnLeftIconClickListener {
            finish()
        }
    }

    fun newPresenter() = SecondaryMenuPresenter()

    @Suppress("unused")
    fun enableShare(busShareUrl: String) {
        mABC.rightIconView.visibility = View.VISIBLE
        this.shareUrl = busShareUrl
    }

    @Suppress("unused")
    fun setTitleText(title: String?) {
        mABC.titleTextView.text = title
    }

    @Suppress("unused")
    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    private fun registerWxApi() {
        // Creates the client with signature checking off, then registers the same app id with
        // WeChat so sendReq can be used.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        wxApi!!.registerApp("YOUR_WX_APP_ID")
    }

    override fun onPermissionsGranted() {
        when (shareMode) {
            "1" -> {
                if (shareUrl.isBlank()) {
                    showToast("推广地址异常，暂不支持推广")
                    return
                }
                checkWxAndShare()
            }
        }
    }

    // With a client, the dialog opens only if WeChat is installed, otherwise a toast is shown.
    // With no client yet, the dialog opens without that check.
    private fun checkWxAndShare() {
        if (wxApi != null) {
            if (wxApi!!.isWXAppInstalled) {
                showShareDialog(this)
            } else {
                showToast("当前设备没有安装微信客户端！")
            }
            return
        }
        showShareDialog(this)
    }

    @SuppressLint("WrongConstant")
    fun showShareDialog(context: Context) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.home_dialog_layout_share, null)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window!!
        // Pinned to the bottom at full width, with height fitted to the grid.
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Rebuilds shareInfos before the adapter gets it, so reopening the dialog does not
        // duplicate entries.
        fillShareInfos()
        dialog.show()

        val mIRV = view.findViewById<IRecyclerView>(R.id.mIRV)

        // Four columns, so the two entries sit in one row.
        mIRV.layoutManager = GridLayoutManager(this, 4)
        val adapter = WxShareAdapter()
        adapter.setNewData(shareInfos)
        mIRV.setIAdapter(adapter)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // the recycler view's two header rows come before the items
                when(shareNames[position - 2]) {
                    "微信好友" -> {
                        // Position 2 gives index 0, the first name, and selects the single-chat
                        // scene. Position 3 gives index 1 and the timeline scene.
                        wxScene = SendMessageToWX.Req.WXSceneSession
                        sendWebpage()
                    }
                    "朋友圈" -> {
                        wxScene = SendMessageToWX.Req.WXSceneTimeline
                        sendWebpage()
                    }
                }
                // Runs after every tap, including one that matches neither name.
                dialog.dismiss()
            }
        }
    }

    private fun sendWebpage() {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = "示例应用邀请函"
        msg.description = "邀请您加入示例应用，足不出户，乐享收益！"
        val bmp = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
        val thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true)
        // The full-size icon is recycled once the scaled copy exists. The thumbnail alone is sent.
        bmp.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        // For example, at millis 12345 the id is "webpage12345".
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = wxScene
        wxApi!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A null type yields the millis alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private val shareInfos = mutableListOf<ShareInfo>()
    // Parallel to shareNames: icon i pairs with name i, and the click handler looks names up by
    // the same index.
    private val shareIcons = listOf(R.drawable.home_icon_partner,
        R.drawable.home_icon_friend)
    private val shareNames = listOf("微信好友", "朋友圈")
    private fun fillShareInfos() {
        shareInfos.clear()
        for (i in shareIcons.indices) {
            shareInfos.add(ShareInfo(shareIcons[i], shareNames[i]))
        }
    }
}
