package com.rentavan.melo.data.bean.home

/** The balances shown on the "me" page, as the server formats them: coins, gold and beans. */
class Wallet {
    var coin: String? = null
    var gold: String? = null
    var bean: String? = null
}
