/*
 * Negates a Boolean argument passed as an Object and returns the boxed result.
 */
package talnolor;

public final class BooleanNegation implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        int rdnsMonth = Constants.DEFAULT_VALUE;
        return !value;
    }
}
