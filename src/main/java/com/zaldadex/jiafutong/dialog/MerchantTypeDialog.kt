/*
 * Shows a bottom dialog that lists merchant type strings and passes the tapped string to the
 * listener before closing. An empty list leaves the adapter unset, so the dialog opens with no
 * rows and the user can only close it.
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
import com.zaldadex.jiafutong.view.report.adapter.ChoiceMerchantAdapter

object MerchantTypeDialog {
    fun show(
        context: Context,
        data: List<String>,
        listener: ChooseProductListener
    ) {

        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.report_dialog_layout_choice_merchant_type, null)
        val mClose = view.findViewById<ImageView>(R.id.mClose)
        val mRV = view.findViewById<IRecyclerView>(R.id.mRV)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Refresh and load-more are switched off because the list is fixed to the data passed in.
        mRV.setLoadMoreEnabled(false)
        mRV.setRefreshEnabled(false)

        mClose.setOnClickListener { v -> dialog.dismiss() }
        if (data.isNotEmpty()) {
            val adapter = ChoiceMerchantAdapter()
            mRV.setLayoutManager(LinearLayoutManager(context))
            adapter.setMerchantTypes(data)
            mRV.setIAdapter(adapter)
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                // IRecyclerView puts two header rows before the items
                val pos = position - 2
                // The item is read at the shifted index, so tapping position 2 gives pos 0, which
                // is the adapter's first item. There is no add-row branch here, so every tapped
                // row is reported as a type.
                val product = adapter.getItem(pos) as String
                listener?.onProductChosen(product)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    interface ChooseProductListener {
        /**
         * This callback receives the chosen type string exactly as the adapter holds it.
         */
        fun onProductChosen(product: String)
    }
}
