/*
 * Two kinds of web game, RACING and THIRD_PART, as constants.
 */
package com.rentavan.melo.common.game.racing

enum class WebGameType {
  RACING,
  THIRD_PART
}
