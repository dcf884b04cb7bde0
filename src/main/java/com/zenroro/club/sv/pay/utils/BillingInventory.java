package com.zenroro.club.sv.pay.utils;

/** The Google Play products and purchases that a query found. */
public class BillingInventory {
}
