/*
 * Loads images into ImageViews through the shared ImageLoaderHolder loader, and once directly
 * through Glide. It also builds bitmaps: QR codes, view snapshots and a two-layer composite. Most
 * loaders first check that the view, its context and, for an Activity, the activity itself are
 * still alive. Many then turn a null URL into an empty string, and a placeholder id into an
 * Integer through resolvePlaceholder, which caches per id whether the drawable exists. Each loader
 * fixes its own shape, scale type, decode format and disk cache policy. Radii are given in dp and
 * converted to pixels before the call.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.DimenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cts.imageloader.CacheType;
import com.cts.imageloader.DecodeFormat;
import com.cts.imageloader.DiskCache;
import com.cts.imageloader.ScaleType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import appcontext.AppContext;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import imageloader.ImageLoaderHolder;
import app.imageloader.LoadCallback;
import resources.DrawableResolver;

import java.util.Hashtable;

public class ImageHelper {
    // Remembers per resource id whether the drawable could be loaded.
    private static final SparseBooleanArray validDrawables = new SparseBooleanArray();

    /**
     * Shared by loadRoundedResource and loadRoundedUrlUncached. The model goes to the loader
     * unchanged, a null URL included. No placeholder is set, and DiskCache.NONE keeps the result
     * off disk.
     */
    private static void loadRoundedUncached(ImageView imageView, Object model, int radiusDp) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            ImageLoaderHolder.getInstance()
                    .loadRounded(imageView, model, ScreenUtil.dip2px(radiusDp), null, null, null, CacheType.LOCAL2MEMORY,
                    ScaleType.CENTER_CROP, 0, null, null, null, DiskCache.NONE);
        }
    }

    /** An avatar, circled, with the circle placeholder while it loads and when it fails. */
    public static void loadCircleDefault(ImageView imageView, String url) {
        // The placeholder id is passed straight through, skipping resolvePlaceholder's existence
        // check.
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            ImageLoaderHolder.getInstance()
                    .loadWithOption(imageView, url == null ? "" : url, null, R.drawable.ic_placeholder_circle_bg,
                    R.drawable.ic_placeholder_circle_bg, CacheType.LOCAL2MEMORY, ScaleType.CIRCLE_CROP, 0, null, null, null,
                    DiskCache.RESOURCE, Boolean.TRUE);
        }
    }

    public static void loadUrlWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            // Null when placeholderRes is 0 or its drawable failed to load. The same Integer
            // serves as both the loading and the error image.
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            ImageLoaderHolder.getInstance()
                    .loadWithOption(imageView, url == null ? "" : url, null, placeholder, placeholder,
                    CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0, null, null, null, DiskCache.RESOURCE, Boolean.TRUE);
        }
    }

    /**
     * The resource id itself is the model. No placeholder is set, and RGB_565 decoding drops
     * alpha.
     */
    public static void loadResourceRgb565(ImageView imageView, int resId) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            ImageLoaderHolder.getInstance()
                    .loadWithOption(imageView, resId, null, null, null, CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0, null,
                    null, DecodeFormat.PREFER_RGB_565, DiskCache.RESOURCE, Boolean.TRUE);
        }
    }

    /**
     * Center-crops and decodes RGB_565. The remaining numeric arguments go to the loader's effect
     * call exactly as written.
     */
    public static void loadUrlWithEffect(ImageView imageView, String url, int placeholderRes) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            ImageLoaderHolder.getInstance()
                    .loadWithEffect(imageView, url == null ? "" : url, null, placeholder, placeholder,
                    CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP, 1, 360, 780, DecodeFormat.PREFER_RGB_565,
                    DiskCache.RESOURCE, null, 20);
        }
    }

    public static void loadRoundedUrl(ImageView imageView, String url, int radiusDp) {
        // Falls back to the generic ic_placeholder_bg placeholder.
        loadRoundedUrl(imageView, url, R.drawable.ic_placeholder_bg, radiusDp);
    }

    public static void loadRoundedUrl(ImageView imageView, String url, int placeholderRes, int radiusDp) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            // The only URL loader here using DiskCache.ALL; the others mostly use RESOURCE.
            ImageLoaderHolder.getInstance()
                    .loadRounded(imageView, url == null ? "" : url, ScreenUtil.dip2px(radiusDp), null, placeholder,
                    placeholder, CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP, 0, null, null, null, DiskCache.ALL);
        }
    }

    /**
     * Only an Activity is checked for finishing or destroyed. Any other non-null context, such as
     * the application or a wrapper around an activity, counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !isActivityDead((Activity) context);
        }
        return true;
    }

    /**
     * Requested sizes win when both are positive. If either is zero or negative, both are
     * replaced, first by the current size and then, if that is still unset, by the measured size.
     * For example, captureView(v, 0, 0) on a view laid out at 300×200 captures 300×200.
     */
    public static Bitmap captureView(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        if (width <= 0 || height <= 0) {
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        // Re-lays the view at the origin with the chosen size, which changes its bounds before the
        // cache is built.
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        // Returns the view's own drawing-cache bitmap rather than a separate copy.
        return view.getDrawingCache();
    }

    /**
     * Returns null for empty content or when encoding fails.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            if (!TextUtils.isEmpty(content) && content.length() >= 1) {
                Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
                // UTF-8 lets content outside Latin-1 encode correctly.
                hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Trimming strips the white margin, so the bitmap is usually smaller than the
                // requested width and height.
                BitMatrix matrix = trimMatrix(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hashtable));
                int matrixWidth = matrix.getWidth();
                int matrixHeight = matrix.getHeight();
                // Row-major layout. In a 3-wide matrix, module (x=1, y=1) lands at index 1*3+1 =
                // 4.
                int[] pixels = new int[matrixWidth * matrixHeight];
                for (int y = 0; y < matrixHeight; y++) {
                    for (int x = 0; x < matrixWidth; x++) {
                        if (matrix.get(x, y)) {
                            // Opaque black for set modules and white for the rest. RGB_565
                            // has no alpha, so these two colors are enough.
                            pixels[y * matrixWidth + x] = Color.BLACK;
                        } else {
                            pixels[y * matrixWidth + x] = Color.WHITE;
                        }
                    }
                }
                return Bitmap.createBitmap(pixels, 0, matrixWidth, matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
            }
            return null;
        } catch (WriterException e) {
            // A failed encode returns null, the same as empty content.
            e.printStackTrace();
            return null;
        }
    }

    // Crops the matrix to the area that actually contains set bits.
    private static BitMatrix trimMatrix(BitMatrix bitmap) {
        // The rectangle is {left, top, width, height} of the set modules.
        int[] enclosingRectangle = bitmap.getEnclosingRectangle();
        // One column and one row wider than the rectangle. For example, {10, 10, 50, 50} gives a
        // 51×51 matrix copied from source x and y 10 through 60.
        int width = enclosingRectangle[2] + 1;
        int height = enclosingRectangle[3] + 1;
        BitMatrix trimmed = new BitMatrix(width, height);
        trimmed.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.get(enclosingRectangle[0] + x, enclosingRectangle[1] + y)) {
                    trimmed.set(x, y);
                }
            }
        }
        return trimmed;
    }

    public static boolean isActivityDead(Activity activity) {
        // A null activity counts as dead.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void loadAuto(ImageView imageView, Object model, int placeholderRes, DiskCache cache) {
        // No null or alive check here; every caller checks the view and context first.
        Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
        ImageLoaderHolder.getInstance()
                .load(imageView, model, null, placeholder, placeholder, CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0, null,
                null, null, cache);
    }

    /**
     * If either bitmap is null the other is returned as is, so two nulls yield null.
     */
    public static Bitmap combineBitmaps(Bitmap background, Bitmap foreground, int width, int height) {
        if (background == null) {
            return foreground;
        }
        if (foreground == null) {
            return background;
        }
        // RGB_565 drops alpha, so transparent parts of the foreground come out opaque.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        // Bottom-aligned at x = 0. On a height of 800 with a 200-pixel foreground, its top sits at
        // 600. Anything beyond the canvas is cut off.
        canvas.drawBitmap(foreground, 0.0F, height - foreground.getHeight(), null);
        return result;
    }

    public static void clearImage(ImageView imageView) {
        if (imageView != null) {
            try {
                // Uses the application context. Any Throwable from Glide is swallowed, so clearing
                // never throws.
                Glide.with(AppContext.getContext()).clear(imageView);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Returns resId when its drawable loads and null otherwise. A zero id or null context also
     * gives null.
     */
    private static Integer resolvePlaceholder(Context context, int resId) {
        Integer result = null;
        if (resId != 0 && context != null) {
            SparseBooleanArray cache = validDrawables;
            int indexOfKey = cache.indexOfKey(resId);
            // A cached false means a failed lookup is never retried while the process lives.
            if (indexOfKey >= 0) {
                if (cache.valueAt(indexOfKey)) {
                    return resId;
                }
                return null;
            }
            boolean exists = false;
            // A throw during lookup counts as a missing drawable.
            try {
                if (DrawableResolver.getDrawable(context, resId) != null) {
                    exists = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            validDrawables.put(resId, exists);
            if (exists) {
                result = resId;
            }
        }
        return result;
    }

    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        loadImageWithSize(imageView, url, placeholderRes, 0);
    }

    public static void loadImageWithSize(ImageView imageView, String url, int placeholderRes, int radiusDp) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            ImageLoaderHolder.getInstance()
                    .loadRoundedWithEffect(imageView, url == null ? "" : url, radiusDp > 0 ? ScreenUtil.dip2px(radiusDp) : 0, null,
                    placeholder, placeholder, CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP, 1, null, null, null,
                    DiskCache.RESOURCE, null, 40, true);
        }
    }

    public static void loadCircle(ImageView imageView, String url) {
        loadCircle(imageView, url, R.drawable.ic_placeholder_circle_bg);
    }

    public static void loadCircle(ImageView imageView, String url, int placeholderRes) {
        // Circle crop with the caller's placeholder, which falls back to none if its drawable is
        // missing.
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            ImageLoaderHolder.getInstance()
                    .loadCircle(imageView, url == null ? "" : url, null, placeholder, placeholder,
                    CacheType.LOCAL2MEMORY, ScaleType.CIRCLE_CROP, 0, null, null, null, DiskCache.RESOURCE);
        }
    }

    public static void loadCircleWithCallback(ImageView imageView, String url, LoadCallback callback) {
        // With a dead or null view nothing is requested, so this method never reaches the
        // callback.
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), R.drawable.ic_placeholder_circle_bg);
            ImageLoaderHolder.getInstance()
                    .loadCircleWithCallback(imageView, url == null ? "" : url, null, placeholder, placeholder,
                    CacheType.LOCAL2MEMORY, ScaleType.CIRCLE_CROP, 0, null, null, null, DiskCache.RESOURCE, null, null,
                    false, callback);
        }
    }

    public static void loadCircleWithGlide(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // The application context is used instead of the view's, so no activity liveness check
        // applies.
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        if (url == null) {
            url = "";
        }
        Drawable drawable;
        try {
            // Resolved on every call, bypassing the validDrawables cache. A failure just leaves
            // out the placeholder and error images.
            drawable = DrawableResolver.getDrawable(context, R.drawable.ic_placeholder_circle_bg);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        RequestOptions options = new RequestOptions()
                .optionalTransform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (drawable != null) {
            options = options.error(drawable).placeholder(drawable);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadRoundedArgb(Context context, ImageView imageView, String url, int radiusDp, int placeholderRes) {
        // Liveness is checked on the passed context, while the placeholder is resolved with the
        // view's context. The URL is passed unchanged, so null is not replaced here.
        if (imageView != null && isContextAlive(context)) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            ImageLoaderHolder.getInstance()
                    .loadRounded(imageView, url, DimenUtils.dp2px(radiusDp), null, placeholder, placeholder,
                    CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0, null, null, DecodeFormat.PREFER_ARGB_8888,
                    DiskCache.AUTOMATIC);
        }
    }

    public static void loadUrl(Context context, ImageView imageView, String url) {
        loadUrl(context, imageView, url, R.drawable.ic_placeholder_bg);
    }

    public static void loadUrl(Context context, ImageView imageView, String url, int placeholderRes) {
        if (imageView != null && isContextAlive(context)) {
            // Every shorter loadUrl overload ends here; it loads with ScaleType.AUTO and RESOURCE
            // disk caching.
            loadAuto(imageView, url == null ? "" : url, placeholderRes, DiskCache.RESOURCE);
        }
    }

    /**
     * The boolean is ignored. A placeholder id of 0 makes resolvePlaceholder return null, so no
     * placeholder is shown.
     */
    public static void loadUrlNoPlaceholder(Context context, ImageView imageView, String url, boolean unused) {
        if (imageView != null && isContextAlive(context)) {
            loadAuto(imageView, url == null ? "" : url, 0, DiskCache.RESOURCE);
        }
    }

    public static void loadUrl(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // isContextAlive in the next overload turns a null context into a no-op.
        loadUrl(imageView.getContext(), imageView, url, R.drawable.ic_placeholder_bg);
    }

    public static void loadUrl(ImageView imageView, String url, int placeholderRes) {
        if (imageView != null && imageView.getContext() != null) {
            loadUrl(imageView.getContext(), imageView, url, placeholderRes);
        }
    }

    public static void loadThumbnail(ImageView imageView, String url, int placeholderRes) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            Integer placeholder = resolvePlaceholder(imageView.getContext(), placeholderRes);
            // Decodes into a 64 dp square, converted to pixels, regardless of the view's size.
            int size = DimenUtils.dp2px(64.0F);
            ImageLoaderHolder.getInstance()
                    .load(imageView, url, null, placeholder, placeholder, CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0,
                    size, size, null, DiskCache.RESOURCE);
        }
    }

    public static void loadResource(ImageView imageView, int resId) {
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            ImageLoaderHolder.getInstance()
                    .load(imageView, resId, null, null, null, CacheType.LOCAL2MEMORY, ScaleType.AUTO, 0, null, null,
                    DecodeFormat.PREFER_RGB_565, DiskCache.RESOURCE);
        }
    }

    public static void loadRoundedResource(ImageView imageView, int resId, int radiusDp) {
        loadRoundedUncached(imageView, resId, radiusDp);
    }

    public static void loadResource(ImageView imageView, int resId, boolean circle) {
        // The resource doubles as its own placeholder and error image in the circle branch. Both
        // branches skip disk caching.
        Integer corner = 0;
        if (imageView != null && imageView.getContext() != null && isContextAlive(imageView.getContext())) {
            if (circle) {
                ImageLoaderHolder.getInstance()
                        .loadCircle(imageView, resId, null, resId, resId, CacheType.LOCAL2MEMORY, ScaleType.CIRCLE_CROP,
                        corner, null, null, null, DiskCache.NONE);
                return;
            }
            ImageLoaderHolder.getInstance()
                    .load(imageView, resId, null, null, null, CacheType.LOCAL2MEMORY, ScaleType.CENTER_CROP, corner,
                    null, null, null, DiskCache.NONE);
        }
    }

    public static void loadRoundedUrlUncached(ImageView imageView, String url, int radiusDp) {
        loadRoundedUncached(imageView, url, radiusDp);
    }

    /** Loads a URL into the view with the loader's defaults; a null URL loads nothing. */
    public static void loadDefault(ImageView imageView, String url) {
        if (imageView != null && url != null && isContextAlive(imageView.getContext())) {
            ImageLoaderHolder.getInstance().loadImage(imageView, url);
        }
    }

    /** Whether activity is gone (finishing or destroyed), so nothing may be shown on its window. */
    public static boolean isActivityDestroyed(android.app.Activity activity) {
        // Same test as isActivityDead.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
