package com.caldanix.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.caldanix.app.databinding.LoadingDialogBinding

/**
 * Shows loading_dialog while a sign-in, a server call or the user data is pending.
 */
class LoadingDialog : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false so the view comes back unattached; the fragment manager puts it into the
        // dialog's window itself.
        return LoadingDialogBinding.inflate(inflater, container, false).root
    }
}
