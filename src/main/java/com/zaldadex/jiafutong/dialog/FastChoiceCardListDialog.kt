/*
 * Shows a bottom dialog that lists bound cards, marks the one matching the given card number and
 * reports the user's choice through a listener. An empty list switches the multi-state view to its
 * empty state and attaches no adapter. Otherwise the list is shown, and tapping a row either asks
 * to add a card or returns the chosen entry, after which the dialog closes.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.quick.OnlineBindCardInfoMultiItemEntity
import com.zaldadex.jiafutong.utils.MultiStateUtils
import com.zaldadex.jiafutong.view.payment.adapter.FastChoiceCardAdapter
import com.kennyc.view.MultiStateView

object FastChoiceCardListDialog {
    fun show(
        context: Context,
        cardNumber: String?,
        data: List<OnlineBindCardInfoMultiItemEntity>,
        listener: FastChoiceCardListener
    ) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fast_dialog_layout_choice_card, null)
        val mClose = view.findViewById<ImageView>(R.id.mClose)
        val mMSV = view.findViewById<MultiStateView>(R.id.mMSV)
        val mRV = view.findViewById<IRecyclerView>(R.id.mRV)

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The whole list arrives through data, so the paging and refresh features of the list are
        // turned off.
        mRV.setLoadMoreEnabled(false)
        mRV.setRefreshEnabled(false)

        mClose.setOnClickListener { dialog.dismiss() }

        if (data.isNotEmpty()) {
            MultiStateUtils.toContent(mMSV)
            val adapter = FastChoiceCardAdapter(data)
            mRV.setLayoutManager(LinearLayoutManager(context))
            mRV.setIAdapter(adapter)
            // This is called after the adapter is attached to the list, and a null cardNumber is
            // passed straight to the adapter.
            adapter.setSelectedCardNumber(cardNumber)
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                // IRecyclerView puts two header rows before the items
                val pos = position - 2
                // The last entry of data is treated as the add-card row. With three items, a tap
                // at position 4 gives pos 2, which equals data.size - 1, so onAddCard fires
                // instead of onCardSelected.
                if (data.size - 1 == pos) {
                    listener?.onAddCard()
                } else {
                    val item = adapter.getItem(pos) as OnlineBindCardInfoMultiItemEntity
                    listener?.onCardSelected(item)
                }
                dialog.dismiss()
            }
        } else {
            MultiStateUtils.toEmpty(mMSV)
        }
        dialog.show()
    }

    interface FastChoiceCardListener {
        fun onAddCard()
        fun onCardSelected(cardNumber: OnlineBindCardInfoMultiItemEntity)
    }
}
