/*
 * Receives the index of the purchase button tapped in the dialog.
 */
package com.caldanix.app

interface PurchaseWandListener {

    fun onClickPurchase(buy_id: Int)
}
