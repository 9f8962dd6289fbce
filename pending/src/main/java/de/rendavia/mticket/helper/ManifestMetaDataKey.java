package de.rendavia.mticket.helper;

import haf.vm4;
import haf.yy1;

/**
 * Each constant carries the manifest meta-data name it is read under.
 */
public enum ManifestMetaDataKey {
    BUILD_DATE("eos_ms_build_date"),
    NAME("eos_ms_name"),
    FLAVOR("eos_ms_flavor"),
    VERSION("eos_ms_app_version"),
    BRANCH("eos_ms_branch"),
    COMMIT_HASH("eos_ms_commit_hash"),
    REVISION("eos_ms_revision");

    private static final yy1<ManifestMetaDataKey> entries = vm4.b(values());

    public static yy1<ManifestMetaDataKey> getEntries() {
        return entries;
    }

    /**
     * The meta-data name, e.g. "eos_ms_app_version" for VERSION.
     */
    private final String value;

    ManifestMetaDataKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
