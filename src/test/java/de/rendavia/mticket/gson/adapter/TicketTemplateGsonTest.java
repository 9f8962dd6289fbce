/*
 * Reads ticket template content and payment apps through a Gson holding three deserializers: one
 * for header content, one for payment apps and one for headers. The first test reads a template
 * with an "eos2.0" header, checks its rows and typed columns, and merges the warn and future state
 * layouts over the global one with TicketHeader2LayoutMerger. The second test shows that a header
 * without a string type reads in the older TicketHeader format, that an unknown header type is
 * null, and how animation and content types are chosen. The third reads a payment app by its id.
 */
package de.rendavia.mticket.gson.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.GooglePayApp;
import de.rendavia.mticket.model.ticket.BaseTicketTemplateContent;
import de.rendavia.mticket.model.ticket.Header;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsCircular;
import de.rendavia.mticket.model.ticket.TicketHeaderAnimationParamsLinear;
import de.rendavia.mticket.model.ticket.TicketHeaderContent;
import de.rendavia.mticket.model.ticket.TicketHeaderContentCountUp;
import de.rendavia.mticket.model.ticket.TicketHeaderContentGradient;
import de.rendavia.mticket.model.ticket.TicketHeaderContentImageAnimated;
import de.rendavia.mticket.model.ticket.TicketHeaderContentInheritance;
import de.rendavia.mticket.model.ticket.TicketHeaderContentText;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.ticket.header.TicketHeader2LayoutMerger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ticket template's content with its header, read through the header and content adapters
 * registered as GsonUtils registers them, and the payment app adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketTemplateGsonTest {

    /**
     * Only these three types get custom adapters; every other type falls back to Gson's own
     * reflective handling.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(TicketHeaderContent.class, new TicketHeaderContentDeserializer())
            .registerTypeAdapter(App.class, new AppDeserializer())
            .registerTypeAdapter(Header.class, new TicketHeaderDeserializer())
            .create();

    @Test
    public void templateWithEos2HeaderReadsRowsColumnsAndStateLayouts() {
        // The header's type "eos2.0" selects TicketHeader2; its third column has a type the
        // content adapter doesn't know.
        BaseTicketTemplateContent content = gson.fromJson("{\"type\":\"default\",\"pages\":[\"<p>ticket</p>\"],"
                + "\"images\":{\"logo\":\"AAAA\"},\"styles\":{\"global\":\"p{}\"},"
                + "\"header\":{\"type\":\"eos2.0\",\"warn_time\":300,"
                + "\"global\":{\"overlay\":false,\"background\":{\"type\":\"color\",\"color\":\"#112233\"},"
                + "\"rows\":[{\"height\":40,\"columns\":["
                + "{\"type\":\"text\",\"width\":60,\"text\":\"Day ticket\",\"size\":18,\"bold\":true,\"alignment\":\"center\"},"
                + "{\"type\":\"countup_security_method\",\"width\":40,\"use_warn_time\":true,\"schemata\":{\"60\":\"mm:ss\"}},"
                + "{\"type\":\"hologram\",\"width\":0}]}]},"
                + "\"warn\":{\"background\":{\"type\":\"gradient_color\",\"colors\":[\"#FF0000\",\"#00FF00\"],\"direction\":\"horizontal\"}}}}",
                BaseTicketTemplateContent.class);

        // The styles object holds only "global", and asking for the absent "warn" style gives an
        // empty string, not null.
        assertEquals("", content.getStyle("warn"));
        assertEquals("AAAA", content.getImages().get("logo"));
        // The cast holds because the "eos2.0" type chose TicketHeader2.
        TicketHeader2 header = (TicketHeader2) content.getHeader();
        assertEquals(300, header.getWarnTime());
        assertFalse(header.isEmpty());
        TicketHeaderLayout global = header.getGlobalHeaderLayout();
        TicketHeaderContentText text = (TicketHeaderContentText) global.getRows().get(0).getColumns().get(0);
        assertEquals("Day ticket", text.getText());
        assertTrue(text.isBold());
        assertEquals(60, text.getWidth());
        TicketHeaderContentCountUp countUp = (TicketHeaderContentCountUp) global.getRows().get(0).getColumns().get(1);
        assertTrue(countUp.isUseWarnTime());
        // The schemata map is keyed by the JSON object's key, so the lookup uses the string "60",
        // not a number.
        assertEquals("mm:ss", countUp.getSchemata().get("60"));
        // a content type the adapter doesn't know is read as null
        assertNull(global.getRows().get(0).getColumns().get(2));

        // the warn state keeps its own background and takes the global rows
        TicketHeaderLayout warn = TicketHeader2LayoutMerger.INSTANCE.mergeLayout(global, header.getWarnHeaderLayout());
        // The warn layout keeps its own gradient background after the merge.
        assertEquals("horizontal", ((TicketHeaderContentGradient) warn.getBackground()).getDirection());
        // The warn layout in the JSON has no rows, so the merged layout takes the global layout's
        // rows.
        assertEquals(global.getRows(), warn.getRows());
        // The JSON has no future state, and merging global with what the header gives for it
        // yields a layout equal to global.
        assertEquals(global, TicketHeader2LayoutMerger.INSTANCE.mergeLayout(global, header.getFutureHeaderLayout()));
    }

    @Test
    public void headerTypeChoosesTheFormat() {
        // No "type" key, so the header adapter reads the older format with fixed flag and left and
        // right compilations.
        Header untyped = gson.fromJson("{\"warn_time\":60,\"fixed\":true,\"global\":{\"left\":{\"type\":\"inherit\"},"
                + "\"right\":{\"type\":\"animated_image\",\"key\":\"logo\",\"animation\":{\"type\":\"circular\",\"speed\":7}}}}", Header.class);
        assertTrue(untyped instanceof TicketHeader);
        TicketHeader header = (TicketHeader) untyped;
        assertTrue(header.isFixed());
        // Content of type "inherit" becomes TicketHeaderContentInheritance.
        assertTrue(header.getGlobalCompilation().getLeft() instanceof TicketHeaderContentInheritance);
        TicketHeaderContentImageAnimated image = (TicketHeaderContentImageAnimated) header.getGlobalCompilation().getRight();
        // The circular animation keeps its speed of 7.
        assertEquals(7, ((TicketHeaderAnimationParamsCircular) image.getAnimation()).getSpeed());

        // The content adapter is used on a lone content object here; "linear" selects
        // TicketHeaderAnimationParamsLinear with its mode.
        TicketHeaderContentImageAnimated linear = (TicketHeaderContentImageAnimated) gson.fromJson("{\"type\":\"animated_image\","
                + "\"animation\":{\"type\":\"linear\",\"direction\":\"horizontal\",\"mode\":\"repeat_mirrored\"}}", TicketHeaderContent.class);
        assertEquals("repeat_mirrored", ((TicketHeaderAnimationParamsLinear) linear.getAnimation()).getMode());
        // An unknown animation type still gives the animated image, just with a null animation.
        assertNull(((TicketHeaderContentImageAnimated) gson.fromJson("{\"type\":\"animated_image\",\"animation\":{\"type\":\"spiral\"}}",
                TicketHeaderContent.class)).getAnimation());

        // A type that is an object rather than a string is read like a missing type, as
        // TicketHeader.
        assertTrue(gson.fromJson("{\"type\":{\"v\":1}}", Header.class) instanceof TicketHeader);
        // An unknown string type gives null rather than either header format.
        assertNull(gson.fromJson("{\"type\":\"eos3.0\"}", Header.class));
        // registerTypeAdapter matches only the exact type Header, so reading TicketHeader uses
        // reflection, and an empty object gives a header with no compilations, which is empty.
        assertTrue(gson.fromJson("{}", TicketHeader.class).isEmpty());
        // Content without a type reads as null.
        assertNull(gson.fromJson("{\"text\":\"no type\"}", TicketHeaderContent.class));
    }

    @Test
    public void paymentAppByIdAndUnknownIdAsPlainApp() {
        // The id "google_pay" selects GooglePayApp, whose init parameters come back typed as
        // GooglePay with their gateway.
        App googlePay = gson.fromJson("{\"id\":\"google_pay\",\"init_parameters\":{\"type\":\"GooglePay\",\"gateway\":\"adyen\"}}", App.class);
        assertEquals("adyen", ((GooglePayApp) googlePay).getInitParametersGooglePay().getGateway());
        App other = gson.fromJson("{\"id\":\"twint\"}", App.class);
        // An unknown id gives exactly App, not a subclass, and keeps the id.
        assertEquals(App.class, other.getClass());
        assertEquals("twint", other.getId());
        // Without an id the app reads as null.
        assertNull(gson.fromJson("{\"name\":\"no id\"}", App.class));
    }
}
