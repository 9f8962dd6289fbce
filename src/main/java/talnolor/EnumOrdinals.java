package talnolor;

/** The position of an enum constant in its enum, for switches over it. */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(Enum<?> value) {
        return value.ordinal();
    }
}
