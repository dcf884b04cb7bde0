package com.rentavan.melo.data.bean.event.pay;

/** A first recharge succeeded; open pay screens close. */
public class FirstRechargeSuccessEvent {
}
