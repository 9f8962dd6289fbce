package talnolor;

/**
 * Returns the home model, typed as a ScreenNavigator.
 */
public interface HomeModelProvider {
    ScreenNavigator getHomeModel();
}
