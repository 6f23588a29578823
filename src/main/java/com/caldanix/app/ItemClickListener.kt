/*
 * Callback that receives three integers, id, price and result.
 */
package com.caldanix.app

interface ItemClickListener {
    fun onClick(id: Int, price: Int, result: Int)
}
