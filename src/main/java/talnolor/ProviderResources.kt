/*
 * Maps live-map product styles to marker icons. The constructor indexes each LiveProduct style in
 * iconsByKey under one cacheKey per set product bit, and findStyle looks a journey up by flags and
 * name, falling back to flags alone. resolveIcon walks a priority chain of icon sources, draws a
 * round badge itself for products with generated icons, and may overlay a realtime warning at the
 * end.
 */
package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.JourneyDetail
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.asProductMapDrawableResId
import de.talnolor.utils.getColorIntOrTransparent
import haf.LiveProduct
import java.util.Hashtable

class ProviderResources(val context: Context, styles: List<LiveProduct>?) {
    /**
     * Keyed by cacheKey strings; when two styles produce the same key, the later put replaces the
     * earlier one.
     */
    val iconsByKey = Hashtable<String, LiveProduct>()

    init {
        styles?.forEach { style ->
            val name = if (TextUtils.isEmpty(style.productName))
                null
            else
                style.productName
            val flags = style.products

            // register the style under every single product bit that is set
            val bits = (0 until 32).filter { (1 shl it) and flags.bits != 0 }

            for (bit in bits.toList()) {
                iconsByKey.put(
                    cacheKey(
                        ProductFlags(1 shl bit),
                        name
                    ), style
                )
            }

        }
    }

    /**
     * resId 0 means no drawable resource is set; hash carries the realtimeHash value computed for
     * the spec.
     */
    class IconSpec(val resId: Int, val bitmap: Bitmap?, val hash: Int)

    fun findStyle(journey: Journey): LiveProduct? {
        val productName = journey.product.name
        val productFlags = journey.product.products

        /**
         * Tries the key with the journey's product name first, then the key without a name, and
         * returns null when neither was registered.
         */
        return iconsByKey[cacheKey(
            productFlags,
            productName
        )] ?: iconsByKey[cacheKey(productFlags, null)]
    }

    /**
     * Tries the sources in falling priority and always returns a spec, with the default icon as
     * the last resort. When the warning applies and the icon yields a bitmap, the overlay replaces
     * whichever spec was chosen.
     */
    fun resolveIcon(
        liveProduct: LiveProduct,
        info: JourneyDetail?,
        liveMapRealtimeEnabled: Boolean
    ): IconSpec {

        // Decides only whether the warning overlay is added at the end, whichever source supplies
        // the base icon.
        val hasRealtimeInfo = info != null && liveProduct.realtimeWarningEnabled && info.hasRealtimeWarning
        var spec: IconSpec? = null

        // highest priority: the dynamic image that shows the realtime state
        val realtimeIconResName = liveProduct.realtimeIconName
        if (liveMapRealtimeEnabled && info != null && !info.hasNoRealtime && !TextUtils.isEmpty(
                realtimeIconResName
            )
        ) {
            // iconFromResName returns null for an unknown drawable name, which lets the
            // lower-priority sources below take over.
            spec = iconFromResName(realtimeIconResName!!, liveProduct, info)
        }

        // 2nd highest priority: a dynamic icon, generated from the journey information

        val journeyIconResName = liveProduct.iconName
        if (spec == null) {
            if (liveProduct.generateIcon && info != null) {
                val dimen = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_size_generated)

                val journey = info.journey
                // The badge label is the icon text, or the product name when that text is empty.
                val text = journey.product.icon.text.let { if (TextUtils.isEmpty(it)) journey.product.name else it }

                val bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint()

                paint.isAntiAlias = true

                paint.style = Paint.Style.FILL

                val innerRadius = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_border)

                val rect = Rect()

                // texts longer than three characters are replaced by an icon
                var renderTextPreRaster = false

                // A null label is treated like a long one, so the fallback icon is drawn instead.
                if (text == null || text.length > 3) {
                    renderTextPreRaster = true
                }

                if (!renderTextPreRaster && text != null) {

                    paint.typeface = Typeface.DEFAULT
                    val maxTextSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_max_text_size)
                    val minSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_min_text_size)
                    paint.textSize = maxTextSize.toFloat()

                    paint.getTextBounds(text, 0, text.length, rect)
                    // Scales the text so its measured width fits dimen - 2 * innerRadius -
                    // maxTextSize / 2, and never grows it past maxTextSize. Example: dimen 48,
                    // innerRadius 4 and maxTextSize 20 leave 30 px, so a 40 px label gives 0.75 *
                    // 20 = 15.
                    val targetSize = (minOf((1F), (dimen - 2 * innerRadius - (maxTextSize / 2)).toFloat() / rect.width().toFloat()) * maxTextSize.toFloat()).toInt()

                    // A label that would have to shrink below minSize is dropped, and the fallback
                    // icon is drawn instead.
                    if (targetSize < minSize) {
                        renderTextPreRaster = true
                    } else if (targetSize != maxTextSize) {
                        paint.textSize = targetSize.toFloat()
                        // Remeasures so that rect.height matches the new size when the text is
                        // centred vertically below.
                        paint.getTextBounds(text, 0, text.length, rect)
                    }
                }

                paint.color = ContextCompat.getColor(context, R.color.haf_livemap_generated_icon_border)
                // Outer disc in the border colour, inset by 1 px; the inner disc in the product
                // background covers all of it except a ring about innerRadius wide.
                canvas.drawArc(RectF(1F, 1F, dimen - 1F, dimen - 1F), 0F, 360F, true, paint)

                paint.color = getColorIntOrTransparent(journey.product.icon.background)
                canvas.drawArc(RectF(innerRadius.toFloat(), innerRadius.toFloat(), dimen - innerRadius.toFloat(), dimen - innerRadius.toFloat()), 0F, 360F, true, paint)

                if (renderTextPreRaster) {
                    var fallbackSpec: IconSpec? = null

                    // The fallback is the configured icon when it resolves, otherwise the default
                    // icon, which is never null.
                    if (!TextUtils.isEmpty(journeyIconResName)) {
                        fallbackSpec = iconFromResName(journeyIconResName!!, liveProduct, info)
                    }

                    if (fallbackSpec == null) {
                        fallbackSpec = defaultIcon(info, liveProduct)
                    }

                    var iconBitmap = bitmapFor(fallbackSpec, R.dimen.haf_map_icon_generated_fallback_icon_round)

                    // an opaque corner means the icon is not round, so the rectangular size is used
                    if (iconBitmap != null && (iconBitmap.getPixel(
                            iconBitmap.width / 8,
                            iconBitmap.height / 8
                        ) ushr 24) != 0
                    ) {
                        iconBitmap = bitmapFor(
                            fallbackSpec,
                            R.dimen.haf_map_icon_generated_fallback_icon_rectangular
                        )
                    }

                    if (iconBitmap != null) {
                        canvas.drawBitmap(
                            iconBitmap,
                            ((dimen - iconBitmap.width).toFloat() / 2F),
                            ((dimen - iconBitmap.height).toFloat() / 2F),
                            null
                        )
                    }
                } else {
                    paint.color = getColorIntOrTransparent(journey.product.icon.foreground)

                    paint.textAlign = Paint.Align.CENTER
                    // text is non-null here because a null label forces the fallback branch; with
                    // CENTER alignment x is the middle, and a baseline at (dimen + height) / 2
                    // roughly centres the glyph bounds.
                    canvas.drawText(text!!, dimen / 2F, ((dimen + rect.height()).toFloat()) / 2F, paint)
                }
                // resId 0 makes this a bitmap-only spec, which bitmapFor and the overlay step use
                // directly.
                spec = IconSpec(0, bitmap, hash = realtimeHash(info, liveProduct))
            }
        }

        // 3rd highest priority: the configured icon
        if (spec == null && !TextUtils.isEmpty(journeyIconResName)) {
            spec = iconFromResName(journeyIconResName!!, liveProduct, info)
        }

        // low priority: a static general-purpose-product-representing icon
        if (spec == null && info != null) {
            val journeyApiProductType = info.journey.product.icon.key

            // The drawable name is built from the product icon key, so key bus looks up
            // haf_map_live_bus; 0 means no such drawable exists.
            val resId = GraphicUtils.getDrawableResByName(
                context,
                "haf_map_live_$journeyApiProductType"
            )
            if (resId != 0) {
                spec = IconSpec(
                    resId,
                    null,
                    realtimeHash(info, liveProduct)
                )
            }
        }

        // lowest priority: default icon if nothing else fits
        if (spec == null) {
            // defaultIcon always returns a spec, so spec is non-null from here on.
            spec = defaultIcon(info, liveProduct)
        }

        // add the realtime warning overlay
        if (hasRealtimeInfo) {
            // The base image is the held bitmap, or else the drawable decoded from resId; if
            // neither gives a bitmap, the spec is returned without the overlay.
            var unwrappedBitmap = spec.bitmap
            if (unwrappedBitmap == null) {
                val specResId = spec.resId
                if (specResId != 0) {
                    unwrappedBitmap = BitmapFactory.decodeResource(context.resources, spec.resId)
                }
            }

            if (unwrappedBitmap != null) {
                // Draws the base at the origin and the warning icon flush with the top-right
                // corner, on a transparent copy of the same size and config.
                val result = Bitmap.createBitmap(
                    unwrappedBitmap.width,
                    unwrappedBitmap.height,
                    unwrappedBitmap.config)
                val realtimeIcon =
                    BitmapFactory.decodeResource(context.resources, R.drawable.haf_ic_rt_warn)

                result.eraseColor(Color.TRANSPARENT)

                val canvas = Canvas(result)
                val paint = Paint()
                paint.isFilterBitmap = true
                canvas.drawBitmap(unwrappedBitmap, 0F, 0F, paint)
                canvas.drawBitmap(
                    realtimeIcon,
                    (unwrappedBitmap.width - realtimeIcon.width).toFloat(),
                    0F,
                    paint
                )

                unwrappedBitmap = result
            }

            if (unwrappedBitmap != null) {
                spec = IconSpec(0, unwrappedBitmap, hash = realtimeHash(info, liveProduct))
            }
        }

        return spec
    }

    fun iconFromResName(resName: String, liveProduct: LiveProduct, info: JourneyDetail?): IconSpec? {
        val id = GraphicUtils.getDrawableResByName(context, resName)
        return if (id != 0) IconSpec(id, null, realtimeHash(info, liveProduct)) else null
    }

    /**
     * With journey detail, the journey's own map drawable is used; without it, the default product
     * filter's option for the product flags supplies the icon. A 0 result from either falls back
     * to the app-wide default.
     */
    fun defaultIcon(info: JourneyDetail?, liveProduct: LiveProduct): IconSpec {
        var resId = 0

        if (info != null) {
            resId = ProductResourceProvider(context, info.journey).mapDrawableResourceId
        } else {
            val profile = FilterDefaults.getProductFilter(context, FilterDefaults.FilterKeys.DEFAULT)
            resId =
                FilterBuilder.findOption(profile, liveProduct.products)?.icon?.asProductMapDrawableResId(context) ?: 0
        }

        if (resId == 0) {
            resId = ProductResourceProvider.getDefaultResources(context).mapDrawableResourceId
        }

        return IconSpec(resId, null, hash = realtimeHash(info, liveProduct))
    }

    /**
     * sizeRes is a dimension resource id, not a pixel count. A resource is scaled first;
     * otherwise the held bitmap is scaled. Returns null if neither exists.
     */
    fun bitmapFor(spec: IconSpec, sizeRes: Int): Bitmap? {
        val size = context.resources.getDimensionPixelSize(sizeRes)

        return if (spec.resId != 0) {
            GraphicUtils.getScaledBitmapOrNull(context, spec.resId, size)
        } else {
            spec.bitmap?.let { GraphicUtils.scale(it, size) }
        }
    }

    /**
     * Derives an int from the inputs that shape the icon. It is 0 without detail. When generation,
     * warnings and the LIVEMAP_MARKER_REALTIME_RING setting are all off, it is 1 for no realtime
     * and 0 otherwise. In other cases it hashes a string such as
     * label|delayColor|foreground|background|, followed by true| or false| when warnings are
     * enabled.
     */
    fun realtimeHash(journeyDetail: JourneyDetail?, liveProduct: LiveProduct): Int {
        if (journeyDetail == null) {
            return 0
        }

        val drawRealtimeRing = MainConfig.instance.getBoolean(
            "LIVEMAP_MARKER_REALTIME_RING",
            false
        )

        val allowRealtimeIconAutogeneration = liveProduct.generateIcon
        val allowRealtimeWarningIcon = liveProduct.realtimeWarningEnabled

        if (!allowRealtimeIconAutogeneration && !allowRealtimeWarningIcon && !drawRealtimeRing) {
            return if (journeyDetail.hasNoRealtime) 1 else 0
        }

        val sb = StringBuilder()

        if (allowRealtimeIconAutogeneration || drawRealtimeRing) {
            val journey = journeyDetail.journey
            val text = journey.product.icon.text.let { if (TextUtils.isEmpty(it)) journey.product.name else it }

            sb.append(text)
            sb.append("|")
            val stop = journeyDetail.currentStop
            // Without a current stop, realtime counts as absent and the delay passed is
            // Int.MIN_VALUE.
            sb.append(
                RealtimeFormatter(context)
                    .getDelayColor(
                        stop?.realtimeState == true,
                        (stop?.let { TimeDifference.between(TimeValue.of(it.rtTime), TimeValue.of(it.planTime)) }) ?: Int.MIN_VALUE,
                        "livemap"
                    ).color
            )
            sb.append("|")
            sb.append(getColorIntOrTransparent(journey.product.icon.foreground))
            sb.append("|")
            sb.append(getColorIntOrTransparent(journey.product.icon.background))
            sb.append("|")
        }

        if (allowRealtimeWarningIcon) {
            sb.append(journeyDetail.hasRealtimeWarning)
            sb.append("|")
        }

        return sb.toString().hashCode()
    }

    companion object {
        /**
         * Builds the lookup key for the given product flags and optional product name.
         */
        @JvmStatic
        fun cacheKey(flags: ProductFlags, styleName: String?): String {
            // Example: product name RE gives clmsk|<flags>|RE, where <flags> is the string form of
            // ProductFlags; an empty or null name leaves off the suffix.
            val sb = StringBuilder("clmsk|")

            sb.append(flags)

            if (!TextUtils.isEmpty(styleName)) {
                sb.append("|")
                sb.append(styleName)
            }

            return sb.toString()
        }
    }
}
