/*
 * Serves as PACollageSource's CREATOR, rebuilding instances through that class's Parcel
 * constructor and allocating typed arrays of the requested size.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.os.Parcel;
import android.os.Parcelable;

final class PACollageSourceCreator implements Parcelable.Creator<PACollageSource> {

    @Override
    public PACollageSource createFromParcel(Parcel source) {
        return new PACollageSource(source);
    }

    @Override
    public PACollageSource[] newArray(int size) {
        return new PACollageSource[size];
    }

}
