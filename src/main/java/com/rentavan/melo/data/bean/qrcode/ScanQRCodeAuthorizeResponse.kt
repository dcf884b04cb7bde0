package com.rentavan.melo.data.bean.qrcode

/** The mid server's answer to a QR login authorisation (token_transfer_actions): code 200 is success, msg says why not. */
class ScanQRCodeAuthorizeResponse {
    var code: Int = 0
    var msg: String = ""
    var data: ScanQRCodeAuthorizeData? = null
}
