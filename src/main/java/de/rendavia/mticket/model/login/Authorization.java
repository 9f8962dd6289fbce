/*
 * Authorization model whose fields carry Gson names for their JSON keys. It is converted to and
 * from the haf DTO types field by field, and the header's four values are copied one to one in
 * both directions.
 */
package de.rendavia.mticket.model.login;

import com.google.gson.annotations.SerializedName;

import haf.AuthorizationDto;

/**
 * An authorization the mobile service gave at login: the header that authorizes the customer's
 * requests.
 */
public class Authorization {

    @SerializedName("type")
    private String type;

    @SerializedName("header")
    private AuthorizationHeader header;

    public Authorization() {
    }

    public Authorization(String type, AuthorizationHeader header) {
        this.type = type;
        this.header = header;
    }

    public static Authorization fromDto(AuthorizationDto dto) {
        // The DTO must carry a header; its type, value, HTTP header name and HTTP header value go
        // into a new AuthorizationHeader.
        return new Authorization(dto.getType(), new AuthorizationHeader(dto.getHeader().getType(), dto.getHeader().getValue(),
                dto.getHeader().getHttpHeaderName(), dto.getHeader().getHttpHeaderValue()));
    }

    public AuthorizationDto toDto() {
        // Needs a non-null header, whose four values are copied into a new
        // haf.AuthorizationHeaderDto.
        return new AuthorizationDto(type, new haf.AuthorizationHeaderDto(header.getType(), header.getValue(),
                header.getHttpHeaderName(), header.getHttpHeaderValue()));
    }

    public String getType() {
        return type;
    }

    public AuthorizationHeader getHeader() {
        return header;
    }
}
