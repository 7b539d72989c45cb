/*
 * Parcelable creator that rebuilds a PAMedia through its Parcel constructor and makes typed
 * PAMedia arrays for Android's parcel unmarshalling.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.media;

import android.os.Parcel;
import android.os.Parcelable;

final class PAMediaCreator implements Parcelable.Creator<PAMedia> {

    @Override
    public PAMedia createFromParcel(Parcel source) {
        return new PAMedia(source);
    }

    @Override
    public PAMedia[] newArray(int size) {
        return new PAMedia[size];
    }

}
