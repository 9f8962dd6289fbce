/*
 * Exposes category tree nodes as a Flow that emits lists of TreeNode.
 */
package de.rendavia.mticket.buyticket.category;

import de.rendavia.mticket.model.product.category_tree.TreeNode;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface CategoryRepository {

    Flow<List<TreeNode>> getCategoryList();
}
