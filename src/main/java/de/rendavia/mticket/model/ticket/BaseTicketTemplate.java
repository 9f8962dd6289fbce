/*
 * Holds one ticket's template content, keyed by purchase and backend, with a template id derived
 * lazily from the two. Equality and hashing consider only content and purchase_id.
 */
package de.rendavia.mticket.model.ticket;

import de.rendavia.mticket.model.BaseModel;

@SuppressWarnings("checkstyle:MemberName")
public class BaseTicketTemplate extends BaseModel {

    private String backend_key;
    private BaseTicketTemplateContent content;
    private String purchase_id;

    private String template_id;

    public BaseTicketTemplateContent getContent() {
        return content;
    }

    public void setContent(final BaseTicketTemplateContent content) {
        this.content = content;
    }

    public void setPurchaseId(final String purchaseId) {
        this.purchase_id = purchaseId;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    public String getBackendKey() {
        return backend_key;
    }

    public void setBackendKey(final String backendKey) {
        this.backend_key = backendKey;
    }

    /**
     * Built on first call as purchase_id plus "_" plus backend_key; for example, "123" and "main"
     * give "123_main". Because the result is cached, set both fields before the first call.
     */
    public String getTemplateId() {
        if (template_id == null) {
            template_id = purchase_id + "_" + backend_key;
        }

        return template_id;
    }

    public void setTemplateId(final String templateId) {
        this.template_id = templateId;
    }

    /**
     * Uses only content and purchase_id, like equals. backend_key and template_id are ignored, so
     * templates from different backends with the same purchase and content are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((purchase_id == null) ? 0 : purchase_id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a BaseTicketTemplate.
        if (getClass() != o.getClass()) {
            return false;
        }
        BaseTicketTemplate other = (BaseTicketTemplate) o;

        if (content == null) {
            if (other.content != null) {
                return false;
            }
        } else if (!content.equals(other.content)) {
            return false;
        }

        if (purchase_id == null) {
            return other.purchase_id == null;
        } else {
            return purchase_id.equals(other.purchase_id);
        }
    }

}
