/*
 * Persists and reads credit info through CreditInfoDao, converting between the CreditInfo model
 * and CreditInfoEntity. The entity keeps the product identifier as its serialized JSON string,
 * which is parsed back with Gson on read. Suspend methods forward to the DAO, and the Blocking
 * variants wrap the same work in runBlocking for callers outside coroutines.
 */
package de.rendavia.mticket.buyticket.credit

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.credit.CreditInfo
import de.rendavia.mticket.model.credit.CreditInfoEntity
import de.rendavia.mticket.model.product.ProductIdentifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class CreditRepositoryImpl(
    private val creditInfoDao: CreditInfoDao,
) : CreditRepository {

    private fun CreditInfo.toEntity(): CreditInfoEntity {
        return CreditInfoEntity(
            this.databaseId,
            this.productIdentifier.serializedJsonString,
            this.name,
            this.description,
            this.creditText
        )
    }

    private fun CreditInfoEntity.toModel(): CreditInfo {
        return CreditInfo(
            this.id,
            GsonUtils.getGson().fromJson(this.productIdentifier, ProductIdentifier::class.java) as ProductIdentifier,
            this.name,
            this.description,
            this.creditText
        )
    }

    override suspend fun deleteAll() {
        creditInfoDao.deleteAll()
    }

    override fun deleteAllBlocking() {
        // runBlocking holds the calling thread until the DAO deletion finishes.
        runBlocking {
            creditInfoDao.deleteAll()
        }
    }

    override fun getCreditInfos(): Flow<List<CreditInfo>> {
        // Each list the DAO flow emits is mapped entry by entry into models, so readers receive a
        // new model list whenever the DAO flow emits.
        return creditInfoDao.getAll().map { list ->
            list.map {
                it.toModel()
            }
        }
    }

    override suspend fun insertAll(creditInfos: List<CreditInfo>) {
        creditInfoDao.insertAll(creditInfos.map { it.toEntity() })
    }

    override fun insertAllBlocking(creditInfos: List<CreditInfo>) {
        // Reuses the suspend insertAll, so entity conversion is identical, but blocks the calling
        // thread until insertion completes.
        runBlocking {
            insertAll(creditInfos)
        }
    }
}
