package de.rendavia.mticket.fragment.web;

/**
 * Closes the web view screen, e.g. after a certificate error was shown.
 */
public interface DismissWebViewFragmentListener {

    void dismissWebViewFragment();
}
