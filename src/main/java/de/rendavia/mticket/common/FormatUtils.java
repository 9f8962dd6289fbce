/*
 * Turns BigDecimal prices into display strings. It can format them as currency amounts through
 * NumberFormat, or as plain numbers with a chosen decimal separator. It also maps a few currency
 * codes to a locale.
 */
package de.rendavia.mticket.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class FormatUtils {

    /**
     * Formats a given price using the given currency.
     *
     * @param price    the price to be formatted
     * @param currency the currency, as an ISO 4217 code
     * @return the formatted price
     */
    public static String formatPrice(BigDecimal price, String currency) {
        // Symbol placement and separators follow the device's default locale, while the number of
        // digits follows the currency: two for EUR, zero for JPY. Currency.getInstance throws for
        // an unknown code.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        Currency cur = Currency.getInstance(currency);
        formatter.setCurrency(cur);
        formatter.setMinimumFractionDigits(cur.getDefaultFractionDigits());
        formatter.setMaximumFractionDigits(cur.getDefaultFractionDigits());
        return formatter.format(price);
    }

    public static Locale getLocaleForCurrency(String currency)
    {
        Locale locale;
        // Matching ignores case, so "eur" and "EUR" both give German in Germany. Any other code
        // falls back to the default locale.
        if ("EUR".equalsIgnoreCase(currency)) {
            locale = new Locale("de", "de");
        } else if ("CHF".equalsIgnoreCase(currency)) {
            locale = new Locale("de", "ch");
        } else if ("DKK".equalsIgnoreCase(currency)) {
            locale = new Locale("da", "dk");
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static String formatPrice(BigDecimal price, char decimalSeparator, int decimalDigits) {
        DecimalFormat formatter = new DecimalFormat();
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setDecimalSeparator(decimalSeparator);
        formatter.setDecimalFormatSymbols(formatSymbols);
        // Rounds HALF_UP to a fixed number of digits. For example, 2.345 with two digits and ','
        // gives "2,35", and 7 gives "7,00".
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        formatter.setMinimumFractionDigits(decimalDigits);
        formatter.setMaximumFractionDigits(decimalDigits);
        return formatter.format(price);
    }

    private FormatUtils() {
        // utility
    }
}
