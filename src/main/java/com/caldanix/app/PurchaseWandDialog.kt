/*
 * Shows a dialog with five purchase buttons and forwards the choice to the supplied listener. Each
 * button reports a fixed index, 0 to 4, in the order of the ids purchase100 through purchase10000.
 * The listener is called first, and then the dialog is dismissed.
 */
package com.caldanix.app

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment

class PurchaseWandDialog(val listener: PurchaseWandListener) : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.AppTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned under a wrapper so the layout always inflates with AppTheme,
        // whatever theme the host context carries.
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.AppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        // attachToRoot is false because DialogFragment attaches the returned view itself.
        val view = localInflater.inflate(R.layout.dialog_purchase_wand, container, false)

        val btnPurchase100: Button = view.findViewById(R.id.purchase100)
        val btnPurchase500: Button = view.findViewById(R.id.purchase500)
        val btnPurchase1000: Button = view.findViewById(R.id.purchase1000)
        val btnPurchase5000: Button = view.findViewById(R.id.purchase5000)
        val btnPurchase10000: Button = view.findViewById(R.id.purchase10000)
        btnPurchase100.setOnClickListener {
            // For example, tapping purchase1000 sends index 2. Changing this numbering changes
            // what every listener receives.
            listener.onClickPurchase(0)
            dialog?.dismiss()
        }

        btnPurchase500.setOnClickListener {
            listener.onClickPurchase(1)
            dialog?.dismiss()
        }

        btnPurchase1000.setOnClickListener {
            listener.onClickPurchase(2)
            dialog?.dismiss()
        }

        btnPurchase5000.setOnClickListener {
            listener.onClickPurchase(3)
            dialog?.dismiss()
        }

        btnPurchase10000.setOnClickListener {
            listener.onClickPurchase(4)
            dialog?.dismiss()
        }
        return view
    }
}
