package de.rendavia.mticket.model.payment.app;

/**
 * A payment app in which a purchase continues, named by its id ("mobile_pay", "google_pay"; see
 * AppDeserializer).
 */
public class App {

    private String id;

    public String getId() {
        return id;
    }
}
