package com.mt.faceverification.base

/** The device values every face verification request of this client is set up with: the device id. */
class CommonParamsBean(val deviceId: String?)
