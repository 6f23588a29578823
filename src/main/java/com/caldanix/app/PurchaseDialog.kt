/*
 * Shows the subscription choices in a dialog styled with AppTheme, using a layout supplied by the
 * caller. That layout must contain the four buttons monthlyBtn, threeMonthBtn, sixMonthBtn and
 * yearlyBtn, plus the price texts mont2, mont7, mont33 and mont63. A tap reports a plan index from
 * 0 to 3 to the PurchaseDialogListener and then closes the dialog.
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

/**
 * The listener and layout come through the constructor and are held for the life of the fragment.
 */
class PurchaseDialog(private val listener: PurchaseDialogListener, private val layoutResId:Int) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is wrapped in AppTheme so theme attributes in the layout resolve the same
        // way whatever the host activity's theme is.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        // Inflate the custom dialog layout
        val view = localInflater.inflate(layoutResId, container, false)

        // Set up buttons and their click handlers

        // Monthly
        val monthly = view.findViewById<Button>(R.id.monthlyBtn)
        val three = view.findViewById<Button>(R.id.threeMonthBtn)
        val six = view.findViewById<Button>(R.id.sixMonthBtn)
        val year = view.findViewById<Button>(R.id.yearlyBtn)

        // Striked prices
        val striked = view.findViewById<TextView>(R.id.mont2)
        val striked1 = view.findViewById<TextView>(R.id.mont7)
        val striked2 = view.findViewById<TextView>(R.id.mont33)
        val striked3 = view.findViewById<TextView>(R.id.mont63)


        // OR keeps the existing paint flags and adds strike-through on top.
        striked.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked1.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked2.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        striked3.paintFlags = striked.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


        monthly.setOnClickListener {
            // The index is sent first and the dialog is dismissed after the listener returns: 0
            // monthly, 1 three months, 2 six months, 3 yearly.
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
     * Gives AppTheme as the style of the dialog window itself.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme
    }
}
