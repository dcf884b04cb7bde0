package com.cts.imageloader

/** Where a loaded picture may be cached: in memory after the local caches (LOCAL2MEMORY), or only locally. */
enum class CacheType { LOCAL2MEMORY, LOCAL }

/** The bitmap format a picture is decoded to. */
enum class DecodeFormat { PREFER_RGB_565, PREFER_ARGB_8888 }

/** What a loaded picture keeps on disk: nothing, all, the source data, the transformed result, or as the loader sees fit. */
enum class DiskCache { NONE, ALL, DATA, RESOURCE, AUTOMATIC }

/** How a picture fits its view; AUTO leaves it to the view's own scale type. */
enum class ScaleType { AUTO, CENTER_CROP, FIT_CENTER, CENTER_INSIDE, CIRCLE_CROP }

/** What a picture is: a still image, an animated WebP, or a GIF. */
enum class Format { IMAGE, WEBP, GIF }

/** The engine that loads pictures. */
enum class LoadStrategy { GLIDE }
