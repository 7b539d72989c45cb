/*
 * Parcelable creator that rebuilds a PAMediaImage through its Parcel constructor and makes typed
 * PAMediaImage arrays when Android unmarshals a parcel.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.media;

import android.os.Parcel;
import android.os.Parcelable;

final class PAMediaImageCreator implements Parcelable.Creator<PAMediaImage> {

    @Override
    public PAMediaImage createFromParcel(Parcel source) {
        return new PAMediaImage(source);
    }

    @Override
    public PAMediaImage[] newArray(int size) {
        return new PAMediaImage[size];
    }

}
