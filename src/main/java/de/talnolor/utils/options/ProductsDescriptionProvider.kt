/*
 * Builds a one-line summary of which products and options a request has selected. The init block
 * sorts labels from the given option into positive and negative lists: a boolean single option
 * adds its own label, a group asks the factory for a provider per child, and a products option
 * sorts every filter entry by whether the request holds its flags. The lists are filled only
 * during construction and read later by getOptionsDescription. That method first checks whether
 * the request differs from its defaults, unless forceDescription is set, then picks the shorter
 * product phrase and appends the collected child descriptions.
 */
package de.talnolor.utils.options

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.ProductFilter
import de.talnolor.utils.OptionDescriptionProvider
import talnolor.BooleanOptionDefinition
import talnolor.OptionUiDefinition
import talnolor.OptionUiGroup
import talnolor.ProductFilterHolder
import talnolor.RequestParams
import talnolor.SingleOptionUiDefinition
import talnolor.StboardProfile

open class ProductsDescriptionProvider(
    val context: Context,
    val option: OptionUiDefinition,
    val request: RequestParams,
    forceDescription: Boolean,
    includeHidden: Boolean,
    products: MutableList<ProductFilter>
) : OptionDescriptionProvider {

    val forceDescription: Boolean
    val includeHidden: Boolean
    val products: MutableList<ProductFilter>

    val positiveProducts = ArrayList<String>()
    val negativeProducts = ArrayList<String>()
    val extraDescriptions = ArrayList<String>()

    init {
        this.forceDescription = forceDescription
        this.includeHidden = includeHidden
        this.products = products

        // A single boolean option: count its label as selected or deselected if set
        if (option is SingleOptionUiDefinition) {
            // Only options whose definition is boolean add a label, and a null parameter value
            // adds nothing.
            val definition = request.getDefinitions().getDefinition(option.key);
            if (definition is BooleanOptionDefinition) {
                val value = request.getParam(option.key, true) as Boolean?;
                if (value != null) {
                    if (value) {
                        positiveProducts.add(RequestOptionsUtils.getOptionDescriptionLabel(context, option));
                    } else {
                        negativeProducts.add(RequestOptionsUtils.getOptionDescriptionLabel(context, option));
                    }
                }
            }
        } else if (option is OptionUiGroup) {
            // Step into ui definitions and create descriptions for those
            for (childOption in option.children) {
                // Each child gets its own provider built with the same flags and product list, so
                // nested groups are walked recursively.
                val provider = OptionDescriptionProviderFactory.createDescriptionProvider(context, childOption, request, forceDescription, includeHidden, products);
                // Product providers hand over their raw lists, so labels from every nested level
                // end up in one combined phrase instead of separate texts.
                if (provider is ProductsDescriptionProvider) {
                    // We want to collect all values for product selection
                    positiveProducts.addAll(provider.positiveProducts)
                    negativeProducts.addAll(provider.negativeProducts)
                    extraDescriptions.addAll(provider.extraDescriptions)
                } else {
                    // Passthrough description
                    val childDescription = provider.getOptionsDescription();
                    // Empty child texts are skipped so that no stray divider appears later.
                    if (!childDescription.isEmpty()) {
                        extraDescriptions.add(childDescription);
                    }
                }
            }
        } else if (option.type() == talnolor.OptionItem.Type.PRODUCTS) {
            // The filter use case depends only on whether the request is a StboardProfile.
            val key = if (request is StboardProfile) ProductFilterHolder.UseCase.STB_OPTIONS else ProductFilterHolder.UseCase.TRIP_SEARCH_OPTIONS;
            val filter = ProductFilterHolder.createFilter(context, key, products);
            val selectedProducts = request.getProducts();
            filter.options
                .forEach {
                    // Each filter option lands in exactly one list, so together the two lists
                    // cover every product the filter offers.
                    if (selectedProducts.contains(it.flags())) {
                        positiveProducts
                    } else {
                        negativeProducts
                    }.add(it.label);
                }
        }
    }

    /**
     * Returns true when a group has no children and for option types not handled here; a group is
     * default only if each child either lacks a products provider or is default itself.
     */
    fun isAllDefault(option: OptionUiDefinition): Boolean {
        if (option is SingleOptionUiDefinition) {
            return request.getParam<Any?>(option.key, false) == null;
        } else if (option is OptionUiGroup) {
            // Children without a products description provider count as default
            return option.children.all {
                val provider = OptionDescriptionProviderFactory.createDescriptionProvider(context, it, request, forceDescription, includeHidden, products);
                provider !is ProductsDescriptionProvider || provider.isAllDefault(it)
            };
        } else if (option.type() == talnolor.OptionItem.Type.PRODUCTS) {
            return request.getProducts() == request.defaultProducts;
        }
        return true;
    }

    override fun getOptionsDescription(): String {
        var description: String = "";
        // With forceDescription set, the product phrase is built even when nothing differs from
        // the defaults.
        if (forceDescription || !isAllDefault(option)) {
            if (positiveProducts.isNotEmpty() || negativeProducts.isNotEmpty()) {
                // List the selected or the excluded products, whichever gives the shorter text
                description = when {
                    // No excluded products -> the single selected product or all
                    negativeProducts.isEmpty() -> if(positiveProducts.size == 1) {
                        context.getString(R.string.haf_products_positive, positiveProducts[0]);
                    } else {
                        // The outer check guarantees at least one selected product here, so two or
                        // more selected with none excluded reads as all products.
                        context.getString(R.string.haf_products_all);
                    }
                    // No selected products -> the single excluded product or none
                    positiveProducts.isEmpty() -> if(negativeProducts.size == 1) {
                        context.getString(R.string.haf_products_negative, negativeProducts[0]);
                    } else {
                        // Likewise, two or more excluded with none selected reads as no products.
                        context.getString(R.string.haf_products_none);
                    }
                    // Mix of products, list the shortest (exclusion or inclusion)
                    else -> {
                        // For example, selected Bus and Train with excluded Ferry builds both
                        // phrases and keeps the shorter one, which is likely the Ferry exclusion;
                        // when both phrases are equally long, the exclusion is used.
                        val positive = StringBuilder(context.getString(R.string.haf_products_positive, positiveProducts[0]));
                        for (i in 1 until positiveProducts.size) {
                            positive.append(", ").append(positiveProducts[i]);
                        }
                        val negative = StringBuilder(context.getString(R.string.haf_products_negative, negativeProducts[0]));
                        for (i in 1 until negativeProducts.size) {
                            negative.append(", ").append(negativeProducts[i]);
                        }
                        (if (positive.length < negative.length) positive else negative).toString();
                    }
                }
            }
        }

        // Append all child descriptions, separated by the divider
        val finalDescription = StringBuilder(description);
        for (childDescription in extraDescriptions) {
            // The divider is only placed between two parts, so an empty product phrase gives no
            // leading divider.
            if (finalDescription.isNotEmpty()) {
                finalDescription.append(context.getString(R.string.haf_options_divider));
            }
            finalDescription.append(childDescription);
        }
        // The result can be an empty string when everything is default and no child produced text.
        return finalDescription.toString();
    }
}
