package com.rentavan.melo.data.bean

/**
 * The Google Pay part of the recharge guide (PayRechargeGuideData.google_pay_content). Nothing in the
 * build reads its fields, so it holds none.
 */
class GooglePayContent
