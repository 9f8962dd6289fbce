/*
 * Chooses the description provider for an option item from its type, its category and, for plain
 * options, the kind of parameter definition behind it. Checks run in a fixed order: unusable input
 * first, then the products type, then the category switch, where single options are further split
 * by definition.
 */
package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.data.ProductFilter;
import de.talnolor.utils.OptionDescriptionProvider;

import talnolor.BoolParamDefinition;
import talnolor.IntRequestOption;
import talnolor.LiveDataState;
import talnolor.MultiOption;
import talnolor.NoOpOptionDescriptionProvider;
import talnolor.OptionItem;
import talnolor.ParamDefinition;
import talnolor.RequestParams;
import talnolor.SingleOption;

import java.util.List;

/**
 * Used to create an OptionDescriptionProvider
 */
public class OptionDescriptionProviderFactory {

    /**
     * One shared instance is returned for every case with nothing to describe.
     */
    public static final NoOpOptionDescriptionProvider noOpProvider = new NoOpOptionDescriptionProvider();

    public static OptionDescriptionProvider createDescriptionProvider(Context context, OptionItem option, RequestParams options, boolean isId, boolean isPlan, List<ProductFilter> productFilters) {
        // A null parameter set is checked before isAvailable is called on it.
        if (option.getType() == OptionItem.Type.EMPTY || options == null || !option.isAvailable(options)) {
            return noOpProvider;
        }
        // The PRODUCTS type wins over whatever category the item reports.
        if (option.getType() == OptionItem.Type.PRODUCTS) {
            return new ProductsDescriptionProvider(context, option, options, isId, isPlan, productFilters);
        }
        switch (option.getCategory()) {
            case OPTION:
                LiveDataState definitions = options.getDefinitions();
                // The OPTION category is assumed to hold a SingleOption; its id selects the
                // parameter definition.
                SingleOption singleOption = (SingleOption) option;
                ParamDefinition paramDefinition = definitions.getDefinition(singleOption.id);
                if (paramDefinition == null) {
                    return noOpProvider;
                }
                // Boolean definitions are tested before isEnumType, and enum before
                // IntRequestOption, so the first match decides.
                if (paramDefinition instanceof BoolParamDefinition) {
                    return new BoolOptionDescriptionProvider(context, (SingleOption) option, options);
                }
                if (paramDefinition.isEnumType()) {
                    return new EnumOptionDescriptionProvider(context, (SingleOption) option, options);
                }
                if (paramDefinition instanceof IntRequestOption) {
                    // Integer options are durations only when the item type says so; every other
                    // integer option is described as a distance.
                    if (option.getType() == OptionItem.Type.DURATION) {
                        return new DurationOptionDescriptionProvider(context, (SingleOption) option, options);
                    }
                    return new DistanceOptionDescriptionProvider(context, (SingleOption) option, options);
                }
                return new SingleOptionDescriptionProvider(context, (SingleOption) option, options);
            case MULTI_OPTION:
                // isId and isPlan are passed on as includeHiddenProducts and showProducts.
                return new MultiOptionDescriptionProvider(context, (MultiOption) option, options, isId, isPlan, productFilters);

            case PRODUCT_FILTER:
                return new ProductsDescriptionProvider(context, option, options, isId, isPlan, productFilters);
            case VIA:
                // isPlan becomes hideVia here, so a true value makes the via text empty.
                return new ViaDescriptionProvider(context, options, isPlan);
            case ANTI_VIA:
                return new AntiViaDescriptionProvider(context, options);
            case LINE_FILTER:
                return new LineFilterDescriptionProvider(context, options);

            case DIRECTION:
                return new DirectionDescriptionProvider(context, options);

            default:
                return noOpProvider;
        }
    }
}
