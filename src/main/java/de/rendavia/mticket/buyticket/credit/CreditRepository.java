/*
 * Repository contract for credit info: an observable Flow of all entries, with insert and delete
 * each offered both as a Continuation-based call and as a plain void call.
 */
package de.rendavia.mticket.buyticket.credit;

import de.rendavia.mticket.model.credit.CreditInfo;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface CreditRepository {

    Flow<List<CreditInfo>> getCreditInfos();

    Object insertAll(List<? extends CreditInfo> creditInfos, Continuation<? super Unit> continuation);

    void insertAllBlocking(List<? extends CreditInfo> creditInfos);

    Object deleteAll(Continuation<? super Unit> continuation);

    void deleteAllBlocking();

}
