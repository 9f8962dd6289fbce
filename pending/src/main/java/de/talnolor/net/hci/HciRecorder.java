/*
 * Writes HCI request and result pairs to app-private JSON files whose names come from configurable
 * patterns. The static initializer reads the record mode and name settings from MainConfig and
 * pushes one default RecorderSettings. saveRecording asks buildFileName for a name, using the top
 * of the settings stack. It then serializes the URL, request and result through the parser and
 * writes them to that file. Any failure during saving is ignored.
 */
package de.talnolor.net.hci;

import android.content.Context;

import app.shared.common.CommonUtils;
import app.shared.parser.HciParser;
import app.shared.utils.EncryptionUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.proguard.KeepFields;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Stack;

/**
 * Records or replays HCI requests.
 *
 * @see HciParser
 */
public final class HciRecorder {

    public enum RecordMode {
        OFF, RECORD, PLAYBACK
    }

    public static final HciRecorder instance = new HciRecorder();

    /**
     * buildFileName uses only the top entry; the initializer pushes one, so peek has a value
     * unless the stack is emptied.
     */
    public static final Stack<RecorderSettings> settingsStack = new Stack<>();

    /**
     * Stays OFF when the configured name is missing or invalid.
     */
    public static RecordMode mode;

    /**
     * Naming, serialization and write errors are all swallowed. MODE_PRIVATE replaces an existing
     * file with the same name.
     */
    public static void saveRecording(Context context, String url, HCIRequest request, HCIResult result, HciParser parser) {

        try {
            String fileName = instance.buildFileName(request, parser);
            String json = parser.toJson(new FileContent(url, request, result));

            try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(json.getBytes(n.s.a.a));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    static {
        mode = RecordMode.OFF;

        try {
            String recorderModeName = MainConfig.instance.config.getString("HCI_RECORDER_MODE", RecordMode.OFF.name());
            // valueOf is case-sensitive and throws for unknown names; the catch keeps OFF.
            mode = RecordMode.valueOf(recorderModeName);
        } catch (Exception e) {
            // use default
        }

        // Initialize a default setting
        settingsStack.clear();
        // The default pattern combines the service method name with the first 8 characters of the
        // request hash.
        String namePattern = MainConfig.instance.config.getString("HCI_RECORDER_NAME_PATTERN", "hci_%R_%h");
        boolean useUniqueNames = MainConfig.instance.getBoolean("HCI_RECORDER_USE_UNIQUE_NAMES", false);
        settingsStack.push(new RecorderSettings(namePattern, useUniqueNames));
    }

    /**
     * <p>Builds a file name from the current settings</p>
     */
    public String buildFileName(HCIRequest request, HciParser parser) {
        RecorderSettings settings = settingsStack.peek();

        // get the hashed HCI request
        String hash = EncryptionUtils.sha("SHA-1", parser.toJson(request.getSvcReqL()), "UTF-8");

        // replace all patterns with the real values
        String fileName = settings.namePattern;
        fileName = CommonUtils.replace(fileName, "%H", hash, false, 4);
        String subHash = hash.substring(0, 8);
        // %H takes the full hash and %h its first 8 characters.
        fileName = CommonUtils.replace(fileName, "%h", subHash, false, 4);
        HCIServiceRequestFrame frame = n.l.f.c(request.getSvcReqL());
        HCIServiceMethod method = frame != null ? frame.getMeth() : null;
        // A missing frame or method leaves %R replaced by an empty string.
        String methodName = method != null ? method.toString() : "";
        fileName = CommonUtils.replace(fileName, "%R", methodName, false, 4);

        // Append a counter to the name if unique names are enabled
        StringBuilder name = new StringBuilder();
        if (settings.useUniqueNames) {
            // Example with unique names: the first "hci_X_ab12cd34" gets count 0 and no suffix;
            // the second gets 1 and becomes "hci_X_ab12cd34_1".
            int count = settings.counts.get(fileName) != null ? settings.counts.get(fileName) + 1 : 0;
            settings.counts.put(fileName, count);

            if (count > 0) {
                name.append(fileName).append("_").append(count);
            } else {
                name.append(fileName);
            }
        } else {
            name.append(fileName);
        }

        // ".json" is appended after any counter suffix.
        return name.append(".json").toString();
    }

    /**
     * Recorder settings that specify how the HCI recorder shall behave.
     */
    public static final class RecorderSettings {

        public String namePattern;
        public boolean useUniqueNames;
        /**
         * Maps each base name, before the suffix, to the last counter used. It is kept per
         * settings object.
         */
        public final HashMap<String, Integer> counts;

        public RecorderSettings(String namePattern, boolean useUniqueNames) {
            this.namePattern = namePattern;
            this.useUniqueNames = useUniqueNames;
            this.counts = new HashMap<>();
        }
    }

    /**
     * Helper class to store the resulting file content.
     */
    @KeepFields
    public static final class FileContent {

        public String url;
        public HCIRequest request;
        public HCIResult result;

        /**
         * Stores the url, request and result.
         */
        public FileContent(String url, HCIRequest request, HCIResult result) {
            this.url = url;
            this.request = request;
            this.result = result;
        }
    }
}
