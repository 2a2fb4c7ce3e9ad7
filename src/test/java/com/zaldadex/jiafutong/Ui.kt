package com.zaldadex.jiafutong

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo.SmallAccessUserInfoItem
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BankBranchEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.utils.CountTimeUtils
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.widgets.MyFragmentTabHost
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

/** Test helpers: sign-in, screens opened as NavigationManager opens them, real clicks, what a screen shows or started, pickers' answers, events. */
object Ui {
    /** Users of the data file besides TestServer.USER (a merchant of status "2" with two cards). */
    const val UNVERIFIED = "13900000002" // no real name, two OEMs
    const val REAL_NAME = "13900000003" // real name, no merchant
    const val BINDER = "13900000005" // no real name; binds a card
    const val CARD_USER = "13900000006" // real name, a debit and a credit card
    const val VIEWER = "13900000007" // real name with photos, merchant status "1"; never submits
    const val SUBMITTER = "13900000008" // as VIEWER; submits
    const val SIGNER = "13900000009" // merchant "3": a card not signed up first, channels under review / failed / to sign
    private val passwords = mapOf(TestServer.USER to TestServer.PASSWORD, UNVERIFIED to "xyz67890", REAL_NAME to "rn123456",
        BINDER to "new12345", CARD_USER to "card1234", VIEWER to "shop1207", SUBMITTER to "shop1208", SIGNER to "sign1209")
    private val controllers = ArrayList<ActivityController<*>>()

    /** Where the last test's clock stopped: each test's clock starts afresh, so the first screen carries it on from there. */
    private var lastUptime = 0L

    /** The events posted since listen() (signIn listens). */
    val events = ArrayList<BaseEvent>()
    private val log = object {
        @Subscribe
        fun on(event: BaseEvent) {
            events.add(event)
        }
    }

    fun signIn(mobile: String = TestServer.USER) {
        TestServer.start()
        TestServer.login(mobile, passwords.getValue(mobile))
        listen()
    }

    fun listen() {
        events.clear()
        if (!EventBus.getDefault().isRegistered(log)) EventBus.getDefault().register(log)
    }

    /** The codes of the refresh events posted. */
    fun codes() = events.filterIsInstance<CashAccountEvent>().map { it.code }

    /** Answers reach the screen on the main looper (on the next idle), as in the app, rather than within the call. */
    fun answersOnLooper() = RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

    /** Destroys the opened screens (they stay subscribed to EventBus till then) and undoes the rest. */
    fun closeAll() {
        lastUptime = maxOf(lastUptime, SystemClock.uptimeMillis())
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val open = controllers.toList()
        controllers.clear()
        open.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        CountTimeUtils.cancel()
        if (EventBus.getDefault().isRegistered(log)) EventBus.getDefault().unregister(log)
    }

    /** Opens [cls] with the payload under "extra_key" (none when [bundle] is null). */
    fun <T : Activity> open(cls: Class<T>, bundle: Bundle? = Bundle()): T =
        open(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { bundle?.let { putExtra("extra_key", it) } })

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // so that the app's double-click guard never sees a click of an earlier test at the same uptime
        val behind = lastUptime - SystemClock.uptimeMillis()
        if (behind >= 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind + 1000))
        return Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get().also { idle(0) }
    }

    /** Opens the screen [from] started last, with its intent. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = started(from)!!
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Leaves [activity] and comes back to it (another screen was on top). */
    fun comeBack(activity: Activity) {
        controllers.first { it.get() === activity }.pause().resume()
        idle(0)
    }

    /** The system recreates [activity], as on a rotation, restoring its fragments; returns the new instance. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T =
        (controllers.first { it.get() === activity }.recreate().get() as T).also { idle(0) }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A click a second after the last one, so the double-click guard lets it through. */
    fun click(view: View) {
        idle(1)
        view.performClick()
        idle(0)
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    /** The texts of the shown TextViews (and EditTexts) under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The dialog shown last that is still open. */
    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The dialog of the CommonDialogFragment [activity] shows (tag "test"). */
    fun commonDialog(activity: FragmentActivity): Dialog {
        idle(0)
        return (activity.supportFragmentManager.findFragmentByTag("test") as DialogFragment).requireDialog()
    }

    /** Presses the confirm button of that dialog. */
    fun confirm(activity: FragmentActivity) = click(commonDialog(activity).findViewById<View>(R.id.mCommonDialogPositive))

    /** The intent of the app screen [from] started last (null: none); all started intents are dropped. */
    fun started(from: Activity): Intent? {
        var last: Intent? = null
        while (true) shadowOf(from).nextStartedActivity?.let { if (last == null && it.component != null) last = it } ?: break
        return last
    }

    /** The simple class name and payload of that screen. */
    fun next(from: Activity): Pair<String, Bundle?>? =
        started(from)?.let { it.component!!.className.substringAfterLast('.') to it.getBundleExtra("extra_key") }

    /** Lays [view] out on a phone-sized area, tall enough for all list rows. */
    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** Row [position] of a list (an IRecyclerView puts two rows before the data). */
    fun row(list: RecyclerView, position: Int): View {
        idle(0)
        layout(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun clickRow(list: RecyclerView, position: Int) = click(row(list, position))

    /** The texts of a list's rows (headers and footers included), top to bottom. */
    fun rows(list: RecyclerView): List<String> {
        idle(1)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    /** Selects the tab [title] of a tab host screen and gives the fragment's view. */
    fun tab(activity: AppCompatActivity, title: String): View {
        activity.findViewById<MyFragmentTabHost>(R.id.tabhost).setCurrentTabByTag(title)
        idle(0)
        return activity.supportFragmentManager.findFragmentByTag(title)!!.requireView()
    }

    fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /** What the area picker posts for 示例省示例市示例区. */
    fun pickArea() = EventBus.getDefault().post(AddrAreaEvent().apply {
        code = 1000002; provinceCode = "110000"; cityCode = "110100"; countryCode = "110101"
        provinceName = "示例省"; cityName = "示例市"; countryName = "示例区"
    }).also { idle(0) }

    /** What the bank picker posts for a branch of 样本银行. */
    fun pickBank() = EventBus.getDefault().post(BankBranchEvent().apply {
        code = 1000003; bankCode = "B02"; bankName = "样本银行"; subCode = "B0201"; subName = "样本银行一支行"
    }).also { idle(0) }

    fun pickIndustry() = EventBus.getDefault().post(IndustryEvent().apply {
        code = 1000013; mccType = "1"; customCode = "C5311"; icode = "5311"; name = "零售"
    }).also { idle(0) }

    /** Taps [slot], picks 从相册选择 in the source sheet and returns a picture (photo.jpg) from the gallery. */
    fun pickPhoto(activity: Activity, slot: Int) {
        click(activity, slot)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mChoiceFirst))
        val file = File(activity.cacheDir, "photo.jpg").apply { writeText("photo") }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(0)
    }

    /** Whether [url] is where the server keeps an uploaded photo.jpg. */
    /** Answers the camera screen that [activity] started last with a picture holding [text]. */
    fun shoot(activity: Activity, text: String) {
        val request = shadowOf(activity).nextStartedActivityForResult
        File(request.intent.getStringExtra("outputFilePath")!!).apply { parentFile!!.mkdirs() }.writeText(text)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtras(request.intent))
        idle()
    }

    fun uploaded(url: String?) = url != null && "/files/" in url && url.endsWith("/photo.jpg")

    /** Sends the code with [send], then types the code the server issued to [mobile] into mCode. */
    fun sendCode(activity: Activity, send: Int, mobile: String) {
        click(activity, send)
        type(activity, R.id.mCode, BackendServer.smsCode(mobile)!!)
    }

    /** The micro merchant draft the onboarding steps keep. */
    fun draft() = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?

    private fun token() = mapOf("token" to SPUtils.getUserInfo()!!.token)

    /** The signed-in user's cards, real-name info and merchant status, as the server has them. */
    fun cards() = ApiRepository.api.queryBanner(token()).blockingFirst().data!!.resultList

    fun realName() = ApiRepository.api.getRealNameInfo(token()).blockingFirst().data!!

    fun merchantStatus() = ApiRepository.api.queryMerchantStatus(token()).blockingFirst().data!!.status
}
