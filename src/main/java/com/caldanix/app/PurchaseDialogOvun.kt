/*
 * Shows a purchase dialog whose layout is always dialog_purchase, styled with AppTheme, and
 * reports a plan index to a PurchaseDialogListener. Unlike PurchaseDialog, the caller does not
 * choose the layout. All four button variables are looked up with monthlyBtn, and all four price
 * texts with mont2. Each click handler sends its index and then dismisses the dialog.
 */
package com.caldanix.app

import android.graphics.Paint
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class PurchaseDialogOvun(val listener: PurchaseDialogListener) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is wrapped in AppTheme so the layout resolves its attributes against that
        // theme.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        // Inflate the custom dialog layout
        val view = localInflater.inflate(R.layout.dialog_purchase, container, false)

        // Set up buttons and their click handlers

        // Monthly
        val monthly = view.findViewById<Button>(R.id.monthlyBtn)
        val three = view.findViewById<Button>(R.id.monthlyBtn)
        val six = view.findViewById<Button>(R.id.monthlyBtn)
        val year = view.findViewById<Button>(R.id.monthlyBtn)

        // Striked prices
        val striked = view.findViewById<TextView>(R.id.mont2)
        val striked1 = view.findViewById<TextView>(R.id.mont2)
        val striked2 = view.findViewById<TextView>(R.id.mont2)
        val striked3 = view.findViewById<TextView>(R.id.mont2)


        // OR adds strike-through while keeping the flags already set.
        striked.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked1.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked2.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked3.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG



        monthly.setOnClickListener {
            // The listener runs before the dialog is dismissed.
            listener.onClick(0)
            dialog?.dismiss()
        }

        three.setOnClickListener {
            listener.onClick(1)
            dialog?.dismiss()
        }
        six.setOnClickListener {
            listener.onClick(2)
            dialog?.dismiss()
        }
        year.setOnClickListener {
            listener.onClick(3)
            dialog?.dismiss()
        }


        return view
    }

    /**
     * AppTheme also styles the dialog window.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme
    }
}
