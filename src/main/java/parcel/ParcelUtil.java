package parcel;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class ParcelUtil {

    /** Writes the binder of {@code value} into the parcel, or a null binder for a null value. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    private ParcelUtil() {
    }
}
