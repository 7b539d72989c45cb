/*
 * Adds image metadata to the media item: path, title, display name, folder, date added, width,
 * height and a thumbnail URI. Parceling chains to the parent first, so the URI and selection index
 * come before the image fields. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both methods together.
 * Date added, width and height have setters but no getters in this class.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.media;

import android.net.Uri;
import android.os.Parcel;

public class PAMediaImage extends PAMedia {
    private String path;
    private String title;
    private String displayName;
    private String folder;
    private long dateAdded;
    private int width, height;

    private Uri thumbnailUri;


    public PAMediaImage(){}

    protected PAMediaImage(Parcel in) {
        // Must run first because writeToParcel writes the parent's URI and index before any image
        // field.
        super(in);
        path = in.readString();
        title = in.readString();
        displayName = in.readString();
        folder = in.readString();
        dateAdded = in.readLong();
        width = in.readInt();
        height = in.readInt();
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<PAMediaImage> CREATOR = new PAMediaImageCreator();

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getFolder() {
        return folder;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields go first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(folder);
        dest.writeLong(dateAdded);
        dest.writeInt(width);
        dest.writeInt(height);
        // The thumbnail URI is written last, so the constructor reads it last, after the two int
        // dimensions.
        dest.writeParcelable(thumbnailUri, flags);
    }
}
