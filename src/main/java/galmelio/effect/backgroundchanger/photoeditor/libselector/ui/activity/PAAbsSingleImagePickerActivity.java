/*
 * Base screen for picking one photo. Buckets load on a background thread, and the first bucket's
 * media fill a four-column grid. A tap on any photo goes straight to the subclass's
 * onSinglePhotoPicked. The album button toggles a bucket list that slides down over the grid.
 * Choosing a bucket swaps in a new adapter for its media and slides the list back up. No selection
 * state is kept here.
 */
package galmelio.effect.backgroundchanger.photoeditor.libselector.ui.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.photo.editor.kit.common.ads.BannerAdManager;
import lib.photo.editor.kit.selector.ui.adapter.BucketAdapter;
import lib.photo.editor.kit.selector.ui.adapter.SinglePhotoAdapter;
import lib.photo.editor.kit.selector.loader.BucketLoader;

import com.bumptech.glide.Glide;

import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.MediaBucket;
import galmelio.effect.backgroundchanger.photoeditor.libselector.media.PAMedia;

public abstract class PAAbsSingleImagePickerActivity extends BaseActivity implements View.OnClickListener
        , SinglePhotoAdapter.SinglePhotoListener, BucketAdapter.BucketClickListener {
    private TextView titleView;
    private ViewGroup bannerContainer;
    private RecyclerView photoList;
    RecyclerView bucketList;
    private BucketAdapter bucketAdapter;
    SinglePhotoAdapter photoAdapter;

    /**
     * Slides the list up by its own height over 300 ms; its visibility stays unchanged while it
     * moves, so VISIBLE checks still treat it as open.
     */
    private void hideBucketList(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketList, "translationY", 0f, -bucketList.getHeight());
        animator.setDuration(300);
        animator.addListener(new SinglePickerBucketHideListener(this));
        animator.start();
    }

    private void showBucketList(){
        // Made VISIBLE before the slide from -height to 0 starts; with a height of 0 there is no
        // visible movement.
        bucketList.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketList, "translationY", -bucketList.getHeight(), 0f);
        animator.setDuration(300);
        animator.start();
    }

    private void initViews(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = findViewById(R.id.txt_title);

        findViewById(R.id.btn_album).setOnClickListener(this);

        bannerContainer = findViewById(R.id.banner_container);

        photoList = findViewById(R.id.photo_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new SinglePickerSpanSizeLookup(this));

        bucketList = findViewById(R.id.bucket_list);
        bucketList.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new BucketAdapter(this);
        bucketAdapter.setOnBucketClickListener(this);
        bucketList.setAdapter(bucketAdapter);
    }

    /**
     * The query runs off the UI thread, and the adapter and views are set only inside
     * runOnUiThread. If the query returns null or no buckets, photoAdapter stays null, the title
     * stays unset and showBanner is not called from here.
     */
    private void loadBuckets(){
        new Thread(() -> {
            List<MediaBucket> buckets = BucketLoader.queryBuckets(getApplicationContext());
            if(buckets != null && buckets.size() > 0){
                runOnUiThread(() -> {
                    bucketAdapter.setBuckets(buckets);
                    MediaBucket firstBucket = buckets.get(0);
                    titleView.setText(firstBucket.getBucketName());
                    // The adapter is given the bucket's media list rather than the bucket itself.
                    photoAdapter = new SinglePhotoAdapter(PAAbsSingleImagePickerActivity.this, firstBucket.getMedias());
                    photoAdapter.setOnPhotoClickListener(PAAbsSingleImagePickerActivity.this);
                    photoList.setAdapter(photoAdapter);
                    BannerAdManager.getInstance().showBanner(bannerContainer);
                });
            }
        }).start();
    }

    protected abstract void onSinglePhotoPicked(PAMedia media);

    @Override
    public void onPhotoClicked(PAMedia media, int position) {
        onSinglePhotoPicked(media);
    }

    @Override
    public void onBucketSelected(MediaBucket bucket, int position) {
        // Each choice builds a new adapter over that bucket's media and drops the old one before
        // the list slides away.
        titleView.setText(bucket.getBucketName());
        photoAdapter = new SinglePhotoAdapter(this, bucket.getMedias());
        photoAdapter.setOnPhotoClickListener(this);
        photoList.setAdapter(photoAdapter);
        hideBucketList();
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
        int id = v.getId();
        if(id == R.id.btn_back){
            onBackPressed();
        }else if(id == R.id.btn_album){
            if(bucketList.getVisibility() == View.VISIBLE){
                hideBucketList();
            }else{
                showBucketList();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews must run before loadBuckets, since the loader's callback writes to
        // bucketAdapter, titleView and photoList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_single_photo_selector);
        initViews();
        loadBuckets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showBanner is called on every resume as well as after buckets load.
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
