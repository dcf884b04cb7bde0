/*
 * Tags a file as GIFT_FILE or MUSCI_FILE, with integer codes 0 and 1.
 */
package com.rentavan.melo.common.gift.download

enum class GiftFileType(val type : Int)  {
    GIFT_FILE(0),
    MUSCI_FILE(1)
}
