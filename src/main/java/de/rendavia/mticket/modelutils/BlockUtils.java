package de.rendavia.mticket.modelutils;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.model.product.BaseLayoutBlock;
import de.rendavia.mticket.model.product.BaseLayoutField;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code BlockUtils} class contains static utility methods that operate on or return objects
 * of type {@code BaseLayoutBlock}. It also contains methods that extract data from a collection
 * of {@code BaseLayoutBlock}s.
 * <p>
 * For utility methods that operate on objects of type {@code BaseLayoutField}, the class
 * {@link FieldUtils} is provided.
 */
public class BlockUtils {

    /** Make this class non-instantiable */
    private BlockUtils() {
        // empty
    }

    /**
     * Returns whether or not the given {@code blocks} contain any {@code BaseLayoutField} that is
     * "{@code changeable}" or not.
     *
     * @param blocks  a {@code List} of {@code BaseLayoutBlocks}
     * @param visible if {@code true}, only visible fields are checked for being changeable
     * @return {@code true} if there is at least one field that is "changeable" (and visible, if
     * {@code visible} is set)
     */
    public static boolean containsChangeableField(List<BaseLayoutBlock> blocks, boolean visible) {
        // Stops at the first block that has a match. An empty block list gives false.
        for (BaseLayoutBlock block : blocks) {
            if (FieldUtils.containsChangeableField(ListUtils.safe(block.getFields()), visible)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether or not any of the fields in the given {@code blocks} is of the specified
     * type.
     *
     * @param blocks the blocks to check for the occurrence of the specified type
     * @param type   the type to check for in the fields
     * @return {@code true} if and only if at least one field if the specified type could be found
     * in the {@code blocks}
     */
    public static boolean containsFieldWithType(List<BaseLayoutBlock> blocks, String type) {
        // Block field lists are passed through directly here, without ListUtils.safe.
        for (BaseLayoutBlock block : blocks) {
            if (FieldUtils.containsFieldWithType(block.getFields(), type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether or not the given {@code blocks} contain any {@code BaseLayoutField} that is
     * currently visible.
     *
     * @param blocks a {@code List} of {@code BaseLayoutBlocks}
     * @return {@code true} if and only if there is one field in all of the blocks that is visible
     */
    public static boolean containsVisibleFields(List<BaseLayoutBlock> blocks) {
        for (BaseLayoutBlock block : blocks) {
            if (FieldUtils.containsVisibleFields(ListUtils.safe(block.getFields()))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns all {@code blocks} and their fields that are "{@code changeable}".
     * <p>
     * The blocks with all their "changeable" fields are returned as soon as at least one "changeable"
     * field is found. If an optional parameter is set, then also "non-changeable" fields are allowed
     * if they are "hidden".
     *
     * @param blocks  a {@code List} of {@code BaseLayoutBlocks}
     * @param visible if {@code true}, non-changeable fields that are never visible are kept as well
     * @return a {@code List} of {@code BaseLayoutBlocks} with all their "changeable" fields
     */
    public static List<BaseLayoutBlock> getChangeableFieldsOnly(List<BaseLayoutBlock> blocks, boolean visible) {
        // The input blocks are changed in place. Each kept block has its fields replaced by the
        // filtered list, so callers still holding the original list see the reduced fields.
        List<BaseLayoutBlock> changeableFieldsOnlyList = new ArrayList<BaseLayoutBlock>();
        for (BaseLayoutBlock block : blocks) {
            List<BaseLayoutField> changeableFields = FieldUtils.getChangeableFieldsOnly(block.getFields(), visible);
            // Blocks left with no qualifying fields are not added to the result, and their own
            // fields are not replaced.
            if (changeableFields.size() > 0) {
                block.setFields(changeableFields);
                changeableFieldsOnlyList.add(block);
            }
        }

        return changeableFieldsOnlyList;
    }

    /**
     * Searches the blocks in list order and returns the first field found. Returns null when no
     * block has a field with that name.
     */
    public static BaseLayoutField getFieldByName(List<BaseLayoutBlock> blocks, String name) {
        for (BaseLayoutBlock block : blocks) {
            BaseLayoutField field = block.getFieldByName(name);
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    /**
     * Returns a list of all fields in the given {@code blocks} that are of the specified type.
     *
     * @param blocks the blocks to return the fields from
     * @param type   the type of the fields that are to be returned
     * @return an empty list, or a list with all the fields of the specified type from the given
     * {@code blocks}
     */
    public static List<BaseLayoutField> getFieldsWithType(List<BaseLayoutBlock> blocks, String type) {

        // The result keeps block order, and field order within each block. No matches gives an
        // empty list, never null.
        List<BaseLayoutField> fields = new ArrayList<>();
        for (BaseLayoutBlock block : blocks) {
            fields.addAll(FieldUtils.getFieldsWithType(block.getFields(), type));
        }

        return fields;
    }
}
