/*
 * Produces category trees filled with current product data. For each tree the category repository
 * emits, all product identifiers in it are collected and looked up as a product flow. Each product
 * list from that flow updates the tree and removes products outside their sale dates at the
 * current network time.
 */
package de.rendavia.mticket.buyticket.productlist

import de.rendavia.mticket.buyticket.category.CategoryRepository
import de.rendavia.mticket.buyticket.product.ProductRepository
import de.rendavia.mticket.common.NetworkTimeUtils
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper
import de.rendavia.mticket.model.product.category_tree.TreeNode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class FillCategoryTreeWithProductsUseCaseImpl(
    categoryRepository: CategoryRepository,
    private val productRepository: ProductRepository,
    private val networkTimeUtils: NetworkTimeUtils
) : FillCategoryTreeWithProductsUseCase {

    /**
     * flatMapLatest drops the product flow of an older tree once a newer tree arrives, so emitted
     * trees never mix old categories with new products.
     */
    private val filledCategoryTree: Flow<List<TreeNode>> = categoryRepository
        .categoryList
        .flatMapLatest { categoryTree ->
            val productIdentifierList = CategoryTreeHelper.getAllProductIdentifiersFromTree(
                categoryTree
            )

            val productList = productRepository.getProductListByIdentifierListAsFlow(
                productIdentifierList!!
            )

            productList.map { productList ->
                ArrayList(
                    CategoryTreeHelper.filterProductsBySaleDate(
                        CategoryTreeHelper.updateCategoryTree(categoryTree, productList),
                        networkTimeUtils.currentCalendar.timeInMillis
                    )
                )
            }
        }

    override fun getFilledCategoryTree(): Flow<List<TreeNode>> = filledCategoryTree
}
