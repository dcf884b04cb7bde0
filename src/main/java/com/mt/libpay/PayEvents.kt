package com.mt.libpay

import com.mt.libpay.model.BillingPayEvent
import events.EventHub

/**
 * Calls block with every billing event until this subscriber unregisters from EventHub (a
 * lifecycle owner does so when destroyed).
 */
fun Any.observePayEvent(block: (BillingPayEvent) -> Unit) {
    EventHub.getDefault().register(this, BillingPayEvent::class.java, block)
}
