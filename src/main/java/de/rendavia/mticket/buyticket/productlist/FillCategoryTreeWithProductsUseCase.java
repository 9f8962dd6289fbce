/*
 * Declares one operation that returns a Kotlin Flow of TreeNode lists. When and how often lists
 * are emitted is left to implementations.
 */
package de.rendavia.mticket.buyticket.productlist;

import de.rendavia.mticket.model.product.category_tree.TreeNode;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface FillCategoryTreeWithProductsUseCase {

    Flow<List<TreeNode>> getFilledCategoryTree();
}
