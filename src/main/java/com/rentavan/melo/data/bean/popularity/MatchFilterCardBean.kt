package com.rentavan.melo.data.bean.popularity

/** The match filter cards on offer (/social/match/getIncomeTypeCardList), the user's coins and the cards' rules. */
class MatchFilterCardBean {
    var coin: String? = null
    var card_list: MutableList<MatchFilterCardItemBean>? = null
    var card_rule: CardRule? = null

    class CardRule {
        var title: String? = null
        var content: String? = null
    }
}
