package talnolor;

/**
 * Provides the navigation of the activity's screens.
 */
public interface HomeModelProvider {
    ViewNavigation getViewNavigation();
}
