// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** A failure of a request made through Net. */
open class NetException(
    open val request: Request,
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)

/** The request failed before a response arrived. */
open class HttpFailureException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

/** The connection could not be made. */
class NetConnectException(request: Request, message: String? = null, cause: Throwable? = null) :
    HttpFailureException(request, message, cause)

/** Connecting or reading timed out. */
class NetSocketTimeoutException(request: Request, message: String? = null, cause: Throwable? = null) :
    HttpFailureException(request, message, cause)

/** No cached response was there to read. */
class NoCacheException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

/** The server answered, but the request still failed. */
open class HttpResponseException(
    open val response: Response,
    message: String? = null,
    cause: Throwable? = null
) : NetException(response.request, message, cause)

/** The response could not be converted; [tag] carries anything for the error handler. */
class ConvertException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** Status 200..299 with data the business rules reject; [tag] carries e.g. the business code. */
class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** Status 400..499. */
class RequestParamsException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** Status 500..599. */
class ServerResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** Saving a downloaded file failed. */
class DownloadFileException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : HttpResponseException(response, message, cause)

/** The request path is not a valid URL. */
class URLParseException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
