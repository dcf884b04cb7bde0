package com.rentavan.melo.data.bean.qrcode

/** The data of an accepted QR login authorisation; the scan flow reads none of its fields. */
class ScanQRCodeAuthorizeData
