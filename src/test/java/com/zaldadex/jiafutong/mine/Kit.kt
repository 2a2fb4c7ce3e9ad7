package com.zaldadex.jiafutong.mine

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.start.Screens
import com.zaldadex.jiafutong.widgets.MyFragmentTabHost

/** Helpers of the mine-area tests (the start tests' Screens does the rest). */
object Kit {
    /** A user of the data file with a real name and no merchant (authStatus "1"). */
    const val USER3 = "13900000003"

    fun login3() = TestServer.login(USER3, "rn123456")

    /** Selects the tab [title] of a tab host screen and gives the fragment's view. */
    fun tab(activity: AppCompatActivity, title: String): View {
        activity.findViewById<MyFragmentTabHost>(R.id.tabhost).setCurrentTabByTag(title)
        Screens.idle(0)
        return fragment(activity, title).requireView()
    }

    fun fragment(activity: AppCompatActivity, tag: String): Fragment = activity.supportFragmentManager.findFragmentByTag(tag)!!

    /** The view of data row [index] of a list (an IRecyclerView puts two rows before the data). */
    fun row(rv: RecyclerView, index: Int, offset: Int = 2): View {
        Screens.idle(0)
        return rv.findViewHolderForAdapterPosition(index + offset)!!.itemView
    }

    /** The data row of a list whose texts include [text]. */
    fun rowWith(rv: RecyclerView, text: String): View {
        Screens.idle(0)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in Screens.texts(it) }
    }
}
