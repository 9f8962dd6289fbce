package de.rendavia.mticket.model.ticket.security.motics;

import android.content.Context;

import de.rendavia.mticket.di.product.MainComponentLocator;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Every derived value reads validityBegin and validityEnd. Both must be set before calling the
 * period, remaining or percent methods, otherwise getTime() fails on null.
 */
public class MoticsCertificate {
    String chr;
    /**
     * CA REFERENCE
     */
    String car;

    Date validityBegin;

    Date validityEnd;


    public String getCar() {
        return car;
    }

    public String getChr() {
        return chr;
    }

    /**
     * Returns the period of validity, i.e. the total lifespan of the certificate.
     * @return the period of validity in the given unit.
     */
    public long getPeriodOfValidity(TimeUnit unit) {
        // TimeUnit.convert truncates toward zero, so 90,000 ms asked for in MINUTES gives 1.
        return unit.convert(getValidityEnd().getTime() - getValidityBegin().getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the remaining validity, i.e. the time that remains until the end
     * of the period of validity.
     * @param context for getting network time
     * @return the remaining validity in the given unit.
     */
    public long getRemainingValidity(Context context, TimeUnit unit) {
        // Uses the date from the network time utilities instead of the device clock, so a changed
        // device clock does not shift the result.
        Date networkDate = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getCurrentDate();
        return getRemainingValidity(networkDate, unit);
    }

    /**
     * <p>Returns the remaining validity in percent related to the period of validity.<br>
     * <p>For example: If the remaining validity is 60 minutes and the period of validity is 12 hours this method
     * will return 8.
     * @param context for getting network time
     * @return the remaining validity in percent.
     */
    public int getRemainingValidityInPercent(Context context) {
        Date networkDate = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getCurrentDate();
        return getRemainingValidityInPercent(networkDate);
    }

    public Date getValidityBegin() {
        return validityBegin;
    }

    public Date getValidityEnd() {
        return validityEnd;
    }

    /**
     * Check if the latest certificate expires soon.
     * @param context: for getting network time
     * @param thresholdInPercent as percent value to evaluate when a certificate is expiring soon.
     * Border values 0 and 100:
     * <ul>
     *     <li>0% means: May expire immediately when certificate is already expired.
     *     <li>100% means: May expire immediately after activation.
     * </ul>
     *
     * @return true if the certificate is about to expire, i.e. when its remaining validity is at or under the threshold.
     * @throws IllegalArgumentException if parameter is not in range [0...100].
     */
    public boolean isExpiringSoon(Context context, int thresholdInPercent) {
        Date networkDate = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getCurrentDate();
        return isExpiringSoon(networkDate, thresholdInPercent);
    }


    public void setCar(String car) {
        this.car = car;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    public void setValidityBegin(Date validityBegin) {
        this.validityBegin = validityBegin;
    }

    public void setValidityEnd(Date validityEnd) {
        this.validityEnd = validityEnd;
    }

    @Override
    public String toString() {
        return "MoticsCertificate{" +
                "chr='" + chr + '\'' +
                ", validityBegin=" + validityBegin +
                ", validityEnd=" + validityEnd +
                ", car='" + car + '\'' +
                '}';
    }

    /**
     * Gets the remaining validity, i.e. the time that remains until the end
     * of the period of validity.
     * @param systemTime current system time
     * @return the remaining validity in the given unit.
     */
    public long getRemainingValidity(Date systemTime, TimeUnit unit) {
        // Becomes negative once systemTime is past validityEnd. For example, ten minutes after the
        // end gives -10 in MINUTES.
        return unit.convert(getValidityEnd().getTime() - systemTime.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * <p>Returns the remaining validity in percent related to the period of validity.
     * <p>For example: If the remaining validity is 60 minutes and the period of validity is 12 hours this method
     * will return 8.
     * @param systemTime current system time
     * @return the remaining validity in percent.
     */
    public int getRemainingValidityInPercent(Date systemTime) {
        // Both values are truncated to whole minutes before dividing. For example, 540 of 720
        // minutes left gives 75, and 72 minutes past the end of a 720-minute period gives -10.
        TimeUnit unit = TimeUnit.MINUTES;
        float remaining = getRemainingValidity(systemTime, unit);
        float period = getPeriodOfValidity(unit);
        // A period shorter than one minute truncates to 0. The float division then yields NaN or
        // Infinity, and Math.round turns these into 0 or Integer.MAX_VALUE (Integer.MIN_VALUE for
        // negative infinity).
        return Math.round((remaining / period) * 100);
    }

    /**
     * Check if the given latest certificate expires soon.
     * @param systemTime current  system time
     * @param thresholdInPercent as percent value to evaluate when a certificate is expiring soon.
     * Border values 0 and 100:
     * <ul>
     *     <li>0% means: May expire immediately when certificate is already expired.
     *     <li>100% means: May expire immediately after activation.
     * </ul>
     *
     * @return true if the certificate is about to expire, i.e. when its remaining validity is at or under the threshold.
     * @throws IllegalArgumentException if parameter is not in range [0...100].
     */
    public boolean isExpiringSoon(Date systemTime, int thresholdInPercent) {
        // The threshold is checked before any date is read, so a bad threshold throws even when
        // the validity dates are unset.
        if (thresholdInPercent < 0 || thresholdInPercent > 100) {
            throw new IllegalArgumentException("threshold must  be between 0 and 100");
        }

        // Equality counts as expiring. An already expired certificate has a negative percentage,
        // so it reports true even for a threshold of 0.
        return getRemainingValidityInPercent(systemTime) <= thresholdInPercent;
    }
}
