/*
 * Shows the product filter on the request screen only when the screen enables it and the observed
 * ProductFlags value is non-null with hasAny true; otherwise it hides the filter.
 */
package talnolor;

public final class ProductFilterObserver implements ValueObserver {
    public final RequestScreen screen;

    public ProductFilterObserver(RequestScreen requestScreen) {
        this.screen = requestScreen;
    }

    @Override
    public final void onChanged(Object obj) {
        ProductFlags productFlags = (ProductFlags) obj;
        RequestScreen requestScreen = this.screen;
        requestScreen.optionsView.setProductFilterVisibilty(requestScreen.productFilterEnabled && productFlags != null && productFlags.hasAny());
    }
}
