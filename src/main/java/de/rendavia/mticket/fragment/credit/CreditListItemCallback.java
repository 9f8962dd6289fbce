/*
 * Receives the clicked CreditListElement through onClick.
 */
package de.rendavia.mticket.fragment.credit;

public interface CreditListItemCallback {
    void onClick(CreditListElement element);
}
