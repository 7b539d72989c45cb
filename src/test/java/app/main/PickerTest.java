/*
 * Robolectric tests for the photo picker over a stub media provider holding two folders, one named
 * Camera with 8 photos and the other with 6. open() starts the picker with a target activity and a
 * single or multi flag, then polls until the grid adapter appears, since buckets load
 * asynchronously. Taps always idle afterwards so posted updates to the grid, the selection strip
 * and the counter are applied before assertions. Multi mode allows at most 12 picks.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.photo.editor.kit.selector.loader.BucketLoader;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;
import galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity.PhotoPickerActivity;
import lib.photo.editor.kit.selector.ui.adapter.PhotoAdapter;
import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private static final String TARGET = MainActivity.class.getName();
    private PhotoPickerActivity picker;
    private RecyclerView photos;
    private RecyclerView strip;

    @Before
    public void setUp() {
        // The stub is registered under the "media" authority before every test, so both
        // BucketLoader and the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void open(boolean multi) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.KEY_TARGET_ACTIVITY, TARGET)
                .putExtra(PhotoPickerActivity.KEY_MULTI_MODE, multi);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        photos = picker.findViewById(R.id.photo_list);
        strip = picker.findViewById(R.id.selected_photo_list);
        // Polls up to 1000 times at 10 ms, about 10 s, until the grid has an adapter; it doesn't
        // fail on timeout, so a load that never ends shows up later as a null adapter.
        for (int i = 0; i < 1000 && photos.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle lets the grid lay out and bind its first items.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only
        // on-screen positions can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private void tapPhotos(int... positions) {
        for (int position : positions) {
            tap(item(photos, position));
        }
    }

    private String text(int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    private List<PAMedia> shown() {
        // The medias of the bucket the grid currently shows, so grid positions map to these list
        // indices.
        return ((PhotoAdapter) photos.getAdapter()).getBucket().getMedias();
    }

    @Test
    public void bucketLoaderMakesOneBucketPerFolder() {
        List<MediaBucket> buckets = BucketLoader.queryBuckets(RuntimeEnvironment.getApplication());
        assertEquals(2, buckets.size());
        for (MediaBucket bucket : buckets) {
            // Camera holds 8 photos and the other folder 6; each bucket's cover is its first media
            // and every media links back to its bucket.
            int expected = bucket.getBucketName().equals("Camera") ? 8 : 6;
            assertEquals(expected, bucket.getMediaCount());
            assertEquals(bucket.getMedias().get(0).getUri(), bucket.getCoverUri());
            for (PAMedia media : bucket.getMedias()) {
                assertEquals(bucket, media.getBucket());
            }
        }
    }

    @Test
    public void albumListSlidesInAndAPickSwitchesGridAndTitle() throws InterruptedException {
        open(true);
        RecyclerView albums = picker.findViewById(R.id.bucket_list);
        assertEquals(shown().get(0).getBucket().getBucketName(), text(R.id.txt_title));
        tap(picker.findViewById(R.id.btn_album));
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(2, albums.getAdapter().getItemCount());
        String second = ((TextView) item(albums, 1).findViewById(R.id.txt_bucket_name)).getText().toString();
        tap(item(albums, 1));
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(second, text(R.id.txt_title));
        assertEquals(second, shown().get(0).getBucket().getBucketName());
    }

    @Test
    public void gridShowsFourPhotosARow() throws InterruptedException {
        open(true);
        // Item 3 shares row one with item 0, and item 4 starts directly below item 0 at the same
        // left, so a row holds four photos.
        assertEquals(item(photos, 0).getTop(), item(photos, 3).getTop());
        assertEquals(item(photos, 0).getBottom(), item(photos, 4).getTop());
        assertEquals(item(photos, 0).getLeft(), item(photos, 4).getLeft());
    }

    @Test
    public void threeTapsFillTheStripAndCount() throws InterruptedException {
        open(true);
        tapPhotos(0, 1, 2);
        assertEquals(3, strip.getAdapter().getItemCount());
        // The counter reads picks over the limit of 12, and the hint hides once anything is
        // picked.
        assertEquals("3 / 12", text(R.id.txt_count));
        assertEquals(View.GONE, picker.findViewById(R.id.txt_select_photo_tip).getVisibility());
        // The label is the number of times that photo is picked: photo 2 has been picked once.
        assertEquals("1", ((TextView) item(photos, 2).findViewById(R.id.txt_selected_index)).getText().toString());
    }

    @Test
    public void thirteenthPickOnlyShowsLimitTip() throws InterruptedException {
        open(true);
        // Tapping an already picked photo adds it again, so these 12 taps fill the limit with
        // photos 0 to 3 twice each.
        tapPhotos(0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The 13th pick is refused with the limit toast; count and strip stay at 12 and photo 4
        // keeps its single pick.
        tapPhotos(4);
        assertEquals(picker.getString(R.string.album_max_select_photo_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("12 / 12", text(R.id.txt_count));
        assertEquals(12, strip.getAdapter().getItemCount());
        assertEquals(1, shown().get(4).getSelectedIndex());
    }

    @Test
    public void removingFromStripUpdatesGridAndCount() throws InterruptedException {
        open(true);
        tapPhotos(0, 1);
        // Strip position 0 holds the first pick, photo 0; removing its only copy hides photo 0's
        // label in the grid.
        tap(item(strip, 0).findViewById(R.id.btn_remove));
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("1 / 12", text(R.id.txt_count));
        assertEquals(View.GONE, item(photos, 0).findViewById(R.id.txt_selected_index).getVisibility());
    }

    @Test
    public void clearEmptiesTheSelection() throws InterruptedException {
        open(true);
        tapPhotos(0, 1);
        tap(picker.findViewById(R.id.btn_clear));
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("0 / 12", text(R.id.txt_count));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txt_select_photo_tip).getVisibility());
        // Clearing resets each photo's pick count to 0 and shows the hint again.
        assertEquals(0, shown().get(1).getSelectedIndex());
    }

    @Test
    public void startWithNothingShowsTip() throws InterruptedException {
        open(true);
        tap(picker.findViewById(R.id.btn_start));
        assertEquals(picker.getString(R.string.album_no_select_photo_tip), ShadowToast.getTextOfLatestToast());
        // With nothing picked, start shows a toast and starts no activity.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void startSendsPickedPhotosInOrder() throws InterruptedException {
        open(true);
        tapPhotos(2, 0);
        tap(picker.findViewById(R.id.btn_start));
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(TARGET, started.getComponent().getClassName());
        // Round-tripping the extras through a Parcel makes the PAMedia list parcel and unparcel as
        // a real target would get it; the class loader must be set before reading it back.
        Parcel parcel = Parcel.obtain();
        started.getExtras().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        received.setClassLoader(PAMedia.class.getClassLoader());
        List<Uri> uris = new ArrayList<>();
        for (PAMedia media : received.<PAMedia>getParcelableArrayList("key_selected_media_items")) {
            uris.add(media.getUri());
        }
        // Uris come back in tap order, photo 2 then photo 0, not grid order.
        assertEquals(List.of(shown().get(2).getUri(), shown().get(0).getUri()), uris);
    }

    @Test
    public void singleModeTapStartsTargetWithPhotoUri() throws InterruptedException {
        open(false);
        // Single mode hides the bottom selection area, and one tap starts the target at once with
        // that photo's Uri as intent data.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.bottom_container).getVisibility());
        tapPhotos(1);
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(TARGET, started.getComponent().getClassName());
        assertEquals(shown().get(1).getUri(), started.getData());
    }
}
