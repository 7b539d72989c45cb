/*
 * Runs the background-change editor. onCreate binds the views and effect list, loads the intent's
 * photo on a background thread, and runs ML Kit selfie segmentation on it. If a body is found, the
 * mask blinks over the photo before the cut-out is shown. If no body is found, or segmentation
 * fails, a blank mask is used, the cut-out bar opens without animation, and a no-body dialog
 * appears. The listener classes in this package read and write effectView, maskBitmap,
 * hasPersonMask and effectAdapter, so these package-private fields are state shared with them.
 */
package galmelio.effect.backgroundchanger.photoeditor.libeffect.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.shared.lib.common.util.BitmapLoader;
import app.core.shared.lib.common.util.DeviceUtils;
import app.core.shared.lib.common.util.FlyToAnimator;
import app.core.shared.lib.common.util.ImageSaver;
import app.core.shared.lib.common.util.ThreadHelper;
import app.core.shared.lib.effect.data.EffectRes;
import app.core.shared.lib.effect.data.EffectResLoader;
import app.core.shared.lib.effect.ui.adapter.EffectAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libeffect.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseEditActivity;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.CutOutBarView;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.PACutOutTouchView;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.cutout.SegmentationResult;
import galmelio.effect.backgroundchanger.photoeditor.libeffect.effect.PAEffectView;

public class PAAbsEffectActivity extends BaseEditActivity implements View.OnClickListener {

    PAEffectView effectView;
    private Bitmap sourceBitmap;
    private Uri sourceUri;

    /**
     * Mask for the current cut-out. Segmentation sets it, CutOutBarListener replaces it after a
     * successful cut-out, and addCutOutView passes it to each new bar.
     */
    Bitmap maskBitmap;
    /**
     * True once a person mask exists. It decides whether back or cancel on the cut-out bar only
     * hides the bar or finishes the activity.
     */
    boolean hasPersonMask;

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager.
     */
    private BroadcastReceiver effectBgReceiver = new EffectBgReceiver(this);

    private ViewGroup rootView;
    private View cutOutAnimContainer;
    private ImageView cutOutAnimImageView;
    private ImageView cutOutAnimMaskView;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Static, so the chosen index is shared by every instance of this activity and outlives each
     * one. initViews falls back to no effect when the index is outside the loaded list.
     */
    public static int selectedEffectIndex = 0;
    EffectAdapter effectAdapter;

    /**
     * Handles the toolbar buttons registered in initViews; the cut-out button opens a new cut-out
     * bar with its show animation.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            saveImage();
        } else if (id == R.id.btn_cutout) {
            addCutOutView(true);
        }
    }

    /**
     * Detaches the animation container if it is still attached. A second call does nothing,
     * because the parent is then null.
     */
    final void removeAnimContainer() {
        if (cutOutAnimContainer != null) {
            ViewParent parent = cutOutAnimContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(cutOutAnimContainer);
            }
        }
    }

    /**
     * The result is rendered and saved as PNG to DCIM off the UI thread. SaveResultListener reports the
     * outcome back.
     */
    private void saveImage() {
        showSaveProgress();
        ThreadHelper.runInBackground(() -> {
            Bitmap bitmap = effectView.getResultBitmap();
            ImageSaver.saveBitmap(getApplicationContext(), bitmap, ImageSaver.Directory.DCIM,
                    Bitmap.CompressFormat.PNG, new SaveResultListener(this));
        });
    }

    /**
     * Decodes the intent's photo off the UI thread and, on success, starts segmentation from that
     * same worker thread.
     */
    private void loadSourceImage() {
        showLoading();
        ThreadHelper.runInBackground(() -> {
            if (getIntent() == null) return;
            sourceUri = getIntent().getData();
            int size = 1080;
            if (DeviceUtils.isLowEndDevice(getApplicationContext())) {
                size = 720;
            }
            sourceBitmap = BitmapLoader.loadBitmap(getApplicationContext(), sourceUri, size);
            // A missing or unreadable photo shows a reselect tip and closes the activity; the
            // toast and finish are posted to the UI thread.
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(), R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
                    finish();
                });
                return;
            }
            runSegmentation();
        });
    }

    /**
     * Shows a modal dialog that can be closed only with its OK button, because back presses and
     * outside touches are disabled.
     */
    private void showNoBodyDialog() {
        if (isFinishing()) return;

        Dialog dialog = new Dialog(this, R.style.DarkDialogTheme);
        dialog.setContentView(R.layout.abc_dialog_cutout_no_body);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View button = dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new DismissClickListener(this,dialog));
        dialog.show();
    }

    /**
     * Stacks a new CutOutBarView on top of rootView, seeded with the source photo and the current
     * mask. With anim, the bar plays its show transition; without it, the editing state is reset
     * to normal instead.
     */
    private void addCutOutView(boolean anim) {
        CutOutBarView cutOutBarView = new CutOutBarView(this);
        cutOutBarView.setOnCutOutBarListener(new CutOutBarListener(this,cutOutBarView));
        cutOutBarView.setBitmap(sourceBitmap);
        cutOutBarView.setMaskBitmap(maskBitmap);
        this.rootView.addView(cutOutBarView);
        if (anim) {
            cutOutBarView.show(this);
        } else {
            setEditingState(BaseActivity.stateNormal);
        }
    }

    /**
     * Runs single-image selfie segmentation on sourceBitmap with rotation 0; both result paths
     * switch to the UI thread before touching views.
     */
    private void runSegmentation() {
        SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE).build();
        Segmentation.getClient(options)
                .process(InputImage.fromBitmap(sourceBitmap, 0))
                .addOnSuccessListener(segmentationMask -> {
                    SegmentationResult result = new SegmentationResult(segmentationMask);
                    result.process();
                    runOnUiThread(() -> {
                        if (!result.hasBody()) {
                            // With no body, the mask is a new blank ARGB_8888 bitmap the size of
                            // the photo, e.g. 1080x720 for a 1080x720 source. The bar then opens
                            // without animation, and the plain photo is shown together with the
                            // no-body dialog.
                            hasPersonMask = false;
                            hideLoading();
                            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            addCutOutView(false);
                            removeAnimContainer();
                            effectView.setBitmap(sourceBitmap);
                            effectView.setVisibility(View.VISIBLE);
                            showNoBodyDialog();
                        } else {
                            hasPersonMask = true;
                            maskBitmap = result.getMaskBitmap();
                            // The cut-out bitmap is built from photo and mask on a worker thread;
                            // only the animation setup returns to the UI thread.
                            ThreadHelper.runInBackground(() -> {
                                Bitmap bitmap = PACutOutTouchView.createCutOutBitmap(sourceBitmap, maskBitmap);
                                runOnUiThread(() -> {
                                    // Blink the detected mask over the photo before showing the cut-out result
                                    cutOutAnimImageView.setImageBitmap(sourceBitmap);
                                    cutOutAnimMaskView.setImageBitmap(maskBitmap);
                                    // Alpha rises from 0 to 0.5 over 360 ms and repeats twice in
                                    // reverse. That gives three passes of about 1080 ms in total,
                                    // up, down and up again, before EffectAnimationListener swaps
                                    // in the cut-out.
                                    AlphaAnimation animation = new AlphaAnimation(0F, 0.5F);
                                    animation.setRepeatCount(2);
                                    animation.setRepeatMode(Animation.REVERSE);
                                    animation.setDuration(360);
                                    animation.setAnimationListener(new EffectAnimationListener(this,bitmap));
                                    cutOutAnimMaskView.startAnimation(animation);
                                });
                            });
                        }
                    });
                })
                .addOnFailureListener(e -> {
                    // A segmentation failure takes the same steps as finding no body.
                    runOnUiThread(() -> {
                        hasPersonMask = false;
                        hideLoading();
                        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        addCutOutView(false);
                        removeAnimContainer();
                        effectView.setBitmap(sourceBitmap);
                        effectView.setVisibility(View.VISIBLE);
                        showNoBodyDialog();
                    });
                });
    }

    /**
     * Binds the views, loads the effect list and applies the stored effect, then wires list clicks
     * and the toolbar buttons.
     */
    private void initViews() {
        rootView = findViewById(R.id.root_view);
        effectView = findViewById(R.id.effect_view);

        cutOutAnimContainer = findViewById(R.id.cut_out_anim_container);
        cutOutAnimImageView = findViewById(R.id.cutout_anim_imageview);
        cutOutAnimMaskView = findViewById(R.id.cutout_anim_maskview);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        RecyclerView recyclerView = findViewById(R.id.effect_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        EffectResLoader effectResLoader = new EffectResLoader();
        effectResLoader.load(this);
        List<EffectRes> list = effectResLoader.getEffectList();
        // An out-of-range index, e.g. 5 with a three-item list, shows no effect instead of
        // throwing.
        if (selectedEffectIndex < 0 || selectedEffectIndex >= list.size()) {
            effectView.setEffectRes(null);
        } else {
            effectView.setEffectRes(list.get(selectedEffectIndex));
        }
        effectAdapter = new EffectAdapter(this, list);
        effectAdapter.setOnItemClickListener((pos, effectRes) -> {
            // Position 0 opens the background photo picker instead of selecting an effect.
            if (pos == 0) {
                openPhotoPicker();
            } else {
                FlyToAnimator.animateTo(recyclerView, pos);
                effectAdapter.setSelectedPosition(pos,false);
                effectView.setEffectRes(effectRes);
            }
            // Any click on an effect with a name, position 0 included, logs an analytics event
            // named with the ckin_ prefix followed by the effect name.
            if (effectRes.getName() != null) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ckin_" + effectRes.getName(), null);
            }
        });
        recyclerView.setAdapter(effectAdapter);
        // Adapter positions here run two ahead of the stored index, so index 0 scrolls to and
        // highlights position 2.
        recyclerView.scrollToPosition(selectedEffectIndex + 2);
        effectAdapter.setSelectedPosition(selectedEffectIndex + 2, false);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_cutout).setOnClickListener(this);
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(this, PAEffectBgPhotoPickerActivity.class);
        startActivity(intent);
    }

    /**
     * Back first deals with a visible CutOutBarView on top of rootView, hiding it when a person
     * mask exists and finishing the activity otherwise; in every other case it falls through to
     * exitEdit.
     */
    @Override
    public void onBackPressed() {
        int count = this.rootView.getChildCount();
        if (count > 0) {
            View topChild = this.rootView.getChildAt(count - 1);
            if (topChild.getVisibility() == View.VISIBLE) {
                if (topChild instanceof CutOutBarView) {
                    if(hasPersonMask){
                        ((CutOutBarView) topChild).hide(this);
                    }else{
                        finish();
                    }
                    return;
                }
            }
        }
        exitEdit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_effect);
        // Views must be bound before loadSourceImage, because it calls showLoading at once and its
        // callbacks use effectView and the animation views.
        initViews();
        loadSourceImage();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(effectBgReceiver, new IntentFilter("android.pick.effect.bg"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it no longer holds this activity
        // after destruction.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(effectBgReceiver);
    }

    /**
     * Used by the load, segmentation and animation paths; like all view changes, these calls must
     * run on the UI thread.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
