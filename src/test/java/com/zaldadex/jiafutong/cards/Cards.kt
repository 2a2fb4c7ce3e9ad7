package com.zaldadex.jiafutong.cards

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.utils.SPUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Helpers of the card tests: screens opened as NavigationManager opens them, real clicks, pickers' answers, events. */
object Cards {
    /** 13900000005: no real name yet; 13900000006: real name, a debit (settlement, withdrawal) and a credit card. */
    const val NEW_USER = "13900000005"
    const val CARD_USER = "13900000006"
    private val passwords = mapOf(TestServer.USER to TestServer.PASSWORD, NEW_USER to "new12345", CARD_USER to "card1234")
    private val controllers = ArrayList<ActivityController<*>>()
    private val listener = EventLog()
    val events get() = listener.events

    /** The double-click guard keeps its last click time across tests, while each test's clock starts afresh. */
    fun resetClicks() = DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)

    fun signIn(mobile: String) {
        resetClicks()
        TestServer.start()
        TestServer.login(mobile, passwords.getValue(mobile))
        events.clear()
        if (!EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().register(listener)
    }

    /** Answers reach the screen on the main looper (on the next idle), as in the app, rather than within the call. */
    fun answersOnLooper() = RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

    fun closeAll() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controllers.clear()
        CountTimeUtils.cancel()
        EventBus.getDefault().unregister(listener)
    }

    fun <T : Activity> open(cls: Class<T>, bundle: Bundle = Bundle()): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_key", bundle))
            .also { controllers.add(it) }.setup().get().also { idle(0) }

    /** Leaves [activity] and comes back to it (another screen was on top). */
    fun comeBack(activity: Activity) {
        controllers.first { it.get() === activity }.pause().resume()
        idle(0)
    }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A click a second after the last one, so the double-click guard lets it through. */
    fun click(view: View) {
        idle(1)
        view.performClick()
        idle(0)
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The simple class name and payload of the screen [from] started last (null: none); earlier ones are dropped. */
    fun next(from: Activity): Pair<String, Bundle?>? {
        val last = shadowOf(from).nextStartedActivity ?: return null
        while (shadowOf(from).nextStartedActivity != null) continue
        return (last.component?.className?.substringAfterLast('.') ?: last.action!!) to last.getBundleExtra("extra_key")
    }

    /** The codes of the refresh events posted. */
    fun codes() = events.filterIsInstance<CashAccountEvent>().map { it.code }

    /** What the area picker posts for 示例省示例市示例区. */
    fun pickArea() = EventBus.getDefault().post(AddrAreaEvent().apply {
        code = 1000002; provinceCode = "110000"; cityCode = "110100"; countryCode = "110101"
        provinceName = "示例省"; cityName = "示例市"; countryName = "示例区"
    }).also { idle(0) }

    /** What the bank picker posts for a branch of 样本银行. */
    fun pickBank() = EventBus.getDefault().post(BankBranchEvent().apply {
        code = 1000003; bankCode = "B02"; bankName = "样本银行"; subCode = "B0201"; subName = "样本银行一支行"
    }).also { idle(0) }

    /** Sends the code with [send], then types the code the server issued to [mobile] into mCode. */
    fun sendCode(activity: Activity, send: Int, mobile: String) {
        click(activity, send)
        type(activity, R.id.mCode, backend.BackendServer.smsCode(mobile)!!)
    }

    /** Taps [slot], picks 从相册选择 in the source sheet and returns a picture from the gallery. */
    fun pickPhoto(activity: Activity, slot: Int) {
        click(activity, slot)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mChoiceFirst))
        val file = File(activity.cacheDir, "photo.jpg").apply { writeText("photo") }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(0)
    }

    /** Lays the list out on a phone-sized area and returns row [position] (layout position). */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForLayoutPosition(position)!!.itemView
    }

    fun token() = SPUtils.getUserInfo()!!.token
}

/** Keeps every event posted while a card test runs. */
class EventLog {
    val events = ArrayList<BaseEvent>()

    @Subscribe
    fun on(event: BaseEvent) {
        events.add(event)
    }
}
