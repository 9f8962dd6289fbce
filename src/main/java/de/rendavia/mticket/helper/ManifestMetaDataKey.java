/*
 * Lists manifest metadata keys, each carrying the metadata name returned by getValue; getEntries
 * exposes every constant as one EnumEntries list.
 */
package de.rendavia.mticket.helper;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ManifestMetaDataKey {
    BUILD_DATE("eos_ms_build_date"),
    NAME("eos_ms_name"),
    FLAVOR("eos_ms_flavor"),
    VERSION("eos_ms_app_version"),
    BRANCH("eos_ms_branch"),
    COMMIT_HASH("eos_ms_commit_hash"),
    REVISION("eos_ms_revision");

    /**
     * Built once from values() at class initialisation, so each getEntries call returns the same
     * list instance.
     */
    private static final EnumEntries<ManifestMetaDataKey> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ManifestMetaDataKey> getEntries() {
        return entries;
    }

    private final String value;

    ManifestMetaDataKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
