/*
 * Receives the plan index, 0 to 3, chosen in a purchase dialog.
 */
package com.caldanix.app

interface PurchaseDialogListener {
    fun onClick(sub_id: Int)

}
