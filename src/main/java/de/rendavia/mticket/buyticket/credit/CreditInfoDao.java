/*
 * Data access contract for stored credit entries: a Flow of all rows, and bulk insert and clear
 * methods that each take a Continuation in the suspend style.
 */
package de.rendavia.mticket.buyticket.credit;

import de.rendavia.mticket.model.credit.CreditInfoEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface CreditInfoDao {

    Flow<List<CreditInfoEntity>> getAll();

    Object insertAll(List<CreditInfoEntity> creditInfoEntities, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
