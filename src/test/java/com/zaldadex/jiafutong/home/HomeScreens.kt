package com.zaldadex.jiafutong.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.view.home.activity.header.yqhb.YqhbActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Helpers of the home tests: screens opened as NavigationManager opens them, real clicks, what opened next. */
object HomeScreens {
    private val controllers = ArrayList<ActivityController<*>>()

    fun signIn(mobile: String = TestServer.USER, password: String = TestServer.PASSWORD) {
        TestServer.start()
        TestServer.login(mobile, password)
    }

    fun <T : Activity> open(cls: Class<T>, bundle: Bundle = Bundle()): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_key", bundle))
            .also { controllers.add(it) }.setup().get().also { layout(it.window.decorView); idle(1) }

    /** Shows [fragment] full screen on a plain screen. */
    fun <F : Fragment> host(fragment: F): F {
        open(YqhbActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle(1)
        return fragment
    }

    fun closeAll() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controllers.clear()
    }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A click a second after the last one, so the double-click guards let it through. */
    fun click(view: View) {
        // DoubleClickUtils keeps its last click time across tests, while the clock restarts at each test
        DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        idle(1)
        view.performClick()
        idle(0)
    }

    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    fun clickRow(list: RecyclerView, position: Int) {
        layout(list)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The simple class name and payload of the screen [from] started last (null: none); earlier ones are dropped. */
    fun next(from: Activity): Pair<String, Bundle?>? {
        var last: Intent? = null
        while (true) last = shadowOf(from).nextStartedActivity ?: break
        return last?.let { it.component!!.className.substringAfterLast('.') to it.getBundleExtra("extra_key") }
    }

    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }
}
