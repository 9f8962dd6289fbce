/*
 * Abstract Parcelable root that adds nothing, leaving the Parcelable methods to subclasses.
 */
package talnolor;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
}
