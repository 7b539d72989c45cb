/*
 * Drives the multi-photo freestyle editor: it loads the chosen photos off the UI thread, puts them
 * on the canvas, and lets a bottom toolbar open one tool panel at a time in a shared container.
 * Panels are built lazily on first use and kept. showFuncView slides the toolbar and top bar away
 * and lifts the canvas, and closeFuncView reverses that. Selecting a photo opens a per-photo
 * toolbar, except while the filter or glitch panel is open, where selection only refreshes that
 * panel's preview. Back closes a crop panel first, then the per-photo toolbar, then any open
 * panel, before exiting.
 */
package galmelio.effect.backgroundchanger.photoeditor.libfreestyle.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.editor.panel.BackgroundBarView;
import app.editor.panel.BlurBarView;
import app.editor.panel.BottomBarView;
import app.editor.panel.BorderBarView;
import app.editor.panel.FilterBarView;
import app.editor.panel.FrameBarView;
import app.editor.panel.FuncView;
import app.editor.panel.GlitchView;
import app.editor.panel.GraffitiBarView;
import app.editor.panel.ScaleBarView;
import app.editor.panel.SinglePhotoEditView;
import app.editor.panel.StickerBarView;
import app.core.shared.lib.common.util.DensityUtils;
import app.core.shared.lib.common.util.ImageSaver;
import app.core.shared.lib.common.util.ThreadHelper;
import app.core.shared.lib.common.util.ImmersiveHelper;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photoart.effect.photoedit.libfreestyle.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseEditActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.PAFreestyleView;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.FreestyleDrawer;
import galmelio.effect.backgroundchanger.photoeditor.libfreestyle.core.data.MediaLoader;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PATextView;

public abstract class PAAbsFreestyleActivity extends BaseEditActivity implements View.OnClickListener, BottomBarView.OnItemClickListener, PAFreestyleView.OnFreestyleSelectListener {
    private PAFreestyleBottomBarView bottomBar;
    private ScaleBarView ratioView;
    private BorderBarView borderView;
    private GraffitiBarView graffitiView;
    private FrameBarView frameView;
    private BackgroundBarView bgView;
    private BlurBarView blurView;
    private FilterBarView filterView;
    private GlitchView glitchView;
    /**
     * The panel last opened by showFuncView, or null when none is open; back handling and the
     * selection callbacks branch on it.
     */
    private FuncView currentFuncView;
    private StickerBarView stickerView;
    private AVLoadingIndicatorView loadingIndicator;
    private View loadingView;
    /**
     * Package-visible so the listener classes in this package can reach the canvas.
     */
    PAFreestyleView freestyleView;
    /**
     * Assigned on the loading thread in loadSelectedMedia; showBlurView reads its bitmaps, so the
     * blur panel cannot be built before then.
     */
    MediaLoader mediaLoader;
    private ViewGroup bottomFuncContainer;
    private ViewGroup singlePhotoContainer;
    SinglePhotoEditView singlePhotoEditView;
    ViewGroup rootView;
    private PATextView textView;
    View topBarView;
    /**
     * True if VIP was active at creation or onResume has since seen it active, so panels are
     * refreshed only once after it turns on.
     */
    private boolean vipAtStart;

    /**
     * Built once and kept in the shared container, so later calls only show it again; a picked
     * ratio resource passes its ratio to the canvas.
     */
    private void showRatioView() {
        if (ratioView == null) {
            ratioView = new ScaleBarView(this);
            ratioView.setOnScaleListener(ratioRes -> freestyleView.setRatio(ratioRes.getRatio()));
            bottomFuncContainer.addView(ratioView);
        }
        showFuncView(ratioView);
    }

    /**
     * The text tool opens no panel: any open panel is closed first, then a new text is added to
     * the text layer.
     */
    private void addText() {
        if (textView != null) {
            if (currentFuncView != null) {
                closeFuncView();
            }
            textView.addNewText();
        }
    }


    /**
     * Reverses showFuncView: it restores the toolbar's alpha and slide, fades the top bar back in
     * and returns the canvas to its resting offset. It then clears the selection, re-allows
     * cancelling an already selected photo, redraws and returns to normal editing state.
     */
    private void closeFuncView() {
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        bottomBar.setAlpha(1F);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBarView.setVisibility(View.VISIBLE);
        // Clearing the listener matters because showFuncView set one on this animator, and it
        // would otherwise also run when this fade-in ends.
        topBarView.animate().alpha(1).setDuration(300).setListener(null).start();
        freestyleView.animate().translationY(0).setDuration(300).start();

        freestyleView.cancelSelection();
        freestyleView.setCanCancelAlreadySelectedFreestyle(true);
        freestyleView.redraw();
        currentFuncView = null;
        clearFuncState();

        setEditingState(BaseActivity.stateNormal);
    }

    /**
     * Dereferences all five panels, which fadeOutFuncViews has created earlier in loading.
     */
    private void hideFuncViews() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        bgView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    private void clearFuncState() {

    }

    /**
     * Does nothing unless the per-photo toolbar is showing. In that case it hides the toolbar over
     * 200 ms, brings the bottom bar back and drops the photo selection.
     */
    final void hideSinglePhotoEdit() {
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            singlePhotoEditView.hide(200L);
            bottomBar.setAlpha(1F);
            bottomBar.animate().translationY(0).setDuration(200).start();

            freestyleView.cancelSelection();
        }
    }

    private void initTextView() {
        ImmersiveHelper.apply(this);
        textView = findViewById(R.id.instaTextView3);

        textView.setStickerView(freestyleView.getStickerView());
    }

    /**
     * Looks up the layout's views and registers this activity as the click, bottom bar and photo
     * selection listener; loadSelectedMedia depends on the canvas and loading views found here.
     */
    private void initViews() {
        rootView = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);

        singlePhotoContainer = findViewById(R.id.single_photo_edit_view_container);
        topBarView = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        freestyleView = findViewById(R.id.freestyle_view);
        freestyleView.setOnFreestyleSelectListener(this);

        freestyleView.setOnAsyncTaskListener(new FreestyleLoadingListener(this));

        initTextView();
    }

    private void onSaveClicked() {
        saveToGallery();
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds five panels without opening them and leaves them nearly transparent, so hideFuncViews
     * and later show calls find them in place. It runs on the UI thread after mediaLoader is set,
     * which the blur panel needs. Background is built before blur, so it gets blurView while that
     * is still null.
     */
    private void fadeOutFuncViews() {
        showFilterView(false);
        filterView.setAlpha(0.01F);
        showStickerView(false);
        stickerView.setAlpha(0.01F);
        showGlitchView(false);
        glitchView.setAlpha(0.01F);
        showBgView(false);
        bgView.setAlpha(0.01F);
        showBlurView(false);
        blurView.setAlpha(0.01F);


    }

    /**
     * Renders the canvas on a background thread and writes it as PNG into DCIM; SaveResultListener
     * reports the outcome back.
     */
    private void saveToGallery() {
        showSaveProgress();
        ThreadHelper.runInBackground(() -> {
            Bitmap savingBitmap = freestyleView.getResultBitmap();
            ImageSaver.saveBitmap(getApplicationContext(), savingBitmap, ImageSaver.Directory.DCIM, Bitmap.CompressFormat.PNG, new SaveResultListener(this));
        });
    }

    /**
     * Reads the selected media from the intent and decodes it on a background thread behind the
     * loading overlay. With at least one bitmap, it builds the panels and loads layout resources
     * and frame presets. It then, on the UI thread, hands the images to the canvas and applies the
     * first layout. With none, it shows a tip and finishes.
     */
    private void loadSelectedMedia() {
        showLoading();
        ThreadHelper.runInBackground(() -> {
            ArrayList mediaItems = getIntent().getParcelableArrayListExtra("key_selected_media_items");
            mediaLoader = new MediaLoader(getApplicationContext(), mediaItems);
            List<Bitmap> bitmaps = mediaLoader.getBitmaps();
            final Runnable ui;
            if (bitmaps != null && !bitmaps.isEmpty()) {

                runOnUiThread(() -> {
                    fadeOutFuncViews();
                });
                mediaLoader.loadFreestyleRes();

                FramePresets.loadFrames();

                ui = () -> {
                    freestyleView.setImages(mediaLoader.getBitmaps(), mediaLoader.getMediaItems());
                    // A media set that yields no layout resources keeps whatever layout the canvas
                    // already has.
                    if (mediaLoader.getFreestyleResList().size() > 0) {
                        freestyleView.setFreestyleRes(mediaLoader.getFreestyleResList().get(0));
                    }
                    // Posting again defers hiding the panels, fading in the canvas and hiding the
                    // overlay to a later main-thread message, after setImages and setFreestyleRes
                    // have returned.
                    new Handler().post(() -> {
                        hideFuncViews();
                        freestyleView.animate().alpha(1F).setDuration(300).start();
                        hideLoading();
                    });
                };
            } else {
                ui = () -> {
                    Toast.makeText(PAAbsFreestyleActivity.this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
                    finish();
                };
            }

            runOnUiThread(ui);

        });
    }

    /**
     * Returns early if the toolbar is already visible. With a panel open, it swaps that panel for
     * the toolbar at once and restores the top bar and canvas offset; the bottom bar stays slid
     * away from when the panel opened. Otherwise the toolbar shows over 200 ms while the bottom
     * bar slides down.
     */
    private void showSinglePhotoEdit() {
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (singlePhotoEditView == null) {
            singlePhotoEditView = new SinglePhotoEditView(this, false);
            singlePhotoEditView.setOnSinglePhotoEditListener(new SingleEditListener(this));
            singlePhotoContainer.addView(singlePhotoEditView);
        }

        if (currentFuncView != null) {
            singlePhotoEditView.show();
            currentFuncView.hide();
            topBarView.setVisibility(View.VISIBLE);
            topBarView.animate()
                    .alpha(1F)
                    .setDuration(300)
                    .setListener(null)
                    .start();
            freestyleView.animate().translationY(0).setDuration(300).start();
            currentFuncView = null;
        } else {
            singlePhotoEditView.show(200L);
            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0F).setDuration(200).start();

        }
    }


    /**
     * The show flag lets fadeOutFuncViews create the panel without opening it. Each call relinks
     * blurView as the field holds it at that moment.
     */
    private void showBgView(boolean show) {
        if (bgView == null) {
            bgView = new BackgroundBarView(this, BackgroundBarView.BgType.FreestyleBgType);
            bgView.setOnBgListener(resource -> {
                freestyleView.setBgRes(resource);
            });
            bottomFuncContainer.addView(bgView);
        }
        bgView.setBottomBlurView(blurView);
        if (show) {
            showFuncView(bgView);
        }
    }


    /**
     * Has the panel's close action call closeFuncView. It slides the bottom bar down by its own
     * height while fading it, fades the top bar and lifts the canvas by 75 dp converted to pixels,
     * all over 300 ms, then switches to editing state.
     */
    private void showFuncView(FuncView view) {
        view.show();
        view.setOnFuncViewListener(closedView -> {
            closeFuncView();
        });
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0F).setDuration(300).start();
        topBarView.animate()
                .alpha(0F)
                .setDuration(300)
                .setListener(new HideOnAnimationEndListener(this))
                .start();

        freestyleView.animate().translationY(-DensityUtils.dpToPx(PAAbsFreestyleActivity.this, 75)).setDuration(300).start();
        currentFuncView = view;

        setEditingState(BaseActivity.stateEditing);
    }

    /**
     * Built with the loaded bitmaps, so mediaLoader must already be set; it is linked back to the
     * background panel, and its events go through BgListener.
     */
    private void showBlurView(boolean show) {
        if (blurView == null) {
            blurView = new BlurBarView(this, mediaLoader.getBitmaps(), BackgroundBarView.BgType.FreestyleBgType);
            blurView.setOnFuncBlurViewListener(new BgListener(this));
            bottomFuncContainer.addView(blurView);
        }
        blurView.setBottomBgView(bgView);
        if (show) {
            showFuncView(blurView);
        }
    }


    /**
     * Locks the canvas selection while the panel is open, then seeds the preview from the selected
     * photo's source bitmap and filter. With no photo selected, it uses a null bitmap and the
     * panel's current filter.
     */
    void showFilterView(boolean show) {
        if (filterView == null) {
            filterView = new FilterBarView(this, null);
            filterView.setOnFilterListener(new FilterListener(this));
            bottomFuncContainer.addView(filterView);
        }

        if (show) {
            freestyleView.lockSelection();
            showFuncView(filterView);
            FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                filterView.updateSelection(drawer.getSrcBitmap(), drawer.getFilterRes());
            } else {
                filterView.updateSelection(null, filterView.getCurSelectedFilterRes());
            }
        }
    }

    /**
     * Mirrors showFilterView, using the glitch effect of the selected photo instead of its filter.
     */
    void showGlitchView(boolean show) {
        if (glitchView == null) {
            glitchView = new GlitchView(this, null);
            glitchView.setOnGlitchListener(new GlitchListener(this));
            bottomFuncContainer.addView(glitchView);
        }

        if (show) {
            freestyleView.lockSelection();
            showFuncView(glitchView);
            FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                glitchView.updateSelection(drawer.getSrcBitmap(), drawer.getGlitchRes());
            } else {
                glitchView.updateSelection(null, glitchView.getCurSelectedGlitchRes());
            }
        }
    }

    /**
     * A picked sticker is decoded with the application context and added to the canvas.
     */
    private void showStickerView(boolean show) {
        if (stickerView == null) {
            stickerView = new StickerBarView(this);
            stickerView.setOnStickerListener(stickerRes -> freestyleView.addSticker(stickerRes.getBitmap(PAAbsFreestyleActivity.this.getApplicationContext())));
            bottomFuncContainer.addView(stickerView);
        }

        if (show) {
            showFuncView(stickerView);
        }
    }

    private void showBorderView() {
        if (borderView == null) {
            borderView = new BorderBarView(this);
            borderView.setOnBorderListener(new BorderListener(this));
            bottomFuncContainer.addView(borderView);
        }
        showFuncView(borderView);
    }

    private void showGraffitiView() {
        if (graffitiView == null) {
            graffitiView = new GraffitiBarView(this);
            graffitiView.setGraffitiView(freestyleView.getGraffitiView());
            bottomFuncContainer.addView(graffitiView);
        }
        showFuncView(graffitiView);
    }

    private void showFrameView() {
        if (frameView == null) {
            frameView = new FrameBarView(this);
            frameView.setOnFrameListener(new FrameListener(this));
            bottomFuncContainer.addView(frameView);
        }
        showFuncView(frameView);
    }


    /**
     * Each toolbar button maps to one tool by view id; the position argument is unused.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.btn_background) {
            showBgView(true);
        } else if (view.getId() == R.id.btn_ratio) {
            showRatioView();
        } else if (view.getId() == R.id.btn_border) {
            showBorderView();
        } else if (view.getId() == R.id.btn_filter) {
            showFilterView(true);
        } else if (view.getId() == R.id.btn_sticker) {
            showStickerView(true);
        } else if (view.getId() == R.id.btn_blur) {
            showBlurView(true);
        } else if (view.getId() == R.id.btn_draw) {
            showGraffitiView();
        } else if (view.getId() == R.id.btn_text) {
            addText();
        } else if (view.getId() == R.id.btn_frame) {
            showFrameView();
        } else if (view.getId() == R.id.btn_glitch) {
            showGlitchView(true);
        }
    }

    /**
     * Ignored while the glitch or filter panel is open; those panels follow selection through
     * onFreestyleReselected instead of opening the per-photo toolbar.
     */
    @Override
    public void onFreestyleSelected(FreestyleDrawer freestyleDrawer) {
        if (currentFuncView != null && (currentFuncView == glitchView || currentFuncView == filterView)) {
            return;
        }
        clearFuncState();
        showSinglePhotoEdit();
    }

    /**
     * Refreshes the preview of an open glitch or filter panel with the newly selected photo's
     * source and effect; with any other panel, or none, nothing changes.
     */
    @Override
    public void onFreestyleReselected(FreestyleDrawer freestyleDrawer) {
        FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
        if (currentFuncView != null && currentFuncView == glitchView) {
            if (drawer != null) {
                glitchView.updateSelection(drawer.getSrcBitmap(), drawer.getGlitchRes());
            }
            clearFuncState();
            return;
        }
        if (currentFuncView != null && currentFuncView == filterView) {
            if (drawer != null) {
                filterView.updateSelection(drawer.getSrcBitmap(), drawer.getFilterRes());
            }
            clearFuncState();
        }
    }

    /**
     * With the glitch or filter panel open, tapping empty canvas resets that panel's preview to no
     * photo while keeping its current effect; otherwise the per-photo toolbar is hidden.
     */
    @Override
    public void onFreestyleEmptyTouch() {
        if (currentFuncView != null && currentFuncView == glitchView) {
            glitchView.updateSelection(null, glitchView.getCurSelectedGlitchRes());

            clearFuncState();
            return;
        } else if (currentFuncView == null) {
            hideSinglePhotoEdit();
            return;
        } else if (currentFuncView != filterView) {
            hideSinglePhotoEdit();
            return;
        }
        filterView.updateSelection(null, filterView.getCurSelectedFilterRes());
        clearFuncState();
    }

    @Override
    public void onBackPressed() {
        // A crop panel is added last to the root view by SingleEditListener, so only the last
        // child is checked for one.
        if (rootView.getChildCount() > 0) {
            View v = rootView.getChildAt(rootView.getChildCount() - 1);
            if (v.getVisibility() == View.VISIBLE && v instanceof CropBarView) {
                ((CropBarView) v).dismiss(this);
                return;
            }
        }

        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            hideSinglePhotoEdit();
            return;
        } else if (currentFuncView != null) {
            closeFuncView();
            return;
        }

        exitEdit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClicked();
        }
    }

    /**
     * initViews must run before loadSelectedMedia, which uses the canvas and loading views it
     * finds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_freestyle);


        initViews();

        loadSelectedMedia();

        vipAtStart = VipManager.isVipActive();
    }

    /**
     * Refreshes each panel built so far once VIP turns on after creation, then sets the flag so
     * later resumes skip this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!vipAtStart && VipManager.isVipActive()) {
            vipAtStart = true;
            clearFuncState();

            if (stickerView != null) {
                stickerView.refresh();
            }
            if (frameView != null) {
                frameView.refresh();
            }
            if (bgView != null) {
                bgView.refresh();
            }
            if (filterView != null) {
                filterView.refresh();
            }
            if (glitchView != null) {
                glitchView.refresh();
            }
        }
    }
}
