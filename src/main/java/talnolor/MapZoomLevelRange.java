package talnolor;

/**
 * Gets and sets nullable minimum and maximum map zoom levels as boxed Integers.
 */
public interface MapZoomLevelRange {
    Integer getMaxZoomlevel();

    Integer getMinZoomlevel();

    void setMaxZoomlevel(Integer maxZoomlevel);

    void setMinZoomlevel(Integer minZoomlevel);
}
