/*
 * Carries one collage input image (its URI, a name and an index) across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must write and read the
 * fields in the same order.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcommon.res;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PACollageSource implements Parcelable {

    public static final Parcelable.Creator<PACollageSource> CREATOR = new PACollageSourceCreator();
    private Uri imageUri;
    private String name;
    private int index;

    public PACollageSource() {
    }

    /**
     * Reads URI, name, then index, matching writeToParcel exactly; changing the order on one side
     * alone misreads the data.
     */
    protected PACollageSource(Parcel in) {
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        index = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(imageUri, flags);
        out.writeString(name);
        out.writeInt(index);
    }
}
