package com.zaldadex.jiafutong.widgets

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TabHost
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A TabHost whose tabs show fragments, like androidx FragmentTabHost: init names the fragment
 * manager and the container; selecting a tab attaches its fragment there (made on first use, found
 * again by the tab's tag) and detaches the previous one. A tab added without a class shows no fragment.
 */
class MyFragmentTabHost(context: Context, attrs: AttributeSet?) : TabHost(context, attrs), TabHost.OnTabChangeListener {
    private class TabInfo(val tag: String, val clss: Class<*>?, val args: Bundle?)

    private val tabs = ArrayList<TabInfo>()
    private var manager: FragmentManager? = null
    private var containerId = 0
    private var lastFragment: Fragment? = null
    private var onTabChangeListener: OnTabChangeListener? = null

    constructor(context: Context) : this(context, null)

    fun init(context: Context, manager: FragmentManager, containerId: Int) {
        setup()
        this.manager = manager
        this.containerId = containerId
        super.setOnTabChangedListener(this)
    }

    override fun setOnTabChangedListener(listener: OnTabChangeListener?) {
        onTabChangeListener = listener
    }

    fun addTab(tabSpec: TabSpec, clss: Class<*>?, args: Bundle?) {
        tabSpec.setContent { View(context) }
        tabs.add(TabInfo(tabSpec.tag, clss, args))
        addTab(tabSpec)
    }

    override fun onTabChanged(tabId: String?) {
        showTab(tabId)
        onTabChangeListener?.onTabChanged(tabId)
    }

    private fun showTab(tabId: String?) {
        val manager = manager ?: return
        val tab = tabs.firstOrNull { it.tag == tabId } ?: return
        val transaction = manager.beginTransaction()
        lastFragment?.let { transaction.detach(it) }
        var fragment = manager.findFragmentByTag(tab.tag)
        if (fragment != null) {
            transaction.attach(fragment)
        } else if (tab.clss != null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, tab.clss.name)
            fragment.arguments = tab.args
            transaction.add(containerId, fragment, tab.tag)
        }
        lastFragment = fragment
        transaction.commitNow()
    }
}
