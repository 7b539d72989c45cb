/*
 * Groups media items under a bucket name, an id and a cover URI. The item list starts empty and
 * grows only through addMedia. getMedias returns the same list object the bucket holds, so a
 * caller that changes it changes the bucket.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.media;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaBucket {
    private String bucketName;
    private String bucketId;
    private Uri coverUri;
    private List<PAMedia> medias;

    public MediaBucket(){
        medias = new ArrayList<>();
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setCoverUri(Uri coverUri) {
        this.coverUri = coverUri;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * The item's back-reference is set before it is added, so getBucket on any item added here
     * returns this bucket; adding the same item twice lists it twice.
     */
    public void addMedia(PAMedia media){
        media.setBucket(this);
        medias.add(media);
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public List<PAMedia> getMedias() {
        return medias;
    }

    public int getMediaCount() {
        return medias.size();
    }
}
