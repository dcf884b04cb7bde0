/*
 * Serializable holder for a jump target's type and parameter strings, both defaulting to empty.
 */
package com.rentavan.melo.component.scheme.data

import java.io.Serializable

data class SchemeJumpData(
    var uri_type: String = "",
    var uri_param: String = ""
) : Serializable
