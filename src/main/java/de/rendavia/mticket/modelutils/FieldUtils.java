package de.rendavia.mticket.modelutils;

import de.rendavia.mticket.model.product.BaseLayoutField;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code FieldUtils} class contains static utility methods that operate on or return objects
 * of type {@code BaseLayoutField}.
 * <p>
 * For utility methods that operate on or return objects of type {@code BaseLayoutBlock}, or for
 * methods that extract information from collections of {@code BaseLayoutBlock}s, see the
 * {@link de.rendavia.mticket.modelutils.BlockUtils}.
 */
public class FieldUtils {

    /** Make this class non-instantiable */
    private FieldUtils() {
        // empty
    }

    /**
     * Returns whether the given {@code fields} contain any {@code BaseLayoutField} that is
     * "{@code changeable}", and also visible in the case {@code visible} is set.
     *
     * @param fields  a {@code List} of {@code BaseLayoutFields}
     * @param visible if {@code true}, only visible fields are checked for being changeable
     * @return {@code true} if there is at least one field that is "changeable" (and visible, if
     * {@code visible} is set)
     */
    public static boolean containsChangeableField(List<BaseLayoutField> fields, boolean visible) {
        // With visible set, a field must be both visible and changeable to count. An empty list
        // gives false.
        for (BaseLayoutField field : fields) {
            if (visible) {
                if (isVisible(field)) {
                    if (isChangeable(field)) {
                        return true;
                    }
                }
            } else {
                if (isChangeable(field)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether any of the given fields is of the specified type.
     *
     * @param fields a list of fields to check for the occurrence of the specified type
     * @param type   the type to check for in the fields
     * @return {@code true} if and only if at least one field if the specified type could be found
     * in the list fields
     */
    public static boolean containsFieldWithType(List<BaseLayoutField> fields, String type) {

        for (BaseLayoutField field : fields) {
            // type must not be null, because equals is called on it. A field whose type is null
            // never matches.
            if (type.equals(field.getType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns whether the given {@code fields} contain any {@code BaseLayoutField} that is not
     * "{@code hidden}".
     *
     * @param fields a {@code List} of {@code BaseLayoutFields}
     * @return {@code true} if and only if there is at least one field which is not "hidden"
     */
    public static boolean containsVisibleFields(List<BaseLayoutField> fields) {
        // Visible means anything but "never", so a field with no visible type counts as visible.
        for (BaseLayoutField field : fields) {
            if (isVisible(field)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns all {@code fields} that are "{@code changeable}", or "hidden" in the case
     * {@code visible} is set.
     *
     * @param fields  a {@code List} of {@code BaseLayoutFields}
     * @param visible if {@code true}, non-changeable fields that are never visible are returned as well
     * @return a {@code List} of {@code BaseLayoutFields} with "changeable" fields
     */
    public static List<BaseLayoutField> getChangeableFieldsOnly(List<BaseLayoutField> fields, boolean visible) {
        List<BaseLayoutField> changeableFieldsOnlyList = new ArrayList<BaseLayoutField>();
        for (BaseLayoutField field : fields) {
            // A changeable field is always kept, whatever its visibility.
            if (isChangeable(field)) {
                changeableFieldsOnlyList.add(field);
            } else if (visible && !isVisible(field)) {
                changeableFieldsOnlyList.add(field);
            }
        }

        return changeableFieldsOnlyList;
    }

    /**
     * Returns a list of all fields that are of the specified type.
     *
     * @param fields a list of fields to return the fields from
     * @param type   the type of the fields that are to be returned
     * @return an empty list, or a list with all the fields of the specified type from the given
     * {@code fields}
     */
    public static List<BaseLayoutField> getFieldsWithType(List<BaseLayoutField> fields, String type) {

        // The list is given the input size as capacity, since at most every field can match.
        List<BaseLayoutField> blocks = new ArrayList<>(fields.size());

        for (BaseLayoutField field : fields) {
            if (type.equals(field.getType())) {
                blocks.add(field);
            }
        }

        return blocks;
    }

    /**
     * Returns whether the given {@code field} is "{@code changeable}".
     *
     * @param field the field to check
     * @return {@code true} if and only if the {@code field} is "always changeable"
     */
    public static boolean isChangeable(BaseLayoutField field) {
        // Only the exact value "always" counts. A null or any other changeable type is treated as
        // not changeable.
        return "always".equals(field.getChangeableType());
    }

    /**
     * Returns whether the given {@code field} is "{@code visible}".
     *
     * @param field the field to check
     * @return {@code true} if and only if the {@code field} is not "never visible"
     */
    public static boolean isVisible(BaseLayoutField field) {
        // Only the exact value "never" hides a field. A null visible type counts as visible.
        return !"never".equals(field.getVisibleType());
    }
}
