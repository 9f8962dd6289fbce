/*
 * Rebuilds a ParcelRecord from a parcel by reading tagged fields until the end offset returned by
 * the header read. The low 16 bits of each field header select the field: a nested root record,
 * two booleans, an int or one of two int arrays. Unknown ids are skipped, so fields may come in
 * any order, and absent ones keep their defaults.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntArrayParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End offset of this record; the loop stops once the data position reaches it.
        int end = ParcelReader.readHeader(parcel);
        int number = 0;
        int[] firstArray = null;
        int[] secondArray = null;
        ParcelRecordRoot root = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id, while the full header is
            // still passed to the reader helpers.
            switch ((char) header) {
                case 1:
                    root = ParcelReader.readParcelable(parcel, header, ParcelRecordRoot.CREATOR);
                    break;
                case 2:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    int size = ParcelReader.readSize(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    // A declared size of zero means a null array. Otherwise the position is set to
                    // the field start plus its size after reading, so the next header is read from
                    // the right place.
                    if (size != 0) {
                        firstArray = parcel.createIntArray();
                        parcel.setDataPosition(dataPosition + size);
                        break;
                    } else {
                        firstArray = null;
                        break;
                    }
                case 5:
                    number = ParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    int size2 = ParcelReader.readSize(parcel, header);
                    int dataPosition2 = parcel.dataPosition();
                    if (size2 != 0) {
                        secondArray = parcel.createIntArray();
                        parcel.setDataPosition(dataPosition2 + size2);
                        break;
                    } else {
                        secondArray = null;
                        break;
                    }
                default:
                    // Skipping unknown ids lets records that carry extra fields still be read.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new ParcelRecord(root, firstFlag, secondFlag, firstArray, number, secondArray);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelRecord[i];
    }
}
