/*
 * Static checks for storage names, keys and values. Each check throws StorageValidatorException
 * when its input breaks the rule, and Lombok's SneakyThrows lets that exception leave without a
 * throws clause. A null argument fails earlier, with a NullPointerException from length().
 */
package de.rendavia.mticket.model.storage;

import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class StorageValidator {

    /**
     * The private constructor prevents instances; only the static methods are used.
     */
    private StorageValidator() {
    }

    @SneakyThrows
    public static void validateStorageName(String storageName) {
        // Accepts lowercase letters in groups joined by single underscores, such as "ab_cd". It
        // rejects "ab__cd", "_abc" and "abc1". Because && short-circuits, the 3 to 50 length check
        // runs before the pattern.
        Pattern pattern = Pattern.compile("^[a-z]+(_[a-z]+)*$");
        if (!(storageName.length() >= 3 && storageName.length() <= 50 && pattern.matcher(storageName).matches())
        ) {
            throw new StorageValidatorException(
                    "The Storage name"
                            + " has a minimum length of 3 characters and a maximum length of 50 characters"
                            + ". The name has to match the following pattern: "
                            + pattern.pattern()
            );
        }
    }

    @SneakyThrows
    public static void validateStorageKey(String storageKey) {
        // Allows lowercase letters and digits joined by runs of '_' or '-', so "a1-b2" and "a--b"
        // pass, while "-ab", "ab_" and "Ab1" fail.
        Pattern pattern = Pattern.compile("^[a-z0-9]+(?:[_-]+[a-z0-9]+)*$");
        if (!(storageKey.length() >= 3 && storageKey.length() <= 50 && pattern.matcher(storageKey).matches())
        ) {
            throw new StorageValidatorException(
                    "The Storage key"
                            + " has a minimum length of 3 characters and a maximum length of 50 characters"
                            + ".The key has to match the following pattern: "
                            + pattern.pattern()
            );
        }
    }

    @SneakyThrows
    public static void validateStorageValue(String storageValue) {
        // Only the length is limited, so an empty value passes; length() counts UTF-16 units, so a
        // character outside the Basic Multilingual Plane counts as two.
        if (storageValue.length() > 1024) {
            throw new StorageValidatorException(
                    "The value"
                            + " has a maximum length of 1024 characters"
                            + ". The provided value is " + storageValue.length() + " long."
            );
        }
    }
}
