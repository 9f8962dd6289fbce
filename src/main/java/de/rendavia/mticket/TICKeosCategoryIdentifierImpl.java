/*
 * An immutable pair of a category's type and identifier. equals and hashCode both use exactly
 * these two fields, and Objects.equals and Objects.hash accept nulls, so equal instances hash
 * alike and work as map keys or set members.
 */
package de.rendavia.mticket;

import java.util.Objects;

/**
 * A category identifier as the shop hands it out; equal when type and identifier are.
 */
public class TICKeosCategoryIdentifierImpl implements TICKeosCategoryIdentifier {
    private final String mType;
    private final String mIdentifier;

    public TICKeosCategoryIdentifierImpl(String type, String identifier) {
        mType = type;
        mIdentifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check makes null, and any other implementation of the interface, unequal.
        if (!(o instanceof TICKeosCategoryIdentifierImpl)) return false;
        TICKeosCategoryIdentifierImpl other = (TICKeosCategoryIdentifierImpl) o;
        return Objects.equals(mType, other.mType) && Objects.equals(mIdentifier, other.mIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mIdentifier);
    }
}
