/*
 * Reads the purchase id and the customer code from the query of the shop's purchase-done URL. Each
 * getter parses the query again, URL-decodes the value and throws its own checked inner exception
 * when the key is missing. For "?purchase_id=42&customer_code=AB%2012" the getters return "42" and
 * "AB 12".
 */
package de.rendavia.mticket.fragment.web.purchase;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.UriHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class PurchaseDoneUrlParser {
    private static final String TAG = "PurchaseDoneUrlParser";
    private static final String PURCHASE_ID = "purchase_id";
    private static final String CUSTOMER_CODE = "customer_code";
    private URL mUrl;

    /**
     * Throws MalformedURLException for text that java.net.URL cannot parse.
     */
    public PurchaseDoneUrlParser(final String doneUrl) throws MalformedURLException {
        mUrl = new URL(doneUrl);
    }


    public String getCustomerCode() throws CustomerCodeNotFoundInUrlException {
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(CUSTOMER_CODE)) {
            throw new CustomerCodeNotFoundInUrlException(mUrl.toString());
        }

        // Starts as "", so a failed decode returns an empty code. A present key with an empty
        // value also gives "".
        String customerCode = "";
        try {
            customerCode = URLDecoder.decode(queryMap.get(CUSTOMER_CODE), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        return customerCode;
    }

    public String getPurchaseId() throws PurchaseIdNotFoundInUrlException {
        final Map<String, String> queryMap = UriHelper.convertUrlQueryToHashMap(mUrl.getQuery());
        if (!queryMap.containsKey(PURCHASE_ID)) {
            throw new PurchaseIdNotFoundInUrlException(mUrl.toString());
        }

        // Unlike getCustomerCode, this sets its "" fallback inside the catch block. The outcome is
        // the same.
        String purchaseId;
        try {
            purchaseId = URLDecoder.decode(queryMap.get(PURCHASE_ID), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            purchaseId = "";
            LogCat.stackTrace(TAG, "UnsupportedEncodingException ", e);
        }
        return purchaseId;
    }

    /**
     * This is a non-static inner class, so it is created through a parser instance, as the getters
     * do.
     */
    public class PurchaseIdNotFoundInUrlException extends Exception {
        public PurchaseIdNotFoundInUrlException(final String url) {
            super("The url called after the purchase does not contain an PurchaseId: " + url);
        }
    }

    public class CustomerCodeNotFoundInUrlException extends Exception {
        public CustomerCodeNotFoundInUrlException(final String url) {
            super("The url called after the purchase does not contain an CustomerCode: " + url);
        }
    }
}
