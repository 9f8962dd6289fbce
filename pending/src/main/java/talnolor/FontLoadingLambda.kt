/*
 * Resolves a typeface request into a TypefaceResult. For a font-list family, it narrows the fonts
 * by style and nearest weight. It then walks the candidates in order and tries a cached or
 * blocking load according to each font's loadingStrategy. If some candidates are left to load, it
 * starts a background task that can report through onAsyncCompletion. Families that are not font
 * lists go straight to the platform typeface factory, and the resolver state supplies every
 * adapter, loader and default factory used.
 */
package talnolor

public class FontLoadingLambda(
    public val resolverState: FontFamilyResolverContext,
    public val request: TypefaceRequest
) : Function1<Function1<Any?, Any?>, TypefaceResult> {
    /**
     * Returns either a fixed result or a live one backed by a background loader; the callback is
     * only handed to that loader and is never called here.
     */
    override fun invoke(onAsyncCompletion: Function1<Any?, Any?>): TypefaceResult {
        val state = resolverState
        val fontListAdapter = state.fontListAdapter
        val typefaceRequest = request
        val platformFontLoader = state.platformFontLoader
        val createDefaultTypeface = state.createDefaultTypeface
        val fontFamily = typefaceRequest.fontFamily
        var result: TypefaceResult? = null
        if (fontFamily is FontListFontFamily) {
            var fonts: List<Font> = fontFamily.fonts
            val fontWeight = typefaceRequest.fontWeight
            val fontStyle = typefaceRequest.fontStyle
            // An exact match on both weight and style wins outright; the weight search below runs
            // only when this is empty.
            var matching: List<Font> = fonts.filter { it.weight == fontWeight && it.style == fontStyle }
            if (matching.isEmpty()) {
                // No exact match: prefer fonts with the requested style, then pick the closest available weight
                val sameStyle = fonts.filter { it.style == fontStyle }
                if (sameStyle.isNotEmpty()) {
                    // When no font has the requested style, the weight search runs over every
                    // font, so style is dropped instead of leaving the result empty.
                    fonts = sameStyle
                }
                // Below 400 the closest lighter weight wins, falling back to the closest heavier;
                // e.g. request 300 with fonts 200, 400, 500 gives lighter 200 and heavier 400, so
                // 200 is chosen.
                if (fontWeight < FontWeight.W400) {
                    var lighter: FontWeight? = null
                    var heavier: FontWeight? = null
                    for (index in fonts.indices) {
                        val weight = fonts[index].weight
                        if (weight < fontWeight) {
                            if (lighter == null || weight > lighter) {
                                lighter = weight
                            }
                        } else {
                            // Reached only when weight is not below the request, so this means
                            // weight equals it: both bounds collapse to it and the scan stops.
                            if (weight <= fontWeight) {
                                lighter = weight
                                heavier = weight
                                break
                            }
                            if (heavier == null || weight < heavier) {
                                heavier = weight
                            }
                        }
                    }
                    val resolvedWeight = lighter ?: heavier
                    // Several fonts can share the resolved weight, so all of them are kept in list
                    // order; with no fonts the weight is null and nothing matches.
                    matching = fonts.filter { it.weight == resolvedWeight }
                } else if (fontWeight > FontWeight.W500) {
                    var lighter: FontWeight? = null
                    var heavier: FontWeight? = null
                    for (index in fonts.indices) {
                        val weight = fonts[index].weight
                        if (weight < fontWeight) {
                            if (lighter == null || weight > lighter) {
                                lighter = weight
                            }
                        } else {
                            if (weight <= fontWeight) {
                                lighter = weight
                                heavier = weight
                                break
                            }
                            if (heavier == null || weight < heavier) {
                                heavier = weight
                            }
                        }
                    }
                    val resolvedWeight = heavier ?: lighter
                    matching = fonts.filter { it.weight == resolvedWeight }
                } else {
                    // Weights between 400 and 500: look at weights up to 500 first, then at weights from 500 on
                    var lighter: FontWeight? = null
                    var heavier: FontWeight? = null
                    for (index in fonts.indices) {
                        val weight = fonts[index].weight
                        // Fonts heavier than 500 are ignored on this first pass.
                        if (weight <= FontWeight.W500) {
                            if (weight < fontWeight) {
                                if (lighter == null || weight > lighter) {
                                    lighter = weight
                                }
                            } else {
                                if (weight <= fontWeight) {
                                    lighter = weight
                                    heavier = weight
                                    break
                                }
                                if (heavier == null || weight < heavier) {
                                    heavier = weight
                                }
                            }
                        }
                    }
                    // Heavier wins here, so request 450 with fonts 300, 480, 600 picks 480; with
                    // only 300 and 600 it picks 300, because 600 is outside the first pass.
                    val resolvedWeight = heavier ?: lighter
                    matching = fonts.filter { it.weight == resolvedWeight }
                    // Empty when no font is 500 or lighter; the second pass then takes the
                    // lightest remaining weight, since none can be below the request.
                    if (matching.isEmpty()) {
                        var lighterAbove: FontWeight? = null
                        var heavierAbove: FontWeight? = null
                        for (index in fonts.indices) {
                            val weight = fonts[index].weight
                            if (weight >= FontWeight.W500) {
                                if (weight < fontWeight) {
                                    if (lighterAbove == null || weight > lighterAbove) {
                                        lighterAbove = weight
                                    }
                                } else {
                                    if (weight <= fontWeight) {
                                        lighterAbove = weight
                                        heavierAbove = weight
                                        break
                                    }
                                    if (heavierAbove == null || weight < heavierAbove) {
                                        heavierAbove = weight
                                    }
                                }
                            }
                        }
                        val resolvedWeightAbove = heavierAbove ?: lighterAbove
                        matching = fonts.filter { it.weight == resolvedWeightAbove }
                    }
                }
            }
            // Candidates are tried in order; the loop ends with loadResult holding the fonts still
            // to load in the background and the typeface to use now.
            val asyncTypefaceCache = fontListAdapter.asyncTypefaceCache
            var fontsToLoad: MutableList<Font>? = null
            var loadResult: Pair<MutableList<Font>?, Any?>
            var index = 0
            while (true) {
                // Every candidate was skipped or queued, so the default typeface from the resolver
                // state becomes the initial one.
                if (index >= matching.size) {
                    loadResult = Pair(fontsToLoad, createDefaultTypeface.invoke(typefaceRequest))
                    break
                }
                val font = matching[index]
                val loadingStrategy = font.loadingStrategy
                // With strategy 0 the candidate must load: a thrown loader error or a null
                // typeface aborts the whole resolve with IllegalStateException.
                if (loadingStrategy == 0) {
                    // Lookups hold cacheLock and check resultCache before permanentCache, with a
                    // key built from the font alone.
                    val cached = synchronized(asyncTypefaceCache.cacheLock) {
                        platformFontLoader.cacheKey
                        val key = AsyncTypefaceCache.Key(font, null)
                        asyncTypefaceCache.resultCache.get(key) ?: asyncTypefaceCache.permanentCache.get(key)
                    }
                    val typeface: Any?
                    if (cached != null) {
                        typeface = cached.result
                    } else {
                        typeface = try {
                            platformFontLoader.loadBlocking(font)
                        } catch (e: Exception) {
                            throw IllegalStateException("Unable to load font $font", e)
                        }
                        // The fresh result goes to the shared cache before the null check below.
                        AsyncTypefaceCache.cacheResult(asyncTypefaceCache, font, platformFontLoader, typeface)
                    }
                    if (typeface == null) {
                        throw IllegalStateException("Unable to load font $font")
                    }
                    // The typeface is passed with the font, the request's fontSynthesis and the
                    // requested weight and style to TypefaceStyles.applyWeightAndItalic, and that
                    // result is what gets returned.
                    loadResult = Pair(
                        fontsToLoad,
                        TypefaceStyles.applyWeightAndItalic(typefaceRequest.fontSynthesis, typeface, font, typefaceRequest.fontWeight, typefaceRequest.fontStyle)
                    )
                    break
                } else if (loadingStrategy == 1) {
                    val cached = synchronized(asyncTypefaceCache.cacheLock) {
                        platformFontLoader.cacheKey
                        val key = AsyncTypefaceCache.Key(font, null)
                        asyncTypefaceCache.resultCache.get(key) ?: asyncTypefaceCache.permanentCache.get(key)
                    }
                    val typeface: Any?
                    if (cached != null) {
                        typeface = cached.result
                    } else {
                        typeface = runCatching { platformFontLoader.loadBlocking(font) }.getOrNull()
                        AsyncTypefaceCache.cacheResult(asyncTypefaceCache, font, platformFontLoader, typeface)
                    }
                    if (typeface == null) {
                        index++
                        continue
                    }
                    loadResult = Pair(
                        fontsToLoad,
                        TypefaceStyles.applyWeightAndItalic(typefaceRequest.fontSynthesis, typeface, font, typefaceRequest.fontWeight, typefaceRequest.fontStyle)
                    )
                    break
                } else {
                    // Any strategy other than 0, 1 or 2 aborts with IllegalStateException.
                    if (loadingStrategy != 2) {
                        throw IllegalStateException("Unknown font type $font")
                    }
                    platformFontLoader.cacheKey
                    val key = AsyncTypefaceCache.Key(font, null)
                    val cached = synchronized(asyncTypefaceCache.cacheLock) {
                        asyncTypefaceCache.resultCache.get(key) ?: asyncTypefaceCache.permanentCache.get(key)
                    }
                    if (cached == null) {
                        // Not cached yet: remember the font for loading in the background
                        if (fontsToLoad == null) {
                            // The list is created lazily, so it stays null when nothing is queued,
                            // and that null later selects a constant result.
                            fontsToLoad = mutableListOf(font)
                        } else {
                            fontsToLoad.add(font)
                        }
                        index++
                        continue
                    }
                    val typeface = cached.result
                    // A cached null result skips the font without queueing it.
                    if (typeface == null) {
                        index++
                        continue
                    }
                    // Fonts queued earlier stay in the pair, so a cached later candidate becomes
                    // the initial typeface while the earlier ones load in the background; fonts
                    // after the chosen one are never queued.
                    loadResult = Pair(
                        fontsToLoad,
                        TypefaceStyles.applyWeightAndItalic(typefaceRequest.fontSynthesis, typeface, font, typefaceRequest.fontWeight, typefaceRequest.fontStyle)
                    )
                    break
                }
            }
            val (asyncFonts, initialType) = loadResult
            // No queued fonts means the initial typeface is final, so a constant result is
            // returned.
            if (asyncFonts == null) {
                result = TypefaceResult.ConstantBooleanState(initialType, true)
            } else {
                // The loader receives the queued fonts, the initial typeface, the cache, the
                // completion callback and the platform loader, so it holds everything the
                // background work needs.
                val loader = LambdaLoaderWrapper(
                    asyncFonts,
                    initialType,
                    typefaceRequest,
                    fontListAdapter.asyncTypefaceCache,
                    onAsyncCompletion,
                    platformFontLoader
                )
                // The task runs in the adapter's asyncLoadScope, and the returned result is backed
                // by the same loader instance.
                CoroutineLauncher.launch(fontListAdapter.asyncLoadScope, null, 4, AsyncFontLoadTask(loader, null), 1)
                result = TypefaceResult.LiveBooleanState(loader)
            }
        }
        // Still null only when the family is not a font list, as both branches above assign it.
        if (result == null) {
            val platformFamilyAdapter = resolverState.platformFamilyAdapter
            val platformTypefaces = platformFamilyAdapter.platformTypefaces
            // A null family is handled the same as DefaultFontFamily.
            val isDefault = fontFamily == null || fontFamily is DefaultFontFamily
            val style = request.fontStyle
            val weight = request.fontWeight
            val platformResult = if (isDefault) {
                TypefaceResult.ConstantBooleanState(platformTypefaces.createDefault(weight, style), true)
            } else if (fontFamily is NamedFontFamily) {
                TypefaceResult.ConstantBooleanState(platformTypefaces.createNamed(fontFamily, weight, style), true)
            } else {
                // A LoadedFontFamily is rejected with a NullPointerException; any other family
                // falls through to null and then to IllegalStateException.
                if (fontFamily is LoadedFontFamily) {
                    throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.text.platform.AndroidTypeface")
                }
                null
            }
            result = platformResult ?: throw IllegalStateException("Could not load font")
        }
        return result
    }
}
