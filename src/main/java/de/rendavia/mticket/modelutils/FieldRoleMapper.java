/*
 * Converts between a field name and its role by adding or stripping the "customer_" prefix. A null
 * input gives null in both directions.
 */
package de.rendavia.mticket.modelutils;

public class FieldRoleMapper {

    private static final String PREFIX_CUSTOMER = "customer_";

    /** Make this class non-instantiable */
    private FieldRoleMapper() {
    }

    public static String nameToRole(String name) {
        if (name == null) {
            return null;
        }

        return PREFIX_CUSTOMER + name;
    }

    public static String roleToName(String role) {
        if (role == null) {
            return null;
        }
        // A role without the prefix maps to null, so "customer_email" gives "email" but "email"
        // gives null.
        if (!role.startsWith(PREFIX_CUSTOMER)) {
            return null;
        }

        int lengthPrefix = PREFIX_CUSTOMER.length();
        return role.substring(lengthPrefix);
    }

}
