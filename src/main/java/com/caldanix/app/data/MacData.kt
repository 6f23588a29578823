/*
 * Holds one record pairing two teams with their scores, price and result.
 */
package com.caldanix.app.data

/**
 * All fields have defaults, so it can be built without arguments.
 */
data class MacData(
    var id: Int = 0,
    var price: Int = 0,
    var userBought: Int = 0,
    var leagueName: String = "",
    var teamOne: String = "",
    var teamTwo: String = "",
    var date: String = "",
    var result: Int = 0,
    var teamOneScore: String = "",
    var teamTwoScore: String = "",
    var info: String = "",
    var ratio: String = ""
)
