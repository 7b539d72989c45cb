/*
 * Base screen for choosing photos from album buckets in single or multi mode, leaving the result
 * to subclasses through onSinglePhotoPicked and onMultiPhotosPicked. onCreate builds the views,
 * then a background thread loads the buckets, and the first bucket fills a four-column grid on the
 * UI thread. In multi mode each tapped photo is marked in the grid adapter, appended to
 * selectedMedia, shown in a horizontal strip and counted against a cap of 12. Removing a photo or
 * clearing the selection undoes both the mark and the entry. The bucket list slides down over the
 * grid from the album button and slides back up on back, on the album button or on a bucket
 * choice.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.kit.common.ads.BannerAdManager;
import app.core.shared.lib.common.util.DensityUtils;
import app.core.shared.lib.common.util.FlyToAnimator;
import lib.photo.editor.kit.selector.ui.adapter.BucketAdapter;
import lib.photo.editor.kit.selector.ui.adapter.PhotoAdapter;
import lib.photo.editor.kit.selector.ui.adapter.SelectedPhotoAdapter;
import lib.photo.editor.kit.selector.loader.BucketLoader;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;

/**
 * Multi photos picker
 */
public abstract class PAAbsMultiImagePickerActivity extends BaseActivity implements View.OnClickListener
        , PhotoAdapter.PhotoClickListener, BucketAdapter.BucketClickListener, SelectedPhotoAdapter.SelectedPhotoListener{
    RecyclerView bucketList;
    PhotoAdapter photoAdapter;
    private TextView titleView;
    private TextView countView;
    private TextView tipView;
    protected ViewGroup bannerContainer;

    private RecyclerView photoList;
    private BucketAdapter bucketAdapter;
    private RecyclerView selectedPhotoList;
    private SelectedPhotoAdapter selectedAdapter;
    /**
     * Created on the first multi-mode tap and handed to selectedAdapter, which is then told of
     * inserts and removals by position in this list. Null means no photo has been picked yet.
     */
    private List<PAMedia> selectedMedia;
    private boolean multiMode;
    private View bottomContainer;

    /**
     * Slides the list up by its own height over 300 ms. Nothing here changes its visibility, so
     * checks against VISIBLE still see the list as shown while it moves.
     */
    private void hideBucketList(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketList, "translationY", 0f, -bucketList.getHeight());
        animator.setDuration(300);
        animator.addListener(new MultiPickerBucketHideListener(this));
        animator.start();
    }

    /**
     * The list is made VISIBLE before the slide from -height to 0 starts; if getHeight returns 0,
     * the start and end match and there is no visible slide.
     */
    private void showBucketList(){
        bucketList.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketList, "translationY", -bucketList.getHeight(), 0f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The strip is told of the removed range while the list still has its old size, so 3 selected
     * gives notifyItemRangeRemoved(0, 3). Each item with an index above 0 is reset to 0. Grid
     * cells are refreshed only for items from the bucket the current adapter shows. Then the list
     * is emptied and the counter and tip are updated. With nothing selected, the method does
     * nothing.
     */
    private void clearSelection(){
        if(selectedMedia != null && selectedMedia.size() > 0){
            if(selectedAdapter != null){
                selectedAdapter.notifyItemRangeRemoved(0, selectedMedia.size());
            }
            for (PAMedia media : selectedMedia) {
                if(media.getSelectedIndex() > 0){
                    media.setSelectedIndex(0);
                    if(photoAdapter != null && media.getBucket() == photoAdapter.getBucket()){
                        photoAdapter.refreshMedia(media);
                    }
                }
            }
            selectedMedia.clear();
            updateCount();
        }
    }

    private void initViews(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = findViewById(R.id.txt_title);

        bottomContainer = findViewById(R.id.bottom_container);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);

        countView = findViewById(R.id.txt_count);
        tipView = findViewById(R.id.txt_select_photo_tip);
        bannerContainer = findViewById(R.id.banner_container);

        photoList = findViewById(R.id.photo_list);
        // Turning off change animations stops a grid cell from cross-fading when it is rebound
        // after a selection change.
        if(photoList.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)photoList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Four columns; the span lookup decides how many columns each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new MultiPickerSpanSizeLookup(this));

        bucketList = findViewById(R.id.bucket_list);
        bucketList.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new BucketAdapter(this);
        bucketAdapter.setOnBucketClickListener(this);
        bucketList.setAdapter(bucketAdapter);

        selectedPhotoList = findViewById(R.id.selected_photo_list);
        LinearLayoutManager selectedLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedPhotoList.setLayoutManager(selectedLayout);
        selectedAdapter = new SelectedPhotoAdapter(this);
        selectedAdapter.setOnSelectedPhotoListener(this);
        selectedPhotoList.setAdapter(selectedAdapter);

        // Runs before any selection, so the tip is shown and the count reads 0 / 12.
        updateCount();
    }

    /**
     * The query runs off the UI thread, and views and adapters are touched only inside
     * runOnUiThread. If the query returns null or no buckets, the grid gets no adapter,
     * photoAdapter stays null, and neither the title nor the banner is set.
     */
    private void loadBuckets(){
        new Thread(() -> {
            List<MediaBucket> buckets = BucketLoader.queryBuckets(getApplicationContext());
            if(buckets != null && buckets.size() > 0){
                runOnUiThread(() -> {
                    bucketAdapter.setBuckets(buckets);
                    MediaBucket firstBucket = buckets.get(0);
                    titleView.setText(firstBucket.getBucketName());
                    photoAdapter = new PhotoAdapter(PAAbsMultiImagePickerActivity.this, firstBucket);
                    // Uses multiMode as it is when loading ends, so a setMultiMode call made
                    // earlier still applies.
                    photoAdapter.setMultiMode(multiMode);
                    photoAdapter.setOnPhotoClickListener(PAAbsMultiImagePickerActivity.this);
                    photoList.setAdapter(photoAdapter);
                    BannerAdManager.getInstance().showBanner(bannerContainer);
                });
            }
        }).start();
    }

    /**
     * Shows the tip only when nothing is selected and writes the count against the fixed cap of
     * 12, so 5 selected gives "5 / 12". onPhotoClicked enforces the same 12.
     */
    private void updateCount(){
        int selectedCount = 0;
        if(selectedMedia != null){
            selectedCount = selectedMedia.size();
        }
        if(selectedCount == 0){
            tipView.setVisibility(View.VISIBLE);
        }else{
            tipView.setVisibility(View.GONE);
        }
        countView.setText(String.format(Locale.getDefault(), "%d / %d", selectedCount, 12));
    }

    protected abstract void onSinglePhotoPicked(PAMedia media);
    protected abstract void onMultiPhotosPicked(List<PAMedia> mediaList);

    @Override
    public void onPhotoClicked(PAMedia media, int position) {
        // In multi mode a tap is refused with a toast once 12 photos are chosen. Otherwise the
        // photo goes to the end of the list, so with 2 already chosen it lands at index 2 and the
        // strip is told of an insert there. In single mode the photo goes straight to the
        // subclass.
        if(multiMode){
            if(selectedMedia == null){
                selectedMedia = new ArrayList<>();
                selectedAdapter.setMedias(selectedMedia);
            }
            if(selectedMedia.size() >= 12){
                Toast.makeText(this, R.string.album_max_select_photo_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            photoAdapter.selectItem(position);
            // add selected item
            selectedMedia.add(media);
            selectedAdapter.notifyItemInserted(selectedMedia.size() - 1);
            FlyToAnimator.animateTo(selectedPhotoList, selectedMedia.size() - 1, 250, 120);
            updateCount();
        }else{
            onSinglePhotoPicked(media);
        }
    }

    @Override
    public void onBucketSelected(MediaBucket bucket, int position) {
        // A null bucket is ignored. Otherwise a new adapter for that bucket replaces the grid's
        // adapter, carrying the current mode, and the list slides away. Photos already selected
        // from other buckets stay in selectedMedia.
        if(bucket == null){
            return;
        }
        titleView.setText(bucket.getBucketName());
        photoAdapter = new PhotoAdapter(this, bucket);
        photoAdapter.setMultiMode(multiMode);
        photoAdapter.setOnPhotoClickListener(this);
        photoList.setAdapter(photoAdapter);
        hideBucketList();
    }

    public void setMultiMode(boolean multiMode) {
        // The bottom padding keeps the last grid row clear of the bottom bar. In multi mode it is
        // the 6.5 dp margin plus the bar's height, which is 0 if the bar is not laid out yet; in
        // single mode it is a fixed 80 dp. Leaving multi mode clears the whole selection before
        // the bar is hidden. photoList and bottomContainer must already be set, so this must only
        // be called after initViews has run in onCreate.
        this.multiMode = multiMode;
        if(photoAdapter != null){
            photoAdapter.setMultiMode(multiMode);
        }
        int photoListMargin = DensityUtils.dpToPx(this, 6.5F);
        if(multiMode){
            photoList.setPadding(photoListMargin, 0, photoListMargin, photoListMargin + bottomContainer.getHeight());
            bottomContainer.setVisibility(View.VISIBLE);
        }else{
            photoList.setPadding(photoListMargin, 0, photoListMargin, DensityUtils.dpToPx(this,  80));
            clearSelection();
            bottomContainer.setVisibility(View.INVISIBLE);
        }
    }

    // Selected photo removed from SelectedPhotoList
    @Override
    public void onSelectedPhotoRemoved(PAMedia media, int position) {
        // Removes the photo by object, not by position, then tells the strip which position went,
        // and the grid adapter unmarks the photo. Removing position 1 of 3 leaves 2.
        selectedMedia.remove(media);
        selectedAdapter.notifyItemRemoved(position);
        photoAdapter.unselectMedia(media);
        updateCount();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bucket list; the screen is left only when the list is not
        // VISIBLE.
        if(bucketList.getVisibility() == View.VISIBLE){
            hideBucketList();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // With no selection, btn_start shows a toast instead of calling onMultiPhotosPicked. With
        // a selection, the selectedMedia list object itself is passed.
        int id = v.getId();
        if(id == R.id.btn_back){
            onBackPressed();
        }else if(id == R.id.btn_album){
            if(bucketList.getVisibility() == View.VISIBLE){
                hideBucketList();
            }else{
                showBucketList();
            }
        }else if(id == R.id.btn_start){
            if(selectedMedia == null || selectedMedia.size() <= 0){
                Toast.makeText(this, R.string.album_no_select_photo_tip, Toast.LENGTH_SHORT).show();
                return;
            }
            // select done, return selected photos
            onMultiPhotosPicked(selectedMedia);
        }else if(id == R.id.btn_clear){
            clearSelection();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before loadBuckets, since the loader's UI-thread callback writes to
        // bucketAdapter, titleView and photoList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_multi_photo_selector);
        initViews();
        loadBuckets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showBanner is called on every resume as well as once buckets have loaded.
        BannerAdManager.getInstance().showBanner(bannerContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Glide's memory cache is cleared each time the screen stops.
        Glide.get(this).clearMemory();
    }
}
