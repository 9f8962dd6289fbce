/*
 * Turns a JSON category tree stored in shared preferences into a flow of TreeNode models. Each
 * string the preference flow emits is decoded into TreeNodeDto objects, which toModel converts
 * recursively, product nodes becoming leaves and category nodes carrying their converted children.
 * The decoding runs on the default dispatcher.
 */
package de.rendavia.mticket.buyticket.category

import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.model.product.category_tree.app_models.Category
import de.rendavia.mticket.model.product.category_tree.app_models.CategoryIdentifier
import de.rendavia.mticket.model.product.category_tree.app_models.ResourceIdentifier
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper
import de.rendavia.mticket.utils.CoDispatchers
import haf.TreeNodeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class CategoryRepositoryImpl(
    sharedPrefsWrapper: SharedPrefsWrapper,
    coDispatchers: CoDispatchers,
) : CategoryRepository {

    private val categoryList: Flow<List<TreeNode>> =
        sharedPrefsWrapper.stringPreferenceAsFlow(MobileShopPrefKey.CATEGORIES_TREE, "")
            .map {
                // A missing or empty stored string yields an empty list instead of a decode
                // attempt, so collectors see no categories rather than an error.
                if (it.isNullOrEmpty()) {
                    emptyList()
                } else {
                   Json.decodeFromString<List<TreeNodeDto>>(it).map { item -> item.toModel() }
                }
            }
            .flowOn(coDispatchers.default)

    override fun getCategoryList(): Flow<List<TreeNode>> = categoryList
}

fun TreeNodeDto.toModel(): TreeNode {
    return when (this) {
        is TreeNodeDto.ProductNode -> ProductTreeNode(
            ProductIdentifier.fromDto(productIdentifier)
        )
        is TreeNodeDto.CategoryNode -> {
            val categoryNode = CategoryTreeNode(
                Category(
                    CategoryIdentifier(identifier.id, identifier.type),
                    name,
                    description,
                    resource?.let {
                        // A category without a resource still gets a ResourceIdentifier, with both
                        // type and path null, rather than a null resource.
                        ResourceIdentifier(it.type, it.path)
                    } ?: ResourceIdentifier(null, null)
                )
            )
            // Children are assigned after construction and converted by recursive calls, so a
            // category's whole subtree is built depth-first before the node is returned.
            categoryNode.items = children.map { it.toModel() }
            categoryNode
        }
    }
}
