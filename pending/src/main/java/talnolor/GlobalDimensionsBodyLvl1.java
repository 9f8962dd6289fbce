/*
 * Immutable set of four float dimensions for a level-one body: top and bottom margins plus
 * horizontal and vertical gaps. It has value equality, a combined hash and a labelled toString.
 */
package talnolor;

public final class GlobalDimensionsBodyLvl1 {
    public final float marginTop;
    public final float marginBottom;
    public final float gapHorizontal;
    public final float gapVertical;

    /**
     * Arguments map in order to marginTop, marginBottom, gapHorizontal and gapVertical.
     */
    public GlobalDimensionsBodyLvl1(float f, float f2, float f3, float f4) {
        this.marginTop = f;
        this.marginBottom = f2;
        this.gapHorizontal = f3;
        this.gapVertical = f4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GlobalDimensionsBodyLvl1)) {
            return false;
        }
        GlobalDimensionsBodyLvl1 globalDimensionsBodyLvl1 = (GlobalDimensionsBodyLvl1) obj;
        // Each dimension is compared with Padding.equalsValue rather than ==, in declaration
        // order, and the first mismatch returns false.
        if (!Padding.equalsValue(this.marginTop, globalDimensionsBodyLvl1.marginTop)) {
            return false;
        }
        if (!Padding.equalsValue(this.marginBottom, globalDimensionsBodyLvl1.marginBottom)) {
            return false;
        }
        if (!Padding.equalsValue(this.gapHorizontal, globalDimensionsBodyLvl1.gapHorizontal)) {
            return false;
        }
        if (!Padding.equalsValue(this.gapVertical, globalDimensionsBodyLvl1.gapVertical)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash starts from hash(marginTop) * 31, folds in marginBottom and then gapHorizontal
        // through FloatHash.mix with multiplier 31, and adds hash(gapVertical) last. Keep it in
        // step with equals when fields change.
        return Float.hashCode(this.gapVertical) + FloatHash.mix(this.gapHorizontal, FloatHash.mix(this.marginBottom, Float.hashCode(this.marginTop) * 31, 31), 31);
    }

    public final String toString() {
        // Labels are passed in field order, so the output lists marginTop, marginBottom,
        // gapHorizontal and gapVertical and closes with ')'.
        StringBuilder sb = new StringBuilder("DesignSystemGlobalDimensionsBodyLvl1(marginTop=");
        DimensionTextHelper.append(this.marginTop, sb, ", marginBottom=");
        DimensionTextHelper.append(this.marginBottom, sb, ", gapHorizontal=");
        DimensionTextHelper.append(this.gapHorizontal, sb, ", gapVertical=");
        return DimensionStringFinisher.finish(this.gapVertical, sb, ')');
    }
}
