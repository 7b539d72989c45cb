/*
 * Parcelable media item holding a content URI, a selection index and its owning bucket. Only the
 * URI and then the index are written to a Parcel, and they are read back in that same order. The
 * bucket is not carried, so an item rebuilt from a Parcel has a null bucket until setBucket is
 * called.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PAMedia implements Parcelable {
    private Uri uri;
    /**
     * The multi picker treats values above 0 as selected and resets them to 0 when the selection
     * is cleared.
     */
    private int selectedIndex;
    private MediaBucket bucket;

    public PAMedia(){}

    protected PAMedia(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        selectedIndex = in.readInt();
    }

    public static final Creator<PAMedia> CREATOR = new PAMediaCreator();

    public Uri getUri() {
        return uri;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setBucket(MediaBucket bucket) {
        this.bucket = bucket;
    }

    public MediaBucket getBucket(){
        return bucket;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(selectedIndex);
    }
}
