package api

/** The full address of an API path on the app's server. */
fun String.toApiUrl(): String = ApiUrls.getUrl(this)
