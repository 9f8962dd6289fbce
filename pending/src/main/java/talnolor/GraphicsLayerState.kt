/*
 * Collects graphics layer properties into public fields that start at neutral values: no
 * translation, rotation or elevation, unit scale and full alpha. Each GraphicsLayerScope setter
 * only assigns its field, with no range check or change tracking, so a reader sees exactly the
 * last value written. Density and font scale are not stored; both are read through the density
 * field on each call.
 */
package talnolor

class GraphicsLayerState : GraphicsLayerScope {

    @JvmField
    var translationX: Float = 0.0f

    @JvmField
    var translationY: Float = 0.0f

    @JvmField
    var shadowElevation: Float = 0.0f

    @JvmField
    var rotationX: Float = 0.0f

    @JvmField
    var rotationY: Float = 0.0f

    @JvmField
    var rotationZ: Float = 0.0f

    @JvmField
    var clip: Boolean = false

    /**
     * Both scales start at 1.0, the multiplier that leaves size unchanged.
     */
    @JvmField
    var scaleX: Float = 1.0f

    @JvmField
    var scaleY: Float = 1.0f

    /**
     * Starts at 1.0, fully opaque.
     */
    @JvmField
    var alpha: Float = 1.0f

    @JvmField
    var ambientShadowColor: Long = ShadowDefaults.COLOR

    @JvmField
    var spotShadowColor: Long = ShadowDefaults.COLOR

    @JvmField
    var cameraDistance: Float = 8.0f

    @JvmField
    var transformOrigin: Long = TransformOrigins.CENTER

    @JvmField
    var shape: Shape = Shapes.RECTANGLE

    @JvmField
    var compositingStrategy: Int = 0

    /**
     * Replacing this object changes what getDensity and getFontScale return; the default reports
     * 1.0 for both.
     */
    @JvmField
    var density: Density = DensityImpl(1.0f, 1.0f)

    override fun setRotationX(rotationX: Float) {
        this.rotationX = rotationX
    }

    override fun setShadowElevation(shadowElevation: Float) {
        this.shadowElevation = shadowElevation
    }

    override fun setClip(clip: Boolean) {
        this.clip = clip
    }

    override fun setTransformOrigin(transformOrigin: Long) {
        this.transformOrigin = transformOrigin
    }

    override fun setSpotShadowColor(spotShadowColor: Long) {
        this.spotShadowColor = spotShadowColor
    }

    override fun getDensity(): Float {
        return density.getDensity()
    }

    override fun setShape(shape: Shape) {
        this.shape = shape
    }

    override fun setRotationY(rotationY: Float) {
        this.rotationY = rotationY
    }

    override fun setRenderEffect() {}

    override fun setRotationZ(rotationZ: Float) {
        this.rotationZ = rotationZ
    }

    override fun setTranslationY(translationY: Float) {
        this.translationY = translationY
    }

    override fun setScaleY(scaleY: Float) {
        this.scaleY = scaleY
    }

    override fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    override fun setCompositingStrategy(compositingStrategy: Int) {
        this.compositingStrategy = compositingStrategy
    }

    override fun getFontScale(): Float {
        return density.getFontScale()
    }

    override fun setScaleX(scaleX: Float) {
        this.scaleX = scaleX
    }

    override fun setTranslationX(translationX: Float) {
        this.translationX = translationX
    }

    override fun setCameraDistance(cameraDistance: Float) {
        this.cameraDistance = cameraDistance
    }

    override fun setAmbientShadowColor(ambientShadowColor: Long) {
        this.ambientShadowColor = ambientShadowColor
    }
}
