package de.rendavia.mticket;

/**
 * A product of an external service, named by its reference, path and service.
 */
public interface TICKeosMobileShopRelationData {
    String getTMSReference();

    String getTMSPath();

    String getTMSService();
}
