/*
 * Reads and writes Parcelable collections, Integer lists and String-keyed Parcelable maps on an
 * Android Parcel, using a length-prefixed layout: one size int, -1 for a null container, then the
 * elements in order. Each write method has matching readers that first take the size int, return
 * null if it is negative, and otherwise read exactly that many elements, mostly through
 * readParcelables. A Parcel is read sequentially, so a reader must be called at the same position
 * and in the same order as the writer that produced the data. copy is separate: it sends one
 * object through a parcel and reads it back as a new instance.
 */
package de.rendavia.mticket.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ParcelUtils {

    private ParcelUtils() {
    }

    /**
     * Uses the given parcel as scratch space, so data it held at the start is overwritten; the
     * result is whatever the object's own parcelling code rebuilds, and the class loader must be
     * able to resolve that class.
     */
    public static <T extends Parcelable> T copy(Parcel aSrcContainer, T aObjectToCopy,
                                                ClassLoader aClassLoader) {
        if (aObjectToCopy == null) {
            return null;
        }
        // Rewinding first makes the object land at offset 0, where the read below expects it.
        aSrcContainer.setDataPosition(0);
        aSrcContainer.writeParcelable(aObjectToCopy, 0);
        // The write left the position after the object, so it must go back to 0 before reading.
        aSrcContainer.setDataPosition(0);
        return aSrcContainer.readParcelable(aClassLoader);
    }

    /**
     * Reads the layout of writeIntegerList: the ints 2, 7, 9 give [7, 9], -1 gives null and 0
     * gives an empty list.
     */
    public static ArrayList<Integer> createIntegerArrayList(Parcel pIn) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<Integer>(size);
        while (size > 0) {
            list.add(pIn.readInt());
            size--;
        }
        return list;
    }

    /**
     * Reads the layout of writeCollection into a new ArrayList sized by the stored count.
     */
    public static <T extends Parcelable> ArrayList<T> readArrayList(Parcel pIn, ClassLoader pCl) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        return readParcelables(pIn, new ArrayList<T>(size), size, pCl);
    }

    /**
     * Fills the caller's collection and returns it; on a negative size it returns null and the
     * passed collection stays untouched.
     */
    public static <T extends Parcelable, C extends Collection<? super T>> C readCollection(Parcel pIn,
                                                                                           C aCollection, ClassLoader pCl) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        return readParcelables(pIn, aCollection, size, pCl);
    }

    /**
     * Elements that are equal collapse in the set, so it can hold fewer than the stored count,
     * although all of them are read from the parcel.
     */
    public static <T extends Parcelable> HashSet<T> readHashSet(Parcel pIn, ClassLoader pCl) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        return readParcelables(pIn, new HashSet<T>(size), size, pCl);
    }

    /**
     * Keeps the order in which writeCollection wrote the elements.
     */
    public static <T extends Parcelable> LinkedHashSet<T> readLinkedHashSet(Parcel pIn, ClassLoader pCl) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        return readParcelables(pIn, new LinkedHashSet<T>(size), size, pCl);
    }

    /**
     * Creates the collection through the no-argument constructor of pColClz; if that fails, it
     * prints the stack trace and returns null after only the size int has been read.
     */
    public static <T extends Parcelable, C extends Collection<? super T>> C readParcelableColl(Parcel pIn,
                                                                                               Class<C> pColClz,
                                                                                               ClassLoader pCl) {
        int size = pIn.readInt();
        if (size < 0) {
            return null;
        }
        try {
            return readParcelables(pIn, pColClz.newInstance(), size, pCl);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads no size of its own; the caller must already have consumed it. Each value from
     * readParcelable is added as returned, including null.
     */
    public static <T extends Parcelable, C extends Collection<? super T>> C readParcelables(Parcel aIn,
                                                                                            C aCollection, int aSize,
                                                                                            ClassLoader aCl) {
        while (aSize > 0) {
            aCollection.add(aIn.<T>readParcelable(aCl));
            aSize--;
        }
        return aCollection;
    }

    /**
     * If aRetMap is given, entries are put into it and existing keys are replaced; otherwise a new
     * HashMap is used. A negative size returns null even when a map was passed in.
     */
    public static <U extends Parcelable> Map<String, U> readStringParcelableMap(Parcel aIn, ClassLoader aCl,
                                                                                Map<String, U> aRetMap) {
        int size = aIn.readInt();
        if (size < 0) {
            return null;
        }

        if (aRetMap == null) {
            aRetMap = (Map<String, U>) new HashMap<String, U>(size);
        }
        while (size > 0) {
            // Java evaluates arguments left to right, so the key is read before its value, in the
            // order writeStringParcelableMap wrote them.
            aRetMap.put(aIn.readString(), aIn.<U>readParcelable(aCl));
            size--;
        }
        return aRetMap;
    }

    /**
     * Copies the generic Parcelable array into one made by pCreator, so the returned array's
     * runtime component type is the creator's type.
     */
    @SuppressWarnings("unchecked") public static <T extends Parcelable> T[] readTypedArray(Parcel pIn,
                                                                                           Parcelable.Creator<T> pCreator,
                                                                                           ClassLoader pLoader) {
        Parcelable[] src = pIn.readParcelableArray(pLoader);

        if (src == null) {
            return null;
        } else {
            int size = src.length;
            Parcelable[] dst = pCreator.newArray(size);
            System.arraycopy(src, 0, dst, 0, size);
            return (T[]) dst;
        }
    }

    /**
     * Its output is read by readArrayList, readCollection, readHashSet, readLinkedHashSet and
     * readParcelableColl.
     */
    public static void writeCollection(Parcel dest, Collection<? extends Parcelable> items, int flags) {
        if (items == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(items.size());
            for (Parcelable item : items) {
                dest.writeParcelable(item, flags);
            }
        }
    }

    /**
     * Each element is unboxed, so the list must not contain null elements.
     */
    public static void writeIntegerList(Parcel out, List<Integer> list) {
        if (list == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(list.size());
            for (Integer integer : list) {
                out.writeInt(integer.intValue());
            }
        }
    }

    /**
     * Entries are written in the map's iteration order as key string, then value.
     */
    public static void writeStringParcelableMap(Parcel aOut, Map<String, ? extends Parcelable> aMap,
                                                int aParcableWriteFlags) {
        if (aMap == null) {
            aOut.writeInt(-1);
        } else {
            aOut.writeInt(aMap.size());
            for (Map.Entry<String, ? extends Parcelable> entry : aMap.entrySet()) {
                aOut.writeString(entry.getKey());
                aOut.writeParcelable(entry.getValue(), aParcableWriteFlags);
            }
        }
    }

}
