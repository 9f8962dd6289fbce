/*
 * Maps a CreditRepositoryImpl argument to the CreditRepository type it returns.
 */
package de.rendavia.mticket.buyticket.credit;

public interface CreditModule {

    CreditRepository creditRepository(CreditRepositoryImpl impl);
}
