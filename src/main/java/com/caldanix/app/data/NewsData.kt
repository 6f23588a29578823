/*
 * Holds one text item with a flag, price and result; every field has a default.
 */
package com.caldanix.app.data

data class NewsData( var id: Int = 0,
                     var newstext: String = "",
                     var flag: String = "",
                     var price: Int = 0,
                     var result : Int = 0)
