/*
 * Holds one log entry bound for the backend. Date, message code, message text and a list of
 * key/value params are the serialized part. Message id, error count, retry date and backend key
 * are transient bookkeeping that Gson leaves out. The date is kept as a yyyy-MM-dd HH:mm:ss
 * string, produced or checked by the setDate overloads through one shared static formatter. The
 * no-arg constructor stamps the current time and the active backend's key, and the message
 * constructors add code, text, the given params and then device params.
 */
package de.rendavia.mticket.model.log;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.DeviceUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.KeyValueParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogMessage {
    private transient Integer message_id;
    private transient int errorcount = 0;
    private transient long retrydate;
    private transient String backend_key;

    private String date;
    private String message_code;
    private String message;
    private List<KeyValueParam> params = new ArrayList<KeyValueParam>();

    /**
     * Static and transient, so it is shared by every instance and never serialized; the US locale
     * keeps the output format independent of the device locale.
     */
    private static transient SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public LogMessage() {
        setDate(new Date());
        setBackendKey(BackendManager.getActiveBackend().getKey());
    }

    public LogMessage(String messageCode, String message, KeyValueParam data) {
        this();

        setMessageCode(messageCode);
        setMessage(message);
        addParam(data);
        addDeviceParams();
    }

    public LogMessage(String messageCode, String message, Collection<KeyValueParam> data) {
        this();

        setMessageCode(messageCode);
        setMessage(message);
        addParmas(data);
        addDeviceParams();
    }

    /**
     * Unlike the other constructors this one does not stamp the current time or the backend key.
     * If the given date fails to parse, date stays null, and backend_key stays null until set.
     */
    public LogMessage(String date, String messageCode, String message, Collection<KeyValueParam> data) {
        setDate(date);
        setMessageCode(messageCode);
        setMessage(message);
        addParmas(data);
        addDeviceParams();
    }

    public void addDeviceParams() {
        // Each call appends five entries, so calling it twice duplicates all of them.
        params.add(new KeyValueParam("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel(true)));
        params.add(new KeyValueParam("device_manufacturer", DeviceUtils.getManufacturer()));
        params.add(new KeyValueParam("device_model", DeviceUtils.getModel(true)));
        params.add(new KeyValueParam("device_os", DeviceUtils.getAndroidVersion(true)));
        params.add(new KeyValueParam("device_os_build", DeviceUtils.getBuildNumber()));
    }

    public void addParam(KeyValueParam param) {
        params.add(param);
    }

    public boolean addParmas(Collection<KeyValueParam> data) {
        // Returns true only when the list changed, which means false for an empty collection; a
        // null collection makes ArrayList.addAll throw NullPointerException.
        return params.addAll(data);
    }

    public void clearParams() {
        params.clear();
    }

    public String getBackendKey() {
        return backend_key;
    }

    public String getDate() {
        return date;
    }

    public int getErrorcount() {
        return errorcount;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return message_code;
    }

    public Integer getMessageId() {
        return message_id;
    }

    public List<KeyValueParam> getParams() {
        return params;
    }

    public long getRetrydate() {
        return retrydate;
    }

    public boolean hasMessageId() {
        return (message_id != null);
    }

    public boolean removeParam(KeyValueParam param) {
        return params.remove(param);
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public void setDate(Date date) {
        this.date = mDateFormat.format(date);
    }

    public void setDate(Long timestamp) {
        date = mDateFormat.format(new Date(timestamp));
    }

    public void setDate(String date) {
        // The parse result is discarded, so parsing only validates the string. On failure the
        // previous date is kept and the error is logged rather than thrown.
        try {
            mDateFormat.parse(date);
            this.date = date;
        } catch (ParseException e) {
            LogCat.e(getClass().getSimpleName(), e.getClass() + ": " + e.getMessage());
        }
    }

    public void setErrorcount(int errorcount) {
        this.errorcount = errorcount;
    }

    public void setMessage(String message) {
        // Truncate messages longer than 1,000,000 characters
        if (message.length() > 1000000) {
            message = message.substring(0, 1000000);
        }

        this.message = message;
    }

    public void setMessageCode(String messageCode) {
        this.message_code = messageCode;
    }

    public void setMessageId(Integer messageId) {
        this.message_id = messageId;
    }

    public void setParams(List<KeyValueParam> params) {
        // Stores the caller's list itself, so later addParam and clearParams calls modify that
        // same list.
        this.params = params;
    }

    public void setRetrydate(long retrydate) {
        this.retrydate = retrydate;
    }
}
