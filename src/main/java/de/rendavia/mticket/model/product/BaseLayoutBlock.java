/*
 * Block of layout fields with an optional headline and hint text. It is built from a
 * BaseLayoutBlockDto, converted back with toDto, and passed on as a Parcelable. Fields can be
 * looked up by name or filtered to those holding sub products. copy() makes a separate instance by
 * passing the block through a Parcel. The product identifier is set by callers afterwards; it is
 * not taken from the DTO and is not parcelled.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.BaseModel;

import haf.BaseLayoutBlockDto;
import haf.BaseLayoutFieldFromDto;
import haf.BaseLayoutFieldToDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class BaseLayoutBlock extends BaseModel implements Parcelable {

    /**
     * CREATOR reaches the private Parcel constructor through the public two-argument one, whose
     * int is ignored.
     */
    public static final Parcelable.Creator<BaseLayoutBlock> CREATOR = new Parcelable.Creator<BaseLayoutBlock>() {
        @Override
        public BaseLayoutBlock createFromParcel( final Parcel in ) {
            return new BaseLayoutBlock(in, 0);
        }

        @Override
        public BaseLayoutBlock[] newArray( final int size ) {
            return new BaseLayoutBlock[size];
        }
    };

    private String headline;

    private String hint_text;

    private List<BaseLayoutField> fields;

    /**
     * transient keeps this out of Java serialization and Gson's default handling, but
     * writeToParcel still carries it; no method here assigns it except the Parcel constructor.
     */
    private transient int mtProductId;

    private ProductIdentifier mProductIdentifier;

    public BaseLayoutBlock( Parcel in, int unused ) {
        this(in);
    }

    /**
     * Null DTO fields become an empty list, and each field is converted by BaseLayoutFieldFromDto.
     * The product identifier and mtProductId stay unset.
     */
    public static BaseLayoutBlock fromDto(BaseLayoutBlockDto baseLayoutBlockDto) {
        BaseLayoutBlock baseLayoutBlock = new BaseLayoutBlock();
        baseLayoutBlock.setHeadline(baseLayoutBlockDto.getHeadline());
        baseLayoutBlock.setHintText(baseLayoutBlockDto.getHintText());
        baseLayoutBlock.setFields(baseLayoutBlockDto.getFields() != null
                ? baseLayoutBlockDto.getFields().stream().map(new BaseLayoutFieldFromDto()).collect(Collectors.toList())
                : Collections.emptyList());
        return baseLayoutBlock;
    }

    /**
     * The obtained Parcel is recycled as soon as ParcelUtils.copy returns, and the runtime class's
     * loader is passed on for reading nested fields.
     */
    public BaseLayoutBlock copy() {
        Parcel parcel = Parcel.obtain();
        BaseLayoutBlock block = ParcelUtils.copy(parcel, this, this.getClass().getClassLoader());
        parcel.recycle();
        return block;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id must not be null, since id.equals is called. Null entries are skipped, the first field
     * with a matching name wins, and null means no match.
     */
    public BaseLayoutField getFieldByName( String id ) {
        for (BaseLayoutField field : getFields()) {
            if ((field != null) && (id.equals(field.getName()))) {
                return field;
            }
        }
        return null;
    }

    public List<BaseLayoutField> getFields() {
        return ListUtils.safe(fields);
    }

    public List<BaseLayoutField> getFieldsWithSubProducts() {
        List<BaseLayoutField> list = new ArrayList<>();
        for (BaseLayoutField layoutField : getFields()) {
            if (layoutField.isSubProductField()) {
                list.add(layoutField);
            }
        }
        return list;
    }

    public String getHeadline() {
        return headline;
    }

    public String getHintText() {
        return hint_text;
    }

    public ProductIdentifier getProductIdentifier() {
        // Returns a new empty ProductIdentifier when none was set, so the result is never null,
        // but changes to that fresh object are not stored.
        return mProductIdentifier == null ? new ProductIdentifier() : mProductIdentifier;
    }

    public boolean hasHeadline() {
        return (headline != null) && TextUtils.isGraphic(headline);
    }

    public boolean hasHintText() {
        return (hint_text != null) && TextUtils.isGraphic(hint_text);
    }

    /**
     * Reads headline, hint text, the field list and mtProductId in writeToParcel's order;
     * mProductIdentifier is not parcelled and stays null.
     */
    private BaseLayoutBlock( Parcel in ) {
        headline = in.readString();
        hint_text = in.readString();
        ArrayList<BaseLayoutField> fields = new ArrayList<>();
        in.readList(fields, BaseLayoutField.class.getClassLoader());
        setFields(fields);
        mtProductId = in.readInt();
    }

    public void setFields( List<BaseLayoutField> fields ) {
        this.fields = fields;
    }

    public void setHeadline( String headline ) {
        this.headline = headline;
    }

    public void setHintText( String hintText ) {
        hint_text = hintText;
    }

    public void setProductIdentifier( ProductIdentifier productIdentifier ) {
        mProductIdentifier = productIdentifier;
    }

    /**
     * Streams the raw fields list rather than getFields(), so fields must already be set, as
     * fromDto and the Parcel constructor do.
     */
    public BaseLayoutBlockDto toDto() {
        return new BaseLayoutBlockDto(
                headline,
                hint_text,
                fields.stream().map(new BaseLayoutFieldToDto()).collect(Collectors.toList())
        );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString(headline);
        dest.writeString(hint_text);
        dest.writeList(fields);
        dest.writeInt(mtProductId);
    }

    public BaseLayoutBlock() {
    }
}
