package com.zaldadex.jiafutong.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.utils.AppManager
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.widgets.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen lifecycle: layout, AppManager, presenter, EventBus, status bar, then initView,
 * initListeners, initData and loadData. Clicks pass a double-click guard before onMultiClick.
 */
abstract class BaseActivity : AppCompatActivity(), MvpView, View.OnClickListener {
    private var basePresenter: BasePresenter<*>? = null
    private var loadingDialog: LoadingDialog? = null
    private val outBundle = Bundle()

    abstract fun getLayoutId(): Int

    /** The screen's presenter; null runs the screen without one. */
    open fun createPresenter(): BasePresenter<*>? = null

    fun getPresenter(): BasePresenter<*>? = basePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        AppManager.addActivity(this)
        basePresenter = createPresenter()
        basePresenter?.attachView(this)
        EventBus.getDefault().register(this)
        initImmersionBar()
        initView()
        initListeners()
        initData()
        loadData()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    open fun initView() {
    }

    open fun initListeners() {
    }

    open fun initData() {
    }

    /** Runs after initData. */
    open fun loadData() {
    }

    override fun onClick(v: View?) {
        if (v != null && !DoubleClickUtils.isFastDoubleClick()) onMultiClick(v)
    }

    open fun onMultiClick(v: View) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: BaseEvent) {
        onEvent(event)
    }

    open fun onEvent(event: BaseEvent) {
    }

    fun postEvent(event: BaseEvent) {
        EventBus.getDefault().post(event)
    }

    /** The payload this screen was opened with (NavigationManager's "extra_key"). */
    fun getReceivedBundle(): Bundle? = intent?.getBundleExtra("extra_key")

    /** The bundle this screen hands to the next one; the same bundle every time. */
    fun getBundle(): Bundle? = outBundle

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        hideLoading()
        basePresenter?.detachView()
        EventBus.getDefault().unregister(this)
        AppManager.removeActivity(this)
        super.onDestroy()
    }
}
