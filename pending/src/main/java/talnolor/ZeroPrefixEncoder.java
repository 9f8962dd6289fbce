/*
 * Splits values at 10000. A value below 10000 is kept; a value of 10000 or more has 10000
 * subtracted. For example, 12345 strips to 2345.
 */
package talnolor;

/**
 * Appends the code (3202) for values below 10000 and (3203) otherwise.
 */
public final class ZeroPrefixEncoder extends CodeDecoderBase {

    @Override
    public final void appendSuffix(int i, StringBuilder _this) {
        if (i < 10000) {
            _this.append("(3202)");
        } else {
            _this.append("(3203)");
        }
    }

    @Override
    public final int stripPrefix(int i) {
        if (i < 10000) {
            return i;
        } else {
            return i - 10000;
        }
    }

}
