/*
 * Runs the collage editor. loadImages builds a CollageResources from the picked photos on a worker
 * thread and hands its bitmaps and templates to a PACollageView. Bottom-bar buttons open editing
 * panels, which are created on first use, added to a shared container and kept. showFuncView hides
 * the bars, lifts the collage and records the panel in currentFuncView, and resetFuncView reverses
 * all of that. Selecting a cell opens a per-photo toolbar. Back presses close, in order, a crop
 * bar, that toolbar and an open panel before leaving.
 */
package galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import lib.photo.editor.base.collage.res.template.CollageRes;
import lib.photo.editor.base.collage.source.CollageResources;
import app.editor.panel.BackgroundBarView;
import app.editor.panel.BlurBarView;
import app.editor.panel.BottomBarView;
import app.editor.panel.FilterBarView;
import app.editor.panel.FrameBarView;
import app.editor.panel.FuncView;
import app.editor.panel.GlitchView;
import app.editor.panel.GraffitiBarView;
import app.editor.panel.ScaleBarView;
import app.editor.panel.SinglePhotoEditView;
import app.editor.panel.StickerBarView;
import app.core.shared.lib.common.util.DensityUtils;
import app.core.shared.lib.common.util.ThreadHelper;
import app.core.shared.lib.common.util.ImmersiveHelper;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import photoeditor.photoart.effect.photoedit.libcollage.R;

import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.PACollageView;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.core.view.CollageImageDrawer;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.PACollageBottomBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.CollageAdjustView;
import galmelio.effect.backgroundchanger.photoeditor.libcollage.ui.CollageTemplateView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.crop.view.CropBarView;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.presets.FramePresets;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.ui.activity.BaseEditActivity;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.vip.VipManager;
import galmelio.effect.backgroundchanger.photoeditor.text.ui.PATextView;

/**
 * Acts as its own listener for the bottom bar, the back and save buttons, and the collage view's
 * per-photo toolbar requests. showSaveProgress, exitEdit and setEditingState are inherited.
 */
public abstract class PAAbsCollageActivity extends BaseEditActivity implements BottomBarView.OnItemClickListener, View.OnClickListener, PACollageView.OnSinglePhotoEditorBarVisibilityChangeListener {
   /**
    * These four fields are package-private so BgListener, FrameListener and SingleEditListener can
    * reach them. rootLayout also hosts the crop bar that onBackPressed checks for.
    */
   ViewGroup rootLayout;
   View topBar;
   PACollageView collageView;
   SinglePhotoEditView singlePhotoView;
   /**
    * VIP status as read in onCreate or at the last upgrade. onResume compares it with the live
    * status.
    */
   private boolean isVip;
   /**
    * Assigned on a worker thread in loadImages and null before that. The template, scale and blur
    * panels read it, so they must not open earlier.
    */
   private CollageResources collageSource;
   private CollageTemplateView templateView;
   private ScaleBarView scaleView;
   private CollageAdjustView adjustView;
   private FrameBarView frameView;
   private StickerBarView stickerView;
   private BackgroundBarView bgView;
   private BlurBarView blurView;
   private FilterBarView filterView;
   private GlitchView glitchView;
   private GraffitiBarView graffitiView;
   private PATextView textView;
   private PACollageBottomBarView bottomBar;
   private ViewGroup bottomFuncContainer;
   private ViewGroup singlePhotoContainer;
   /**
    * The panel last opened by showFuncView, or null when no panel is open. Back handling and
    * per-photo requests branch on it.
    */
   private FuncView currentFuncView;
   /**
    * Pixels by which the collage is lifted while a panel is open, taken from 75dp in onCreate.
    */
   private int funcViewOffset;
   private View loadingView;
   private AVLoadingIndicatorView loadingIndicator;

   /**
    * UI-thread only. Background code reaches it through runOnUiThread.
    */
   public void showLoading() {
      this.loadingIndicator.setVisibility(View.VISIBLE);
      this.loadingView.setVisibility(View.VISIBLE);
   }

   public void hideLoading() {
      this.loadingIndicator.setVisibility(View.GONE);
      this.loadingView.setVisibility(View.GONE);
   }

   private void showScaleView() {
      if (this.scaleView == null) {
         this.scaleView = new ScaleBarView(this);
         this.scaleView.setOnScaleListener(scale -> {
            // The new ratio goes to the visible layout first, and the rect it then reports is used
            // to size the other templates.
            this.collageView.setRatio(scale.getRatio());
            Rect collageRect = this.collageView.getCollageRect();
            // Without a rect the other templates keep their old size.
            if (collageRect == null) {
               return;
            }

            // Resize the other layouts to the new collage rect off the UI thread
            ThreadHelper.runInBackground(() -> {
               for (CollageRes res : this.collageSource.getCollageResList()) {
                  // The template on screen is left out of this pass.
                  if (res != this.collageView.getCollageRes()) {
                     res.updateSize(collageRect.width(), collageRect.height());
                  }
               }

            });
         });
         this.bottomFuncContainer.addView(this.scaleView);
      }

      this.showFuncView(this.scaleView);
   }

   private void showTemplateView() {
      if (this.templateView == null) {
         this.templateView = new CollageTemplateView(this, this.collageSource);
         this.templateView.setOnTemplateListener(res -> {
            this.collageView.setCollageRes(res);
         });
         this.bottomFuncContainer.addView(this.templateView);
      }

      this.showFuncView(this.templateView);
   }

   /**
    * Text has no panel of its own. Any open panel is closed first and then a new text item is
    * added. If the text view is missing, nothing happens.
    */
   private void addText() {
      if (this.textView != null) {
         if (this.currentFuncView != null) {
            this.resetFuncView();
         }

         textView.addNewText();
      }
   }

   /**
    * Undoes showFuncView. It returns at once when no panel is open, so it can be called freely.
    */
   private void resetFuncView() {
      if (this.currentFuncView == null) {
         return;
      }

      this.currentFuncView.hide();
      // Alpha is set back at once because only translation is animated back. showFuncView had
      // faded the bar to 0.
      this.bottomBar.setAlpha(1.0F);
      this.bottomBar.animate().translationY(0.0F).setDuration(300L).start();
      this.topBar.setVisibility(View.VISIBLE);
      // The listener is cleared because ViewPropertyAnimator keeps its last listener. Without
      // this, the TopBarAnimatorListener set in showFuncView would also run for this fade-in.
      this.topBar.animate().alpha(1.0F).setDuration(300L).setListener(null).start();
      this.collageView.animate().translationY(0.0F).setDuration(300L).start();
      // Also leaves the edit mode that the filter and glitch panels enter.
      this.collageView.clearSelection();
      this.collageView.exitEditMode();
      this.collageView.setCanCancelAlreadySelectedCollage(true);
      this.currentFuncView = null;
      this.clearFuncState();
      this.setEditingState(BaseActivity.stateNormal);
   }

   /**
    * Dereferences all five panels, so they must already exist. resetViewAlpha creates them during
    * loading.
    */
   private void hideBottomViews() {
      this.filterView.setVisibility(View.INVISIBLE);
      this.stickerView.setVisibility(View.INVISIBLE);
      this.glitchView.setVisibility(View.INVISIBLE);
      this.bgView.setVisibility(View.INVISIBLE);
      this.blurView.setVisibility(View.INVISIBLE);
   }

   private void clearFuncState() {
   }

   /**
    * Links the text tool to the collage's sticker layer, so collageView must be found first.
    * initViews calls this last.
    */
   private void initTextView() {
      ImmersiveHelper.apply(this);
      this.textView = this.findViewById(R.id.instaTextView3);
      this.textView.setStickerView(this.collageView.getStickerView());
   }

   private void initViews() {
      this.rootLayout = this.findViewById(R.id.root);
      this.findViewById(R.id.btn_back).setOnClickListener(this);
      this.findViewById(R.id.btn_save).setOnClickListener(this);
      this.topBar = this.findViewById(R.id.top_bar);
      this.loadingView = this.findViewById(R.id.view_loading);
      this.loadingIndicator = this.findViewById(R.id.loading_indicator_view);
      this.bottomFuncContainer = this.findViewById(R.id.bottom_func_view_container);
      this.bottomBar = this.findViewById(R.id.bottom_bar);
      this.bottomBar.setOnBottomBarListener(this);
      this.singlePhotoContainer = this.findViewById(R.id.single_photo_edit_view_container);
      this.collageView = this.findViewById(R.id.collage_view);
      this.collageView.setOnSinglePhotoEditorBarVisibilityChangeListener(this);
      this.collageView.setOnAsyncTaskListener(new CollageAsyncTaskListener(this));
      // A finished swap also ends swap mode on the per-photo toolbar, if it exists.
      this.collageView.setOnSwapPhotoFinishListener((first, second) -> {
         if (this.singlePhotoView != null) {
            this.singlePhotoView.exitSwapMode();
         }

      });
      this.initTextView();
   }

   private void onSaveClick() {
      this.saveCollage();
   }

   /**
    * Builds five panels up front without showing them and leaves them almost transparent. Order
    * matters: bgView is built while blurView is still null, so it gets a null blur link here.
    * showBlurView then links the new blurView to the existing bgView, and a later showBgView call
    * links bgView to that blurView.
    */
   private void resetViewAlpha() {
      this.showFilterView(false);
      this.filterView.setAlpha(0.01F);
      this.showStickerView(false);
      this.stickerView.setAlpha(0.01F);
      this.showGlitchView(false);
      this.glitchView.setAlpha(0.01F);
      this.showBgView(false);
      this.bgView.setAlpha(0.01F);
      this.showBlurView(false);
      this.blurView.setAlpha(0.01F);
   }

   /**
    * Progress is shown before the save starts. SaveListener receives the outcome.
    */
   private void saveCollage() {
      this.showSaveProgress();
      this.collageView.save(new SaveListener(this));
   }

   private void loadImages() {
      this.showLoading();
      ThreadHelper.runInBackground(() -> {
         // The picked media arrive as a parcelable list under this intent key.
         ArrayList mediaItems = this.getIntent().getParcelableArrayListExtra("key_selected_media_items");
         int screenSize = DensityUtils.getScreenWidth(this.getApplicationContext());
         int thumbSize = DensityUtils.dpToPx(this.getApplicationContext(), 60.0F);
         // Screen width is used for both dimensions, so the working area is square. Thumbnails are
         // 60dp on each side.
         this.collageSource = new CollageResources(this.getApplicationContext(), mediaItems, screenSize, screenSize, thumbSize, thumbSize);
         List<Bitmap> srcBitmapList = this.collageSource.getSrcBitmaps();
         Runnable completeRunnable;
         // With no source bitmaps, the user is asked to pick again and the activity finishes.
         if (srcBitmapList != null && !srcBitmapList.isEmpty()) {
            // This is queued on the UI thread before completeRunnable. Because both are queued in
            // that order, the panels exist when hideBottomViews runs.
            this.runOnUiThread(() -> {
               this.resetViewAlpha();
            });
            // The remaining preparation stays on the worker thread.
            this.collageSource.prepare();
            FramePresets.loadFrames();
            completeRunnable = () -> {
               this.collageView.setSrcBitmaps(this.collageSource.getSrcBitmaps());
               this.collageView.setSrcFilterIconList(this.collageSource.getSrcFilterIcons());
               this.collageView.setSrcUris(this.collageSource.getSrcUris());
               // The first template in the list is the starting layout. This assumes the list is
               // not empty.
               this.collageView.setCollageRes(this.collageSource.getCollageResList().get(0));
               (new Handler()).post(() -> {
                  this.hideBottomViews();
                  this.collageView.animate().alpha(1.0F).setDuration(300L).start();
                  this.hideLoading();
               });
            };
         } else {
            completeRunnable = () -> {
               Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
               this.finish();
            };
         }

         this.runOnUiThread(completeRunnable);
      });
   }

   private void showBgView(boolean show) {
      if (this.bgView == null) {
         this.bgView = new BackgroundBarView(this, BackgroundBarView.BgType.CollageBgType);
         this.bgView.setOnBgListener(resource -> {
            this.collageView.setBgRes(resource);
         });
         this.bottomFuncContainer.addView(this.bgView);
      }

      // The blur link is set again on every call because blurView may have been null when this
      // panel was first built.
      this.bgView.setBottomBlurView(this.blurView);
      if (show) {
         this.showFuncView(this.bgView);
      }

   }

   private void showFuncView(FuncView funcView) {
      funcView.show();
      // Set again each time the panel opens. The panel's close action then runs resetFuncView.
      funcView.setOnFuncViewListener(view -> {
         this.resetFuncView();
      });
      // The bottom bar slides down by its own height while fading out.
      this.bottomBar.animate().translationY(this.bottomBar.getHeight()).alpha(0.0F).setDuration(300L).start();
      this.topBar.animate().alpha(0.0F).setDuration(300L).setListener(new TopBarAnimatorListener(this)).start();
      // The collage is lifted by funcViewOffset pixels. resetFuncView animates it back to 0.
      this.collageView.animate().translationY(-this.funcViewOffset).setDuration(300L).start();
      this.currentFuncView = funcView;
      this.setEditingState(BaseActivity.stateEditing);
   }

   private void showBlurView(boolean show) {
      if (this.blurView == null) {
         // Needs the source bitmaps, so collageSource must already be loaded.
         this.blurView = new BlurBarView(this, this.collageSource.getSrcBitmaps(), BackgroundBarView.BgType.CollageBgType);
         this.blurView.setOnFuncBlurViewListener(new BgListener(this));
         this.bottomFuncContainer.addView(this.blurView);
      }

      this.blurView.setBottomBgView(this.bgView);
      if (show) {
         this.showFuncView(this.blurView);
      }

   }

   /**
    * Package-private because SingleEditListener opens this panel from the per-photo toolbar.
    */
   void showFilterView(boolean show) {
      if (this.filterView == null) {
         this.filterView = new FilterBarView(this, null);
         this.filterView.setOnFilterListener(new FilterListener(this));
         this.bottomFuncContainer.addView(this.filterView);
      }

      if (show) {
         // Edit mode is entered before the panel shows and is left again in resetFuncView.
         this.collageView.enterEditMode();
         this.showFuncView(this.filterView);
         CollageImageDrawer curSelectedCollageImageDrawer = this.collageView.getCurSelectedCollageImageDrawer();
         // With a cell selected, the panel shows that cell's icon and filter. Otherwise it keeps
         // its own current filter with no icon.
         if (curSelectedCollageImageDrawer != null) {
            this.filterView.updateSelection(curSelectedCollageImageDrawer.getSrcFilterIcon(), curSelectedCollageImageDrawer.getFilterRes());
         } else {
            this.filterView.updateSelection(null, this.filterView.getCurSelectedFilterRes());
         }
      }

   }

   void showGlitchView(boolean show) {
      if (this.glitchView == null) {
         this.glitchView = new GlitchView(this, null);
         this.glitchView.setOnGlitchListener(new GlitchListener(this));
         this.bottomFuncContainer.addView(this.glitchView);
      }

      if (show) {
         this.collageView.enterEditMode();
         this.showFuncView(this.glitchView);
         CollageImageDrawer curSelectedCollageImageDrawer = this.collageView.getCurSelectedCollageImageDrawer();
         // Same selection rule as the filter panel, using the cell's glitch instead of its filter.
         if (curSelectedCollageImageDrawer != null) {
            this.glitchView.updateSelection(curSelectedCollageImageDrawer.getSrcFilterIcon(), curSelectedCollageImageDrawer.getGlitchRes());
         } else {
            this.glitchView.updateSelection(null, this.glitchView.getCurSelectedGlitchRes());
         }
      }

   }

   private void showStickerView(boolean show) {
      if (this.stickerView == null) {
         this.stickerView = new StickerBarView(this);
         this.stickerView.setOnStickerListener(sticker -> {
            // The sticker is turned into a bitmap with the application context before it is added
            // to the collage.
            this.collageView.addSticker(sticker.getBitmap(this.getApplicationContext()));
         });
         this.bottomFuncContainer.addView(this.stickerView);
      }

      if (show) {
         this.showFuncView(this.stickerView);
      }

   }

   private void showAdjustView() {
      if (this.adjustView == null) {
         this.adjustView = new CollageAdjustView(this);
         this.adjustView.setOnCollageAdjustListener(new CollageAdjustListener(this));
         this.bottomFuncContainer.addView(this.adjustView);
      }

      this.showFuncView(this.adjustView);
   }

   private void showDrawView() {
      if (this.graffitiView == null) {
         this.graffitiView = new GraffitiBarView(this);
         this.graffitiView.setGraffitiView(this.collageView.getGraffitiView());
         this.bottomFuncContainer.addView(this.graffitiView);
      }

      this.showFuncView(this.graffitiView);
   }

   private void onFilterClick() {
      this.showFilterView(true);
   }

   private void showFrameView() {
      if (this.frameView == null) {
         this.frameView = new FrameBarView(this);
         this.frameView.setOnFrameListener(new FrameListener(this));
         this.bottomFuncContainer.addView(this.frameView);
      }

      this.showFuncView(this.frameView);
   }

   /**
    * Dispatches on the clicked view's id. Each branch either opens or reuses a panel, except text,
    * which goes through addText.
    */
   @Override
   public void onItemClick(View view, int position) {
      int id = view.getId();
      if (id == R.id.btn_template) {
         this.showTemplateView();
      } else if (id == R.id.btn_adjust) {
         this.showAdjustView();
      } else if (id == R.id.btn_background) {
         this.showBgView(true);
      } else if (id == R.id.btn_scale) {
         this.showScaleView();
      } else if (id == R.id.btn_filter) {
         this.onFilterClick();
      } else if (id == R.id.btn_sticker) {
         this.showStickerView(true);
      } else if (id == R.id.btn_blur) {
         this.showBlurView(true);
      } else if (id == R.id.btn_draw) {
         this.showDrawView();
      } else if (id == R.id.btn_text) {
         this.addText();
      } else if (id == R.id.btn_frame) {
         this.showFrameView();
      } else if (id == R.id.btn_glitch) {
         this.showGlitchView(true);
      }

   }

   @Override
   public void onSinglePhotoEditRequested() {
      this.clearFuncState();
      CollageImageDrawer drawer = this.collageView.getCurSelectedCollageImageDrawer();
      // The else branch applies when the glitch panel is open. A new cell selection there only
      // updates that panel.
      if (this.currentFuncView == null || this.currentFuncView != this.glitchView) {
         // An open filter panel only follows the new selection
         if (this.currentFuncView != null && this.currentFuncView == this.filterView) {
            if (drawer != null) {
               this.filterView.updateSelection(drawer.getSrcFilterIcon(), drawer.getFilterRes());
            }

            return;
         }

         // Otherwise the per-photo toolbar opens, unless it is already visible. It is created on
         // first use.
         if (this.singlePhotoView == null || this.singlePhotoView.getVisibility() != View.VISIBLE) {
            if (this.singlePhotoView == null) {
               this.singlePhotoView = new SinglePhotoEditView(this, true);
               this.singlePhotoView.setOnSinglePhotoEditListener(new SingleEditListener(this));
               this.singlePhotoContainer.addView(this.singlePhotoView);
            }

            // When switching from an open panel, the bottom bar is already hidden. So only the top
            // bar and collage are restored, and the toolbar shows without a delay.
            if (this.currentFuncView != null) {
               this.singlePhotoView.show();
               this.currentFuncView.hide();
               this.topBar.setVisibility(View.VISIBLE);
               this.topBar.animate().alpha(1.0F).setDuration(300L).setListener(null).start();
               this.collageView.animate().translationY(0.0F).setDuration(300L).start();
               this.currentFuncView = null;
            } else {
               // From the idle screen, the toolbar shows over 200 ms while the bottom bar slides
               // away.
               this.singlePhotoView.show(200L);
               this.bottomBar.animate().translationY(this.bottomBar.getHeight()).alpha(0.0F).setDuration(200L).start();
            }
         }
      } else {
         if (drawer != null) {
            this.glitchView.updateSelection(drawer.getSrcFilterIcon(), drawer.getGlitchRes());
         }

      }
   }

   @Override
   public void onSinglePhotoEditCancel() {
      // Open glitch or filter panels take precedence. Their cell icon is cleared, but the effect
      // chosen in the panel is kept.
      if (this.currentFuncView != null && this.currentFuncView == this.glitchView) {
         this.glitchView.updateSelection(null, this.glitchView.getCurSelectedGlitchRes());
         this.clearFuncState();
      } else if (this.currentFuncView != null && this.currentFuncView == this.filterView) {
         this.filterView.updateSelection(null, this.filterView.getCurSelectedFilterRes());
         this.clearFuncState();
      } else if (this.singlePhotoView != null && this.singlePhotoView.getVisibility() == View.VISIBLE) {
         this.singlePhotoView.hide(200L);
         this.bottomBar.setAlpha(1.0F);
         this.bottomBar.animate().translationY(0.0F).setDuration(200L).start();
         this.collageView.clearSelection();
      }

   }

   @Override
   public void onBackPressed() {
      // Only the last child is checked. The crop bar is added to rootLayout after all other
      // children.
      if (this.rootLayout.getChildCount() > 0) {
         View child = this.rootLayout.getChildAt(this.rootLayout.getChildCount() - 1);
         if (child.getVisibility() == View.VISIBLE && child instanceof CropBarView) {
            ((CropBarView)child).dismiss(this);
            return;
         }
      }

      // Each press closes one layer: the toolbar, then an open panel. Only after both is exitEdit
      // called.
      if (this.singlePhotoView != null && this.singlePhotoView.getVisibility() == View.VISIBLE) {
         this.onSinglePhotoEditCancel();
      } else if (this.currentFuncView != null) {
         this.resetFuncView();
      } else {
         this.exitEdit();
      }

   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.btn_back) {
         // The back button goes through the same layered unwinding as the system back key.
         this.onBackPressed();
      } else if (id == R.id.btn_save) {
         this.onSaveClick();
      }

   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.abc_activity_collage);
      // Set before any panel can open, since showFuncView uses it.
      this.funcViewOffset = DensityUtils.dpToPx(this, 75.0F);
      this.initViews();
      // Must follow initViews, because loading uses the loading views and collageView.
      this.loadImages();
      this.isVip = VipManager.isVipActive();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Runs once, when status changes from non-VIP to VIP. Panels not yet created are skipped.
      if (!this.isVip && VipManager.isVipActive()) {
         this.isVip = true;
         this.clearFuncState();
         if (this.stickerView != null) {
            this.stickerView.refresh();
         }

         if (this.frameView != null) {
            this.frameView.refresh();
         }

         if (this.bgView != null) {
            this.bgView.refresh();
         }

         if (this.filterView != null) {
            this.filterView.refresh();
         }

         if (this.glitchView != null) {
            this.glitchView.refresh();
         }
      }

   }
}
