/*
 * A Serializable holder for one payment product id, empty by default.
 */
package com.rentavan.melo.component.newpay

import java.io.Serializable

data class PayConfig(var product_id: String = ""):Serializable
