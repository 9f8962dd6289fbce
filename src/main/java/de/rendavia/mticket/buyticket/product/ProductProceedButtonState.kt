/*
 * Holds the proceed button's text, tracking text and proceed type.
 */
package de.rendavia.mticket.buyticket.product

data class ProductProceedButtonState(val text: Int, val trackingText: Int, val type: ProceedType)
