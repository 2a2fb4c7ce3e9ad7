/*
 * Base for fragment screens that ties the presenter, EventBus registration and the one-time data
 * load to the fragment's view rather than to the fragment itself. The flag dataLoaded is shared by
 * onViewCreated, onResume and onDestroyView. Whichever of the first two loads first sets it, and
 * onDestroyView clears it, so each new view loads its data exactly once.
 */
package com.zaldadex.jiafutong.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.widgets.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment lifecycle like BaseActivity's: layout, presenter, EventBus, initView, initListeners,
 * then initData and loadData (deferred until first shown when useLazyLoad is true). Clicks go to onViewClick.
 */
abstract class BaseFragment : Fragment(), MvpView, View.OnClickListener {
    private var basePresenter: BasePresenter<*>? = null
    private var loadingDialog: LoadingDialog? = null
    private val outBundle = Bundle()
    /**
     * True once initData and loadData have run for the current view, which keeps onResume from
     * loading a second time.
     */
    private var dataLoaded = false

    abstract fun getLayoutId(): Int

    open fun createPresenter(): BasePresenter<*>? = null

    fun getPresenter(): BasePresenter<*>? = basePresenter

    /**
     * When true, onViewCreated skips loading and leaves it to the next onResume.
     */
    open fun useLazyLoad(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is made for each view and detached in onDestroyView, which clears its
        // pending requests, so they never outlive the view.
        basePresenter = createPresenter()
        basePresenter?.attachView(this)
        // EventBus throws if a subscriber registers twice, so the check avoids that. The
        // registration is undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initListeners()
        if (!useLazyLoad()) {
            // The flag is set before the calls, so the onResume that follows finds it true and
            // does not load again.
            dataLoaded = true
            initData()
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, with useLazyLoad true the first onResume after the view exists loads the
        // data, and later resumes find the flag set and do nothing.
        if (!dataLoaded) {
            dataLoaded = true
            initData()
            loadData()
        }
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
        if (v != null && !DoubleClickUtils.isFastDoubleClick()) onViewClick(v)
    }

    open fun onViewClick(v: View) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusEvent(event: BaseEvent) {
        onEvent(event)
    }

    open fun onEvent(event: BaseEvent) {
    }

    /** The bundle this fragment hands to the screens it opens; the same bundle every time. */
    fun getBundle(): Bundle? = outBundle

    override fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
        // The dialog needs a Context, so nothing is shown while the fragment is detached.
        val ctx = context ?: return
        if (loadingDialog == null) loadingDialog = LoadingDialog(ctx)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroyView() {
        hideLoading()
        basePresenter?.detachView()
        // The flag is cleared so that a view made again, for example on return from the back
        // stack, loads its data anew.
        dataLoaded = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
