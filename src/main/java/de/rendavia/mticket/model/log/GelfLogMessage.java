/*
 * Builds a GELF-style log entry on top of LogMessage with the message code fixed to gelf. The
 * level, short message and app and device identity are stored as key/value params, not in
 * dedicated fields. The context constructor first runs the LogMessage no-arg constructor, which
 * sets the date and the active backend key. It then appends level, message, device params and
 * user-agent params in that order. Setters append rather than replace, so calling one again adds a
 * second entry under the same key.
 */
package de.rendavia.mticket.model.log;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.helper.DeviceId;
import de.rendavia.mticket.helper.ManifestMetaDataKey;
import de.rendavia.mticket.helper.ManifestMetaDataSourceKt;
import de.rendavia.mticket.model.KeyValueParam;

public class GelfLogMessage extends LogMessage {

    private static final String MESSAGE_CODE = "gelf";
    private static final String KEY_LOG_LEVEL = "level";
    private static final String KEY_COMPACT_MESSAGE = "compact_message";
    private static final String KEY_SHORT_MESSAGE = "short_message";
    private static final String KEY_COMPONENT = "Component";
    private static final String KEY_RELEASE_VERSION = "Release-Version";
    private static final String KEY_REVISION = "Revision";
    private static final String KEY_USER_AGENT = "User-Agent";
    private static final String KEY_DEVICE_IDENTIFIER = "Device-Identifier";

    public enum LogLevel {
        LEVEL_EMERGENCY("emergency"),
        LEVEL_ALERT("alert"),
        LEVEL_CRITICAL("critical"),
        LEVEL_ERROR("error"),
        LEVEL_WARNING("warning"),
        LEVEL_NOTICE("notice"),
        LEVEL_INFO("info"),
        LEVEL_DEBUG("debug");

        private String level;

        private LogLevel(String level) {
            this.level = level;
        }

        /**
         * The lowercase level name is what ends up in the level param, not the constant name.
         */
        public String toString() {
            return level;
        }
    }

    public GelfLogMessage() {
    }

    public GelfLogMessage(LogLevel logLevel, String shortMessage, Context context) {
        super();

        setMessageCode(MESSAGE_CODE);
        setLogLevel(logLevel);
        setShortMessage(shortMessage);
        addDeviceParams();
        addUserAgent(context);
    }

    /**
     * Requires an active backend, because the release version and user agent are read from it. The
     * Revision param joins two manifest values with " - ".
     */
    public void addUserAgent(Context context) {
        Backend backend = BackendManager.getActiveBackend();

        addParam(new KeyValueParam(KEY_COMPONENT, "MobileShop Android"));
        addParam(new
                KeyValueParam(KEY_RELEASE_VERSION, backend.getMobileServiceAPIVersion()));
        addParam(new KeyValueParam(KEY_USER_AGENT, backend.getUserAgent(context)));
        addParam(new KeyValueParam(KEY_DEVICE_IDENTIFIER, DeviceId.getHashedDeviceId(context)));
        addParam(new KeyValueParam(KEY_REVISION, ManifestMetaDataSourceKt.getMetaData(context, ManifestMetaDataKey.REVISION)
                + " - " + ManifestMetaDataSourceKt.getMetaData(context, ManifestMetaDataKey.COMMIT_HASH)));
    }


    /**
     * A null level adds no level param at all, and each non-null call appends another entry
     * instead of replacing one.
     */
    public void setLogLevel(LogLevel logLevel) {
        if (logLevel == null) {
            return;
        }

        addParam(new KeyValueParam(KEY_LOG_LEVEL, logLevel.toString()));
    }


    public void setShortMessage(String shortMessage) {
        // The same prefixed text goes under both short_message and compact_message; a null input
        // becomes "MobileShop Android: null" through string concatenation.
        shortMessage = "MobileShop Android: " + shortMessage;
        addParam(new KeyValueParam(KEY_SHORT_MESSAGE, shortMessage));
        addParam(new KeyValueParam(KEY_COMPACT_MESSAGE, shortMessage));
    }

}
