/*
 * Reads and writes the stored product catalogue. Two queries return Flows of product lists, while
 * the other methods are Kotlin suspend functions seen from Java, each taking a Continuation and
 * returning Object.
 */
package de.rendavia.mticket.buyticket.product;

import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.ProductIdentifier;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import haf.ProductDto;
import kotlin.Unit;

import java.util.List;

public interface ProductRepository {

    Flow<List<BaseProduct>> getAllProductsAsFlow();

    Object getAllProducts(Continuation<? super List<? extends BaseProduct>> cont);

    Object getProductByIdentifier(ProductIdentifier id, Continuation<? super BaseProduct> cont);

    /**
     * Lookups by identifier list come in two forms: this Flow form and the one-shot suspend form
     * below.
     */
    Flow<List<BaseProduct>> getProductListByIdentifierListAsFlow(List<ProductIdentifier> idList);

    Object getProductListByIdentifierList(List<ProductIdentifier> idList, Continuation<? super List<? extends BaseProduct>> cont);

    Object getProductsByMatchingName(String name, Continuation<? super List<? extends BaseProduct>> cont);

    Object replaceAllDto(List<ProductDto> productDtoList, Continuation<? super Unit> cont);

    Object deleteAll(Continuation<? super Unit> cont);

}
