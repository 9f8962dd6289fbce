/*
 * A Room DAO over the base_product table offering lookups by product identifier (single row, list
 * or observable Flow), a limited search by name, and bulk replacement of the whole table.
 * replaceList wraps the delete and insert in one transaction, so the emptied table is never
 * committed on its own.
 */
package de.rendavia.mticket.model.product

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BaseProductDao {
    @Query("SELECT * FROM base_product")
    abstract fun getAll(): Flow<List<BaseProductEntity>>

    @Query("SELECT * FROM base_product WHERE product_identifier = :productIdentifier")
    abstract suspend fun getByProductIdentifier(productIdentifier: String): BaseProductEntity?

    @Query("SELECT * FROM base_product WHERE product_identifier IN(:productIdentifiers)")
    abstract suspend fun getProductsByIdentifierList(productIdentifiers: List<String>): List<BaseProductEntity>

    @Query("SELECT * FROM base_product WHERE product_identifier IN(:productIdentifiers)")
    abstract fun getProductsByIdentifierListAsFlow(productIdentifiers: List<String>): Flow<List<BaseProductEntity>>

    /**
     * The inner select picks at most :limit rows whose name contains the search text, then joins
     * back on product_identifier to return full rows. With ESCAPE '\' a caller must prefix % or _
     * with a backslash to match them literally; for example "Bahn" matches "S-Bahn Ticket".
     */
    @Query(
        """SELECT *
                FROM base_product AS outer_bp
                JOIN (SELECT inner_bp.name, inner_bp.product_identifier, inner_bp.trustedservice_available
                    FROM base_product AS inner_bp
                    WHERE inner_bp.name LIKE '%' || :name || '%' ESCAPE '\'
                    LIMIT :limit
                ) AS inner_sel
                WHERE outer_bp.product_identifier = inner_sel.product_identifier"""
    )
    abstract suspend fun getProductsByMatchingName(name: String, limit: Long): List<BaseProductEntity>

    @Query("DELETE FROM base_product")
    abstract suspend fun deleteAll()

    /**
     * Rows that clash on a unique key are overwritten instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertList(products: List<BaseProductEntity>)

    @Transaction
    open suspend fun replaceList(products: List<BaseProductEntity>) {
        deleteAll()
        insertList(products)
    }
}
