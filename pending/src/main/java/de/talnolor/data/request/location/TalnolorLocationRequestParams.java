/*
 * Mutable bag of location-request parameters: callers fill it through setters and adders, and
 * request code reads it back through the LocationRequestParams getters. Two mutators also set bits
 * in locatingType: addPoiCategory ORs in 4 while any category is present, and a nonzero
 * setProductMask ORs in 2. Bits are added and never cleared except by setLocatingType. The copy
 * constructor gives the copy its own filter sets, bounding-box points and date. Location, the
 * perimeter coordinate and the other object fields stay shared with the source. The collection
 * getters return the live sets, so adding to a returned set changes this object.
 */
package de.talnolor.data.request.location;

import android.text.TextUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import haf.TalnolorDate;
import haf.LocationRequestParams;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Standard implementation of LocationRequestParams.
 */
public class TalnolorLocationRequestParams implements LocationRequestParams {

    /**
     * Bit set; example: starting at 1, adding a POI category gives 1|4 = 5, then setProductMask(8)
     * gives 5|2 = 7.
     */
    public int locatingType;
    public Location location;
    /**
     * Raw set filled only with non-empty strings through addPoiCategory; getPoiCategories exposes
     * this same instance.
     */
    public final HashSet poiCategories = new HashSet();
    public int productMask;
    public boolean useMasts;
    public boolean useRegion;
    public boolean useGeoFeatureRequest;
    public GeoPoint boundingBoxLL;
    public GeoPoint boundingBoxUR;
    public TalnolorDate date;
    /**
     * -1 is the starting value for zoom until setZoom is called; role below starts at -1 the same
     * way.
     */
    public int zoom = -1;
    public int maxRadius;
    public int maxLocations;
    public final HashSet poiAttributeFilter = new HashSet();
    public final HashSet stationAttributeFilter = new HashSet();
    public GeoPoint perimeterFilterCoordinate;
    public Integer perimeterFilterCoordinateAccuracy;
    public int role = -1;

    public String typeFilter;
    public final HashSet stationMetaFilter = new HashSet();

    public int graphIndex;
    public int subGraphIndex;
    public int viewIndex;

    public String xModeObjectQuery;
    public XModeQueryType xModeQueryType;

    public String attributeFilter;

    /**
     * Reads the source mostly through its getters, but typeFilter and attributeFilter directly
     * from its fields; a null source throws NullPointerException on the first line.
     */
    public TalnolorLocationRequestParams(TalnolorLocationRequestParams params) {
        locatingType = params.getLocatingType();
        location = params.getLocation();
        if (params.getPoiCategories() != null) {
            // Elements are copied into this object's own final set, so later adds on either object
            // do not show in the other.
            poiCategories.addAll(params.getPoiCategories());
        }
        productMask = params.getProductMask();
        useMasts = params.isUseMasts();
        useRegion = params.isUseRegion();
        useGeoFeatureRequest = params.isUseGeoFeatureRequest();
        if (params.getBoundingBoxLL() != null) {
            // The bounding-box corners are rebuilt from their E6 coordinates, so the copy holds
            // separate GeoPoint objects; a null corner stays null.
            boundingBoxLL = new GeoPoint(params.getBoundingBoxLL().getLatitudeE6(), params.getBoundingBoxLL().getLongitudeE6());
        }
        if (params.getBoundingBoxUR() != null) {
            boundingBoxUR = new GeoPoint(params.getBoundingBoxUR().getLatitudeE6(), params.getBoundingBoxUR().getLongitudeE6());
        }
        if (params.getDate() != null) {
            // The date is a new TalnolorDate built from the source's, unlike location and the
            // perimeter coordinate, which are copied as plain references.
            date = new TalnolorDate(params.getDate());
        }
        zoom = params.getZoom();
        maxRadius = params.getMaxRadius();
        maxLocations = params.getMaxLocations();
        if (params.getPoiAttributeFilter() != null) {
            poiAttributeFilter.addAll(params.getPoiAttributeFilter());
        }
        if (params.getStationAttributeFilter() != null) {
            stationAttributeFilter.addAll(params.getStationAttributeFilter());
        }
        perimeterFilterCoordinate = params.getPerimeterFilterCoordinate();
        perimeterFilterCoordinateAccuracy = params.getPerimeterFilterCoordinateAccuracy();
        role = params.getRole();
        if (params.getStationMetaFilter() != null) {
            stationMetaFilter.addAll(params.getStationMetaFilter());
        }
        graphIndex = params.getGraphIndex();
        subGraphIndex = params.getSubGraphIndex();
        viewIndex = params.getViewIndex();
        xModeObjectQuery = params.getXModeObjectQuery();
        xModeQueryType = params.getXModeQueryType();
        typeFilter = params.typeFilter;
        attributeFilter = params.attributeFilter;
    }

    public TalnolorLocationRequestParams() {
    }

    public void setLocatingType(int locatingType) {
        this.locatingType = locatingType;
    }

    public int getLocatingType() {
        return locatingType;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void addPoiCategory(String poiCategory) {
        // Null and empty strings are dropped, so this call may add nothing.
        if (!TextUtils.isEmpty(poiCategory)) {
            poiCategories.add(poiCategory);
        }
        // The check is on the whole set, not on this call: adding "" after an earlier category
        // still ORs in 4, and an empty set leaves locatingType untouched.
        if (poiCategories.size() > 0)
            locatingType = locatingType | 4;
    }

    public void addAllPoiCategories(Collection<String> poiCategories) {
        if (poiCategories != null) {
            for (String poiCategory : poiCategories) {
                // Each element goes through addPoiCategory, so empty entries are filtered and bit
                // 4 is set as soon as one valid category exists; a null collection does nothing.
                addPoiCategory(poiCategory);
            }
        }
    }

    public void addAllPoiCategories(String poiCategoriesString) {
        if (poiCategoriesString != null) {
            // The pipe is escaped because split takes a regex; "bus||taxi" yields "bus", "" and
            // "taxi", and the empty piece is dropped by addPoiCategory.
            String[] poiCategories = poiCategoriesString.split("\\|");
            addAllPoiCategories(Arrays.asList(poiCategories));
        }
    }

    public Collection<String> getPoiCategories() {
        return poiCategories;
    }

    public void setProductMask(int productMask) {
        this.productMask = productMask;
        // A zero mask is stored but leaves locatingType as it was, so bit 2 set by an earlier
        // nonzero mask stays set.
        if (productMask != 0)
            locatingType = locatingType | 2;
    }

    public int getProductMask() {
        return productMask;
    }

    public void setUseMasts(boolean useMasts) {
        this.useMasts = useMasts;
    }

    public boolean isUseMasts() {
        return useMasts;
    }

    public void setUseRegion(boolean useRegion) {
        this.useRegion = useRegion;
    }

    public void setUseGeoFeatureRequest(boolean useGeoFeatureRequest) {
        this.useGeoFeatureRequest = useGeoFeatureRequest;
    }

    public boolean isUseGeoFeatureRequest() {
        return useGeoFeatureRequest;
    }

    public boolean isUseRegion() {
        return useRegion;
    }

    public void setBoundingBox(GeoPoint boundingBoxLL, GeoPoint boundingBoxUR) {
        // Both corners are stored as given, without copying or ordering checks, and either may be
        // null.
        this.boundingBoxLL = boundingBoxLL;
        this.boundingBoxUR = boundingBoxUR;
    }

    public GeoPoint getBoundingBoxLL() {
        return boundingBoxLL;
    }

    public GeoPoint getBoundingBoxUR() {
        return boundingBoxUR;
    }

    @Override
    public TalnolorDate getDate() {
        return date;
    }

    @Override
    public void setDate(TalnolorDate date) {
        this.date = date;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoom() {
        return zoom;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxLocations(int maxLocations) {
        this.maxLocations = maxLocations;
    }

    public int getMaxLocations() {
        return maxLocations;
    }

    public void addPoiAttributeFilter(String poiAttributeFilter) {
        // Unlike addPoiCategory, this adder and the other filter adders below do no null or empty
        // check, so such values go into the set as they are.
        this.poiAttributeFilter.add(poiAttributeFilter);
    }

    public Collection<String> getPoiAttributeFilter() {
        return poiAttributeFilter;
    }

    public void addStationAttributeFilter(String stationAttributeFilter) {
        this.stationAttributeFilter.add(stationAttributeFilter);
    }

    public Collection<String> getStationAttributeFilter() {
        return stationAttributeFilter;
    }

    public void setPerimeterFilterCoordinate(GeoPoint geoPoint) {
        this.perimeterFilterCoordinate = geoPoint;
    }

    public GeoPoint getPerimeterFilterCoordinate() {
        return perimeterFilterCoordinate;
    }

    public void setPerimeterFilterCoordinateAccuracy(
            Integer perimeterFilterCoordinateAccuracy) {
        this.perimeterFilterCoordinateAccuracy = perimeterFilterCoordinateAccuracy;
    }

    public Integer getPerimeterFilterCoordinateAccuracy() {
        return perimeterFilterCoordinateAccuracy;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTypeFilter(String typeFilter) {
        this.typeFilter = typeFilter;
    }

    public String getTypeFilter() {
        return typeFilter;
    }

    public void addStationMetaFilter(String stationMetaFilter) {
        this.stationMetaFilter.add(stationMetaFilter);
    }

    public Collection<String> getStationMetaFilter() {
        return stationMetaFilter;
    }

    public void setGraphIndices(int graphIndex, int subGraphIndex, int viewIndex) {
        // All three indices are replaced together; there are no separate setters.
        this.graphIndex = graphIndex;
        this.subGraphIndex = subGraphIndex;
        this.viewIndex = viewIndex;
    }

    public int getGraphIndex() {
        return graphIndex;
    }

    public int getSubGraphIndex() {
        return subGraphIndex;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public String getXModeObjectQuery() {
        return xModeObjectQuery;
    }

    public void setXModeObjectQuery(String queryString) {
        this.xModeObjectQuery = queryString;
    }

    public XModeQueryType getXModeQueryType() {
        return xModeQueryType;
    }

    public void setXModeQueryType(XModeQueryType queryType) {
        this.xModeQueryType = queryType;
    }

    public void setAttributeFilter(String filter) {
        this.attributeFilter = filter;
    }

    public String getAttributeFilter() {
        return attributeFilter;
    }
}
