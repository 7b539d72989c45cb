/*
 * Runs the square photo editor. A background load decodes the intent's image with a size cap,
 * makes a preview copy and a blurred thumbnail for the default background, then fills the square
 * view. Six panels are built in advance, nearly transparent, and hidden once loading ends.
 * Bottom-bar clicks open at most one FuncView in the bottom container: showFuncView slides the
 * bottom bar away, fades the top bar and lifts the square view, and hideCurrentFunc reverses this.
 * Panel callbacks go through small listener classes that act on squareView. Crop is an overlay on
 * the root view, and saving renders off the UI thread and writes a PNG.
 */
package galmelio.effect.backgroundchanger.photoeditor.libsquare.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.editor.panel.AdjustPanel;
import app.editor.panel.BackgroundBarView;
import app.editor.panel.BlurBarView;
import app.editor.panel.BorderBarView;
import app.editor.panel.BottomBarView;
import app.editor.panel.FilterBarView;
import app.editor.panel.FrameBarView;
import app.editor.panel.FuncView;
import app.editor.panel.GlitchView;
import app.editor.panel.GraffitiBarView;
import app.editor.panel.ScaleBarView;
import app.editor.panel.StickerBarView;
import app.core.shared.lib.common.util.BitmapLoader;
import base.lib.common.core.edit.util.BitmapUtils;
import base.lib.common.core.edit.util.BlurUtils;
import app.core.shared.lib.common.util.DensityUtils;
import app.core.shared.lib.common.util.DeviceUtils;
import app.core.shared.lib.common.util.ImageSaver;
import app.core.shared.lib.common.util.ThreadHelper;
import app.core.shared.lib.common.util.ImmersiveHelper;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import photoeditor.effect.backgroundchanger.backgrounderaser.libsquare.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseEditActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;
import galmelio.effect.backgroundchanger.photoeditor.libsquare.core.PASquareView;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PATextView;

public abstract class PAAbsSquareActivity extends BaseEditActivity implements BottomBarView.OnItemClickListener, View.OnClickListener {

    /**
     * Package-private so the listener classes in this package can act on it directly.
     */
    PASquareView squareView;
    /**
     * Set by loadImage and replaced by CropListener after a successful crop.
     */
    Bitmap sourceBitmap;
    /**
     * Reduced copy passed to the filter and glitch panels for their thumbnails; it must exist
     * before those panels are created.
     */
    private Bitmap previewBitmap;

    View topBar;

    private ViewGroup bottomFuncContainer;
    private PASquareBottomBarView bottomBar;
    private ViewGroup rootView;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;

    private PATextView textView;

    private Uri sourceUri;

    private StickerBarView stickerView;

    private AdjustPanel adjustView;

    /**
     * The single open panel; while non-null, showFuncView ignores requests to open another one.
     */
    private FuncView currentFuncView;

    private BackgroundBarView bgView;

    private FilterBarView filterView;
    private FrameBarView frameView;
    private ScaleBarView scaleView;
    private SquareEditView editView;
    private GlitchView glitchView;
    private BlurBarView blurView;

    private BorderBarView borderView;
    private GraffitiBarView drawView;

    /**
     * 75dp in pixels, the distance the square view moves up while a panel is open.
     */
    private int topBarMarginPx;

    /**
     * Whether VIP was active at the last check, so onResume refreshes panels only once after VIP
     * turns on.
     */
    private boolean vipChecked;

    private View originalButton;
    private TextView originalLabel;

    /**
     * Created on first use and bound to the square view's graffiti view; later calls reuse it.
     */
    private void showDrawView() {
        if (drawView == null) {
            drawView = new GraffitiBarView(this);
            drawView.setGraffitiView(squareView.getGraffitiView());
            bottomFuncContainer.addView(drawView);
        }
        showFuncView(drawView);
    }

    private void toggleOriginalMode() {
        if (squareView == null) return;
        boolean isFit = squareView.isFitMode();
        // Switches modes: fit mode sets scale 1.0, and any other mode sets -1.0.
        squareView.setScale(isFit ? 1.0f : -1.0f);
        updateOriginalToggle();
        updateModeIcons();
    }

    private void showScaleView() {
        if (scaleView == null) {
            scaleView = new ScaleBarView(this);
            scaleView.setOnScaleListener(scale -> squareView.setScale(scale.getRatio()));
            // Refreshes the toggle and mode icons only when the chosen ratio moves the view into
            // or out of fit mode.
            scaleView.setOnScaleListener(scale -> {
                boolean wasFit = squareView.isFitMode();
                squareView.setScale(scale.getRatio());
                if (squareView.isFitMode() != wasFit) {
                    updateOriginalToggle();
                    updateModeIcons();
                }
            });
            bottomFuncContainer.addView(scaleView);
        }

        // Syncs the panel to the current mode each time it opens, since the mode can change while
        // it is closed.
        scaleView.setOriginalMode(squareView.isFitMode());
        showFuncView(scaleView);
    }

    /**
     * Text is not a FuncView: any open panel is closed, then a text is added directly. Nothing
     * happens while textView is null.
     */
    private void showTextView() {
        if (textView != null) {
            if (currentFuncView != null) {
                hideCurrentFunc();
            }
            textView.addNewText();
        }
    }

    /**
     * Pushes the current fit/original mode into the background and blur panels, skipping any not
     * yet created.
     */
    private void updateModeIcons() {
        boolean isFit = squareView.isFitMode();
        if (bgView != null) {
            if (isFit) {
                bgView.applyFitMode();
            } else {
                bgView.applyOriginalMode();
            }
        }
        if (blurView != null) {
            if (isFit) {
                blurView.applyFitMode();
            } else {
                blurView.applyOriginalMode();
            }
        }
    }

    /**
     * Package-private for BlurFuncListener. Sets the button icon and label from the mode, and
     * shows the toast only in fit mode.
     */
    final void updateOriginalToggle() {
        boolean isFit = squareView.isFitMode();
        originalButton.setBackgroundResource(isFit ? R.drawable.abc_bottom_fit : R.drawable.abc_bottom_original);
        originalLabel.setText(isFit ? R.string.fit : R.string.original);
        if (isFit) {
            Toast.makeText(this, R.string.original_mode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverses showFuncView over the same 300 ms and returns to the normal editing state; it does
     * nothing if no panel is open.
     */
    private void hideCurrentFunc() {
        if (currentFuncView == null) return;
        currentFuncView.hide();
        bottomBar.setAlpha(1.0f);

        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        // Clearing the listener stops HideTopBarListener from making the bar invisible again when
        // this fade-in ends.
        topBar.animate().alpha(1).setDuration(300).setListener(null).start();
        squareView.animate().translationY(0).setDuration(300).start();
        squareView.resetLayout();

        // Clearing this lets showFuncView open the next panel.
        currentFuncView = null;
        onFuncHidden();
        setEditingState(BaseActivity.stateNormal);
    }

    /**
     * Requires all six panels to exist; it runs only after prepareFuncViews has created them.
     */
    private void hideFuncViews() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        bgView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
    }

    private void onFuncHidden(){

    }

    /**
     * Links the text view to the square view's sticker view, so squareView must already be found.
     */
    private void initTextView() {
        ImmersiveHelper.apply(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setStickerView(squareView.getStickerView());
    }

    /**
     * Finds views and wires listeners; squareView is looked up before initTextView, which depends
     * on it.
     */
    private void initViews() {
        topBar = findViewById(R.id.top_bar);

        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        rootView = findViewById(R.id.root);

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        originalButton = findViewById(R.id.view_original);
        originalLabel = findViewById(R.id.txt_original);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);

        squareView = findViewById(R.id.view_square);
        squareView.setOnAsyncTaskListener(new SquareViewListener(this));

        initTextView();
    }

    private void saveEdited() {
        saveToGallery();
    }

    // Creates the function panels in advance, almost transparent
    private void prepareFuncViews() {
        // With show false, showFuncView is skipped, so currentFuncView stays null. The background
        // panel is made before the blur panel, so blurView is still null when bgView's link is set
        // here.
        showFilterView(false);
        filterView.setAlpha(0.01f);

        showStickerView(false);
        stickerView.setAlpha(0.01f);

        showGlitchView(false);
        glitchView.setAlpha(0.01f);

        showBgView(false);
        bgView.setAlpha(0.01f);

        showBlurView(false);
        blurView.setAlpha(0.01f);

        showBorderView(false);
        borderView.setAlpha(0.01f);
    }

    /**
     * The result is rendered and saved as PNG into DCIM off the UI thread. SaveListener reports
     * back through onSaveFinished.
     */
    private void saveToGallery() {
        // Progress shows before the background work, and getResultBitmap runs off the UI thread.
        showSaveProgress();
        ThreadHelper.runInBackground(() -> {
            Bitmap bitmap = squareView.getResultBitmap();
            ImageSaver.saveBitmap(getApplicationContext(), bitmap, ImageSaver.Directory.DCIM,
                    Bitmap.CompressFormat.PNG, new SaveListener(this));
        });
    }

    private void loadImage() {
        showLoading();
        ThreadHelper.runInBackground(() -> {
            // With no intent, nothing is loaded and the loading view stays visible.
            if (getIntent() != null) {
                sourceUri = getIntent().getData();

                // Low-end devices decode with a limit of 720, others with 1080.
                int maxSize = DeviceUtils.isLowEndDevice(getApplicationContext()) ? 720 : 1080;
                sourceBitmap = BitmapLoader.loadBitmap(getApplicationContext(), sourceUri, maxSize);

                // A null or recycled decode shows a reselect toast and closes the activity.
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    previewBitmap = BitmapUtils.previewCopy(getApplicationContext(), sourceBitmap);

                    // Posted once previewBitmap is set, so the filter and glitch panels get it;
                    // panel creation overlaps the blur work below.
                    runOnUiThread(() -> prepareFuncViews());

                    // Blurred thumbnail of the photo as the default background
                    TiledImageResource bgRes = new TiledImageResource();
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        // The blur works on a copy scaled down to 300, with blurred as the mutable
                        // ARGB_8888 destination and radius 24.
                        Bitmap thumbnail = BitmapUtils.scaleDown(sourceBitmap, 300);
                        Bitmap blurred = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
                        BlurUtils.fastBlur(thumbnail, blurred, 24);
                        bgRes.setBitmap(blurred);
                    }

                    // Frame presets load on this background thread before the image is shown.
                    FramePresets.loadFrames();

                    runOnUiThread(() -> {
                        squareView.setSrc(sourceBitmap);
                        squareView.setBgRes(bgRes);
                        // Posting defers hiding the panels and the loading view until after the
                        // current UI message, which sets the image and background.
                        new Handler().post(() -> {
                            hideFuncViews();
                            squareView.animate().alpha(1).setDuration(300).start();
                            hideLoading();
                        });
                    });
                } else {
                    runOnUiThread(() -> {
                        Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            }
        });
    }

    private void showBgView(boolean show) {
        if (bgView == null) {
            bgView = new BackgroundBarView(this, BackgroundBarView.BgType.SquareBgType);
            // Same rule as BlurFuncListener: in fit mode a new background resets the scale to 1.0
            // and refreshes the toggle.
            bgView.setOnBgListener(bgResource -> {
                squareView.setBgRes(bgResource);
                if (squareView.isFitMode()) {
                    squareView.setScale(1.0f);
                    updateOriginalToggle();
                }
            });
            bottomFuncContainer.addView(bgView);
        }

        // The blur link is set on every call, so a value that was null at first creation is filled
        // in on later calls.
        bgView.setBottomBlurView(blurView);
        if (show) {
            showFuncView(bgView);
        }
    }

    private void showFuncView(FuncView view) {
        // Only one panel can be open; a second request is dropped until hideCurrentFunc clears
        // currentFuncView.
        if (currentFuncView != null) return;

        view.show();
        // The close listener is set on each show, and closing routes to hideCurrentFunc.
        view.setOnFuncViewListener(v -> hideCurrentFunc());

        // The bottom bar slides down by its own height while fading out.
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(300).start();
        topBar.animate().alpha(0).setDuration(300).setListener(new HideTopBarListener(this)).start();
        // The view moves up by topBarMarginPx, for example 225 px for 75dp on a 3x-density screen.
        squareView.animate().translationY(-topBarMarginPx).setDuration(300).start();

        currentFuncView = view;
        setEditingState(BaseActivity.stateEditing);
    }

    private void showBlurView(boolean show) {
        if (blurView == null) {
            List<Bitmap> paletteImages = new ArrayList<>();
            // The palette holds only the bitmap present at creation; the list is not rebuilt on
            // later calls.
            paletteImages.add(sourceBitmap);

            blurView = new BlurBarView(this, paletteImages, BackgroundBarView.BgType.SquareBgType);
            blurView.setOnFuncBlurViewListener(new BlurFuncListener(this));
            bottomFuncContainer.addView(blurView);
        }

        // The background link is set on every call, so both panels can reach each other once both
        // exist.
        blurView.setBottomBgView(bgView);
        if (show) {
            showFuncView(blurView);
        }
    }

    private void showBorderView(boolean show) {
        if (borderView == null) {
            borderView = new BorderBarView(this);
            borderView.setOnBorderListener(new BorderFuncListener(this));
            borderView.initView();
            bottomFuncContainer.addView(borderView);
        }
        if (show) {
            showFuncView(borderView);
        }
    }

    private void showFilterView(boolean show) {
        if (filterView == null) {
            filterView = new FilterBarView(this, previewBitmap);
            filterView.setOnFilterListener(new FilterFuncListener(this));
            bottomFuncContainer.addView(filterView);
        }
        if (show) {
            // Clears any edit selection on the square view before the filter panel opens; glitch
            // and adjust do the same.
            squareView.clearEditState();
            showFuncView(filterView);
        }
    }

    private void showGlitchView(boolean show) {
        if (glitchView == null) {
            glitchView = new GlitchView(this, previewBitmap);
            glitchView.setOnGlitchListener(new GlitchFuncListener(this));
            bottomFuncContainer.addView(glitchView);
        }
        if (show) {
            squareView.clearEditState();
            showFuncView(glitchView);
        }
    }

    private void showStickerView(boolean show) {
        if (stickerView == null) {
            stickerView = new StickerBarView(this);
            // Each chosen sticker is turned into a bitmap with the application context and added
            // to the square view.
            stickerView.setOnStickerListener(sticker -> squareView.addSticker(sticker.getBitmap(getApplicationContext())));
            bottomFuncContainer.addView(stickerView);
        }
        if (show) {
            showFuncView(stickerView);
        }
    }

    private void showAdjustView() {
        if (adjustView == null) {
            adjustView = new AdjustPanel(this);
            adjustView.setOnAdjustListener(new AdjustFuncListener(this));
            bottomFuncContainer.addView(adjustView);
        }
        squareView.clearEditState();
        showFuncView(adjustView);
    }

    private void showCropView() {
        // A new crop overlay is made on each click from sourceUri, so cropping starts from the
        // loaded file rather than the edited image. It sits on rootView and does not set
        // currentFuncView.
        CropBarView cropView = new CropBarView(getApplicationContext(), sourceUri);
        cropView.setCropCallback(new CropListener(this, cropView));
        rootView.addView(cropView);
        cropView.show(this);
    }

    private void showEditView() {
        if (editView == null) {
            editView = new SquareEditView(this);
            editView.setOnEditItemClickListener(new EditFuncListener(this));
            bottomFuncContainer.addView(editView);
        }
        editView.setOriginalMode(squareView.isFitMode());
        showFuncView(editView);
    }

    private void showFrameView() {
        if (frameView == null) {
            frameView = new FrameBarView(this);
            frameView.setOnFrameListener(new FrameFuncListener(this));
            bottomFuncContainer.addView(frameView);
        }
        showFuncView(frameView);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dispatches on the clicked view's id; the position is unused and unknown ids are ignored.
        int id = view.getId();
        if (id == R.id.btn_original) {
            toggleOriginalMode();
        } else if (id == R.id.btn_scale) {
            showScaleView();
        } else if (id == R.id.btn_adjust) {
            showAdjustView();
        } else if (id == R.id.btn_background) {
            showBgView(true);
        } else if (id == R.id.btn_sticker) {
            showStickerView(true);
        } else if (id == R.id.btn_filter) {
            showFilterView(true);
        } else if (id == R.id.btn_glitch) {
            showGlitchView(true);
        } else if (id == R.id.btn_crop) {
            showCropView();
        } else if (id == R.id.btn_edit) {
            showEditView();
        } else if (id == R.id.btn_blur) {
            showBlurView(true);
        } else if (id == R.id.btn_draw) {
            showDrawView();
        } else if (id == R.id.btn_text) {
            showTextView();
        } else if (id == R.id.btn_frame) {
            showFrameView();
        } else if (id == R.id.btn_border) {
            showBorderView(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The last child of rootView is the topmost, so a visible crop overlay is closed before
        // anything else.
        if (rootView.getChildCount() > 0) {
            View topView = rootView.getChildAt(rootView.getChildCount() - 1);
            if (topView.getVisibility() == View.VISIBLE && topView instanceof CropBarView) {
                ((CropBarView) topView).dismiss(this);
                return;
            }
        }
        // Next, a visible open panel is closed; only when neither exists does back leave the
        // editor.
        if (currentFuncView != null && currentFuncView.getVisibility() == View.VISIBLE) {
            hideCurrentFunc();
        } else {
            exitEdit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            saveEdited();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initViews, and topBarMarginPx before any panel opens.
        // loadImage comes after initViews because it uses squareView and the loading views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_square);
        topBarMarginPx = DensityUtils.dpToPx(this, 75f);
        initViews();
        loadImage();
        vipChecked = VipManager.isVipActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only the panels already created, once, the first time VIP is found active
        // after onCreate.
        if (!vipChecked && VipManager.isVipActive()) {
            vipChecked = true;
            onFuncHidden();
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

    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
