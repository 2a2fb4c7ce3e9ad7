package com.zaldadex.jiafutong.pay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Helpers of the payment tests: screens opened the way NavigationManager opens them, real clicks, what came next. */
object Pay {
    private val controllers = ArrayList<ActivityController<*>>()

    /** Server up, the sample merchant signed in (or [mobile]/[password]). */
    fun signIn(mobile: String = TestServer.USER, password: String = TestServer.PASSWORD) {
        TestServer.start()
        TestServer.login(mobile, password)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get().also { idle(0) }

    fun <T : Activity> open(cls: Class<T>, bundle: Bundle = Bundle()): T =
        open(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_key", bundle))

    /** Opens the screen [from] started last, with its intent. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = started(from) ?: seen!!
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun closeAll() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controllers.clear()
        seen = null
        CountTimeUtils.cancel()
    }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A click a second after the last one, so the double-click guard lets it through. */
    fun click(view: View) {
        idle(1)
        DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        view.performClick()
        idle(0)
    }

    /** Lays [view] out on a phone-sized area, so list rows exist. */
    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** Clicks row [index] of a list. */
    fun clickRow(list: RecyclerView, index: Int) {
        layout(list)
        click(list.findViewHolderForAdapterPosition(index)!!.itemView)
    }

    /** The class name and payload of the screen [from] started last (null: none); earlier ones are dropped. */
    fun next(from: Activity): Pair<String, Bundle?>? = started(from)?.also { seen = it }?.let { it.component!!.className to it.getBundleExtra("extra_key") }

    private var seen: Intent? = null

    /** The last screen [from] started (permission requests left out). */
    private fun started(from: Activity): Intent? {
        var last: Intent? = null
        while (true) last = (shadowOf(from).nextStartedActivity ?: break).takeIf { it.component != null } ?: last
        return last
    }

    /** Presses the confirm button of the CommonDialogFragment [activity] shows under [tag]. */
    fun confirm(activity: androidx.fragment.app.FragmentActivity, tag: String = "test") {
        idle(0)
        val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).requireDialog()
        click(dialog.findViewById(com.zaldadex.jiafutong.R.id.mCommonDialogPositive))
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The dialog shown last that is still open. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The view of [root] whose text is [text]. */
    fun withText(root: View, text: String): View? {
        if (root is android.widget.TextView && root.text.toString() == text) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> withText(root.getChildAt(i), text)?.let { return it } }
        return null
    }
}
