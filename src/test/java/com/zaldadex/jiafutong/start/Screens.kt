package com.zaldadex.jiafutong.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Small helpers of the start tests: what a screen shows, real clicks, the next started screen. */
object Screens {
    /** The texts of the shown TextViews (and EditTexts) under root, in layout order. */
    fun texts(root: View): List<String> {
        if (!root.isShown) return emptyList()
        if (root is TextView) return listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    }

    fun show(name: String, root: View) = println("[$name] " + texts(root).joinToString(" | "))

    fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    /**
     * Clicks after a second has passed, so DoubleClickUtils lets the click through. Its last click time
     * outlives a test while Robolectric's clock starts again, so it is cleared first.
     */
    fun click(view: View) {
        DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        idle(1)
        view.performClick()
        idle(0)
    }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** An intent the way NavigationManager builds it: the payload under "extra_key". */
    fun <T : Activity> intent(cls: Class<T>, bundle: Bundle = Bundle()): Intent =
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).putExtra("extra_key", bundle)

    private val controllers = ArrayList<ActivityController<*>>()

    /** Creates, starts and resumes the screen; destroyAll() ends it (screens stay subscribed to EventBus till then). */
    fun <T : Activity> build(cls: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    fun destroyAll() {
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
    }

    fun <T : Activity> start(cls: Class<T>, bundle: Bundle = Bundle()): T = build(cls, intent(cls, bundle))

    /** The activity that [from] started last (null if none). */
    fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Starts the screen that [from] started, with that intent. */
    @Suppress("UNCHECKED_CAST")
    fun open(from: Activity): Activity {
        val intent = next(from)!!
        return build(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }
}
