/*
 * Exposes only getters for a journey's product, line, number, operator, direction, category,
 * status, alternatives, stopovers and notices.
 */
package talnolor;

import java.util.List;

public interface JourneyInfo {
    Product getProduct();

    String getLineName();

    String getNumber();

    LocationModeHolder getOperator();

    String getDirection();

    String getCategory();

    CommonData getStatus();

    List<HciMessage> getAlternatives();

    List<HciMessage> getStopovers();

    List<Notice> getNotices();
}
