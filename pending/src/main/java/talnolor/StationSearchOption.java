/*
 * Describes a station search option through abstract accessors and ties the type to its own
 * serializer.
 */
package talnolor;

@SerializableWith(with = StationSearchOptionSerializer.class)
public abstract class StationSearchOption {
    public abstract String getName();
    public abstract ParamList<Param> getParams();
    public abstract SearchMode getMode();
    public abstract OptionSet getOptions();
    public abstract String getPath();
    public abstract OptionKind getKind();
    public abstract String getLabel();
    public abstract String getQuery();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Returns the same serializer instance named in the class annotation.
         */
        public final KSerializer<StationSearchOption> serializer() {
            return StationSearchOptionSerializer.INSTANCE;
        }
    }
}
