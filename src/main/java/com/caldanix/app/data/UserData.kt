/*
 * Holds one user's name, email and credit, four counters with matching sku strings, and purchased
 * IDs.
 */
package com.caldanix.app.data

/**
 * Only id must be passed; every other field is nullable even though its default is not null.
 */
data class UserData(var id: Int,
                    var name: String? = "",
                    var surname: String? = "",
                    var email: String? = "",
                    var credit: Int? = 0,
                    var htft: Int? = 0,
                    var ovun: Int? = 0,
                    var twoh: Int? = 0,
                    var plat: Int? = 0,
                    var htft_sku: String? = "0",
                    var ovun_sku: String? = "0",
                    var twoh_sku: String? = "0",
                    var plat_sku: String? = "0",
                    var purchasedIDs: String? = "0")
