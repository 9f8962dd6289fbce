package de.rendavia.mticket.model.ticket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a ticket template shows: its HTML pages with their CSS styles (one per ticket state name and
 * "global"), its images (base64, by key), and its header. The type tells special templates ("ipsi",
 * "vdv") apart.
 */
public class BaseTicketTemplateContent {

    private String type;
    private Header header;
    private List<String> pages;
    private HashMap<String, String> images = new HashMap<>();
    private Map<String, String> styles;
    private String background_image;
    private String logo_width;

    public String getType() {
        return type;
    }

    public Header getHeader() {
        return header;
    }

    public List<String> getPages() {
        return pages;
    }

    public HashMap<String, String> getImages() {
        return images;
    }

    /** The CSS of the given style name, empty when the template has none. */
    public String getStyle(final String name) {
        String style = styles != null ? styles.get(name) : null;
        return style != null ? style : "";
    }

    public String getBackgroundImage() {
        return background_image;
    }

    public String getLogoWidth() {
        return logo_width;
    }

    /**
     * An "ipsi" template draws its pages right under the toolbar: its header is kept in place as a
     * fixed header.
     */
    public void ipsiHeaderHack() {
        if (header instanceof TicketHeader) {
            ((TicketHeader) header).setFixed(true);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseTicketTemplateContent that = (BaseTicketTemplateContent) o;
        return java.util.Objects.equals(type, that.type) && java.util.Objects.equals(pages, that.pages)
                && java.util.Objects.equals(images, that.images) && java.util.Objects.equals(styles, that.styles);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, pages, images, styles);
    }
}
