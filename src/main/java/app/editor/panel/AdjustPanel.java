/*
 * Lets the user tune eight image adjustments, each backed by its own GPUImage filter, through a
 * horizontal list of items and two seek bars. Selecting an item sets currentType and shows one bar
 * with that type's saved progress. The double-direction bar, neutral at 50, serves six types, and
 * the single-direction bar, neutral at 0, serves highlight and shadow. Each user drag goes through
 * onProgressChanged into an apply method, which sets the filter parameter, updates that type's
 * changed flag and adds the filter to the shared filterGroup the first time; the group is then
 * reported to the listener. Releasing the bar inside the neutral band removes the filter again,
 * and initViews must have run before any selection or drag.
 */
package app.editor.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.panel.adapter.AdjustAdapter;
import app.util.ProgressUtils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import photoeditor.effect.backgroundchanger.backgrounderaser.libcommon.R;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.AdjustmentConfig;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.widget.PACountDoubleDirectSeekBar;
import galmelio.effect.backgroundchanger.photoeditor.libcommon.widget.PACountSingleDirectSeekBar;

public class AdjustPanel extends BasePanel implements
        AdjustAdapter.OnItemSelectedListener,
        SeekBar.OnSeekBarChangeListener {
    private AdjustAdapter adapter;
    /**
     * Used for the six types whose neutral value is DEFAULT_PROGRESS; after any matched selection
     * only one of the two bars is visible.
     */
    private PACountDoubleDirectSeekBar doubleSeekBar;
    /**
     * Used for highlight and shadow, whose neutral value is 0.
     */
    private PACountSingleDirectSeekBar singleSeekBar;
    private View compareButton;
    /**
     * Starts as the adapter's first item and then follows onItemSelected.
     */
    private AdjustmentConfig currentItem;

    private AdjustType currentType = AdjustType.BRIGHTNESS;

    private GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
    private GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    private GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
    private GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    private GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    private GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    /**
     * Highlight and shadow use two separate instances of the same filter class so each can be
     * added to or removed from the group on its own.
     */
    private GPUImageHighlightShadowFilter highlightFilter = new GPUImageHighlightShadowFilter();
    private GPUImageHighlightShadowFilter shadowFilter = new GPUImageHighlightShadowFilter();

    /**
     * Last progress per type, restored onto the matching bar when its item is selected again; the
     * six centered types start at DEFAULT_PROGRESS (50).
     */
    private int brightnessProgress = DEFAULT_PROGRESS;
    private int contrastProgress = DEFAULT_PROGRESS;
    private int saturationProgress = DEFAULT_PROGRESS;
    private int exposureProgress = DEFAULT_PROGRESS;
    private int sharpenProgress = DEFAULT_PROGRESS;
    private int whiteBalanceProgress = DEFAULT_PROGRESS;
    /**
     * Highlight and shadow start at 0 because the single-direction bar has its neutral value at
     * the low end.
     */
    private int highlightProgress = 0;
    private int shadowProgress = 0;

    /**
     * Changed means the last drag ended outside the neutral band, for example below 49 or above
     * 51. Applied means the filter has been passed to filterGroup.addFilter and not yet removed.
     */
    private boolean brightnessChanged;
    private boolean contrastChanged;
    private boolean saturationChanged;
    private boolean exposureChanged;
    private boolean sharpenChanged;
    private boolean whiteBalanceChanged;
    private boolean highlightChanged;
    private boolean shadowChanged;

    private boolean brightnessApplied;
    private boolean contrastApplied;
    private boolean saturationApplied;
    private boolean exposureApplied;
    private boolean sharpenApplied;
    private boolean whiteBalanceApplied;
    private boolean highlightApplied;
    private boolean shadowApplied;

    /**
     * One group shared by every filter; filters join it in the order the user first drags each
     * type, and the listener always receives this same instance.
     */
    private GPUImageFilterGroup filterGroup;

    /**
     * Syncs the current item's changed flag with isChanged, refreshing the adapter only when that
     * flag flips. Then shows the compare button while any adjustment is outside its neutral band.
     */
    private void updateVisibility(boolean isChanged) {
        // Comparing first avoids an adapter refresh on every drag event while the flag stays the
        // same.
        if (isChanged != currentItem.isChanged()) {
            currentItem.setChanged(isChanged);
            adapter.refresh();
        }

        // Reads all eight flags, not only the current one, so the button stays visible while any
        // other adjustment is still active.
        boolean hasChanged = brightnessChanged || contrastChanged || saturationChanged || exposureChanged
                || whiteBalanceChanged || highlightChanged || shadowChanged || sharpenChanged;
        boolean isCompareButtonVisible = compareButton.getVisibility() == View.VISIBLE;
        if (hasChanged != isCompareButtonVisible) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            compareButton.setVisibility(hasChanged ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public AdjustPanel(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_adjust;
    }

    /**
     * The compare button's touch listener never calls performClick, which is what the suppression
     * covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        // The group is created here, so every add and remove below depends on initViews having run
        // first.
        filterGroup = new GPUImageFilterGroup();
        RecyclerView adjustList = findViewById(R.id.adjust_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        adjustList.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(getContext());
        adapter.setOnItemSelectedListener(this);
        adjustList.setAdapter(adapter);

        singleSeekBar = findViewById(R.id.seekbar_adjust_progress);
        singleSeekBar.setOnSeekBarChangeListener(this);
        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_progress);
        // Only the double bar is set to neutral here; the single bar gets its value when highlight
        // or shadow is selected.
        doubleSeekBar.setProgress(DEFAULT_PROGRESS);
        doubleSeekBar.setOnSeekBarChangeListener(this);

        compareButton = findViewById(R.id.btn_contrast);
        // Every touch event on the compare button goes to the listener, and returning true
        // consumes it so the view does no click handling of its own.
        compareButton.setOnTouchListener((v, event) -> {
            if (listener != null) {
                listener.onTouch(event);
            }
            return true;
        });

        // Expects the adapter to hold at least one item, since get(0) throws on an empty list.
        currentItem = adapter.getItems().get(0);
    }

    /**
     * setProgress runs before the bar is shown, so it appears already at the saved value; the null
     * checks allow calls before initViews.
     */
    private void showDoubleSeekBar(int progress) {
        if (doubleSeekBar != null) {
            doubleSeekBar.setProgress(progress);
            doubleSeekBar.setVisibility(VISIBLE);
        }
        if (singleSeekBar != null) {
            singleSeekBar.setVisibility(INVISIBLE);
        }
    }

    private void showSingleSeekBar(int progress) {
        if (doubleSeekBar != null) {
            doubleSeekBar.setVisibility(INVISIBLE);
        }
        if (singleSeekBar != null) {
            singleSeekBar.setProgress(progress);
            singleSeekBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onItemSelected(AdjustmentConfig config) {
        currentItem = config;
        AdjustmentConfig.AdjustmentType type = config.getType();
        if (type == AdjustmentConfig.AdjustmentType.BRIGHTNESS) {
            currentType = AdjustType.BRIGHTNESS;
            showDoubleSeekBar(brightnessProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.CONTRAST) {
            currentType = AdjustType.CONTRAST;
            showDoubleSeekBar(contrastProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.SATURATION) {
            currentType = AdjustType.SATURATION;
            showDoubleSeekBar(saturationProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.EXPOSURE) {
            currentType = AdjustType.EXPOSURE;
            showDoubleSeekBar(exposureProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.SHARPEN) {
            currentType = AdjustType.SHARPEN;
            showDoubleSeekBar(sharpenProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.WHITE_BALANCE) {
            currentType = AdjustType.WHITE_BALANCE;
            showDoubleSeekBar(whiteBalanceProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.HIGHLIGHT) {
            currentType = AdjustType.HIGHLIGHT;
            showSingleSeekBar(highlightProgress);
        } else if (type == AdjustmentConfig.AdjustmentType.SHADOW) {
            currentType = AdjustType.SHADOW;
            showSingleSeekBar(shadowProgress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from showDoubleSeekBar, showSingleSeekBar or the snap-back in
        // onStopTrackingTouch report fromUser false and return here, so they never re-apply a
        // filter.
        if (!fromUser) {
            return;
        }
        // True only on the drag that first adds a filter to the group. For example, dragging
        // brightness from 50 to 60 stores 60 and adds the filter, giving true; a further drag to
        // 61 only updates the parameter, giving false.
        boolean isApply = false;
        // currentType is set only in onItemSelected, so a drag before any selection goes to
        // brightness.
        switch (currentType) {
            case BRIGHTNESS:
                brightnessProgress = progress;
                isApply = applyBrightness(progress);
                break;
            case CONTRAST:
                contrastProgress = progress;
                isApply = applyContrast(progress);
                break;
            case SATURATION:
                saturationProgress = progress;
                isApply = applySaturation(progress);
                break;
            case EXPOSURE:
                exposureProgress = progress;
                isApply = applyExposure(progress);
                break;
            case SHARPEN:
                sharpenProgress = progress;
                isApply = applySharpen(progress);
                break;
            case WHITE_BALANCE:
                whiteBalanceProgress = progress;
                isApply = applyWhiteBalance(progress);
                break;
            case HIGHLIGHT:
                highlightProgress = progress;
                isApply = applyHighlight(progress);
                break;
            case SHADOW:
                shadowProgress = progress;
                isApply = applyShadow(progress);
                break;
            default:
                break;
        }
        // The group is reported on every user drag, even when nothing was added, so the listener
        // can re-render with the new parameter.
        if (listener != null) {
            listener.onAdjusted(filterGroup, isApply);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    // Released near the neutral value: snap back and remove the filter from the group
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The neutral band is 49 to 51 for centered types and 0 to 1 for highlight and shadow. For
        // example, brightness released at 51 with its filter applied resets progress to 50,
        // removes the filter, moves the bar and reports the group with true. The changed flag is
        // left alone because the last drag, inside the band, already cleared it.
        switch (currentType) {
            case BRIGHTNESS:
                if (brightnessProgress >= DEFAULT_PROGRESS - 1 && brightnessProgress <= DEFAULT_PROGRESS + 1
                        && brightnessApplied) {
                    brightnessProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(brightnessFilter);
                    brightnessApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case CONTRAST:
                if (contrastProgress >= DEFAULT_PROGRESS - 1 && contrastProgress <= DEFAULT_PROGRESS + 1
                        && contrastApplied) {
                    contrastProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(contrastFilter);
                    contrastApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case SATURATION:
                if (saturationProgress >= DEFAULT_PROGRESS - 1 && saturationProgress <= DEFAULT_PROGRESS + 1
                        && saturationApplied) {
                    saturationProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(saturationFilter);
                    saturationApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case EXPOSURE:
                if (exposureProgress >= DEFAULT_PROGRESS - 1 && exposureProgress <= DEFAULT_PROGRESS + 1
                        && exposureApplied) {
                    exposureProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(exposureFilter);
                    exposureApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case SHARPEN:
                if (sharpenProgress >= DEFAULT_PROGRESS - 1 && sharpenProgress <= DEFAULT_PROGRESS + 1
                        && sharpenApplied) {
                    sharpenProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(sharpenFilter);
                    sharpenApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case WHITE_BALANCE:
                if (whiteBalanceProgress >= DEFAULT_PROGRESS - 1 && whiteBalanceProgress <= DEFAULT_PROGRESS + 1
                        && whiteBalanceApplied) {
                    whiteBalanceProgress = DEFAULT_PROGRESS;
                    filterGroup.removeFilter(whiteBalanceFilter);
                    whiteBalanceApplied = false;
                    doubleSeekBar.setProgress(DEFAULT_PROGRESS);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case HIGHLIGHT:
                if (highlightProgress >= 0 && highlightProgress <= 1
                        && highlightApplied) {
                    highlightProgress = 0;
                    filterGroup.removeFilter(highlightFilter);
                    highlightApplied = false;
                    singleSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            case SHADOW:
                if (shadowProgress >= 0 && shadowProgress <= 1
                        && shadowApplied) {
                    shadowProgress = 0;
                    filterGroup.removeFilter(shadowFilter);
                    shadowApplied = false;
                    singleSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.onAdjusted(filterGroup, true);
                    }
                }
                break;
            default:
                break;
        }


    }

    /**
     * Sets the parameter on every call, passing the bounds -0.5 and 0.5 with the progress to
     * ProgressUtils.toValue, but adds the filter only while it is absent from the group.
     */
    private boolean applyBrightness(int progress) {
        brightnessFilter.setBrightness(ProgressUtils.toValue(progress, -0.5f, 0.5f));
        // Marks a change only outside 49 to 51, matching the snap-back band in
        // onStopTrackingTouch.
        brightnessChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(brightnessChanged);
        if (!brightnessApplied) {
            filterGroup.addFilter(brightnessFilter);
            brightnessApplied = true;
            return true;
        }
        return false;
    }

    private boolean applyContrast(int progress) {
        // Contrast passes the bounds 0 and 2.0.
        contrastFilter.setContrast(ProgressUtils.toValue(progress, 0, 2.0f));
        contrastChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(contrastChanged);
        if (!contrastApplied) {
            filterGroup.addFilter(contrastFilter);
            contrastApplied = true;
            updateVisibility(true);
            return true;
        }
        return false;
    }

    private boolean applySaturation(int progress) {
        // Saturation uses the same 0 to 2.0 bounds as contrast.
        saturationFilter.setSaturation(ProgressUtils.toValue(progress, 0, 2.0f));
        saturationChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(saturationChanged);
        if (!saturationApplied) {
            filterGroup.addFilter(saturationFilter);
            saturationApplied = true;
            return true;
        }
        return false;
    }

    private boolean applyExposure(int progress) {
        // Exposure passes the bounds -1.0 and 1.0.
        exposureFilter.setExposure(ProgressUtils.toValue(progress, -1.0f, 1.0f));
        exposureChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(exposureChanged);
        if (!exposureApplied) {
            filterGroup.addFilter(exposureFilter);
            exposureApplied = true;
            return true;
        }
        return false;
    }

    private boolean applyWhiteBalance(int progress) {
        // White balance moves only the tint parameter, with bounds -100 and 100.
        whiteBalanceFilter.setTint(ProgressUtils.toValue(progress, -100.0f, 100.0f));
        whiteBalanceChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(whiteBalanceChanged);
        if (!whiteBalanceApplied) {
            filterGroup.addFilter(whiteBalanceFilter);
            whiteBalanceApplied = true;
            updateVisibility(true);
            return true;
        }
        return false;
    }

    private boolean applySharpen(int progress) {
        // Sharpen passes the bounds -4.0 and 4.0.
        sharpenFilter.setSharpness(ProgressUtils.toValue(progress, -4.0f, 4.0f));
        sharpenChanged = progress < DEFAULT_PROGRESS - 1 || progress > DEFAULT_PROGRESS + 1;
        updateVisibility(sharpenChanged);
        if (!sharpenApplied) {
            filterGroup.addFilter(sharpenFilter);
            sharpenApplied = true;
            return true;
        }
        return false;
    }

    private boolean applyHighlight(int progress) {
        // The bounds are passed as 1 then 0, the reverse of the order in applyShadow.
        highlightFilter.setHighlights(ProgressUtils.toValue(progress, 1f, 0f));
        // Only progress 0 and 1 count as unchanged, matching the 0 to 1 snap-back range.
        highlightChanged = progress > 1;
        updateVisibility(highlightChanged);
        if (!highlightApplied) {
            filterGroup.addFilter(highlightFilter);
            highlightApplied = true;
            return true;
        }
        return false;
    }

    private boolean applyShadow(int progress) {
        // Shadow passes the bounds 0 then 1, and like highlight treats only progress 0 and 1 as
        // unchanged.
        shadowFilter.setShadows(ProgressUtils.toValue(progress, 0f, 1f));
        shadowChanged = progress > 1;
        updateVisibility(shadowChanged);
        if (!shadowApplied) {
            filterGroup.addFilter(shadowFilter);
            shadowApplied = true;
            return true;
        }
        return false;
    }

    /**
     * May stay null; every call site checks it before use.
     */
    public void setOnAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }

    private AdjustListener listener;
    /**
     * Neutral value for the double-direction bar; progress from 49 to 51 counts as unchanged.
     */
    private static final int DEFAULT_PROGRESS = 50;

    public interface AdjustListener {
        /**
         * isProgress carries isApply from onProgressChanged, or true after a snap-back removes a
         * filter.
         */
        void onAdjusted(GPUImageFilterGroup filter, boolean isProgress);

        /**
         * Receives the raw touch events from the compare button.
         */
        void onTouch(MotionEvent event);
    }

    /**
     * One value per AdjustmentConfig type, mapped one to one in onItemSelected.
     */
    public enum AdjustType {
        BRIGHTNESS,
        CONTRAST,
        SATURATION,
        EXPOSURE,
        SHARPEN,
        WHITE_BALANCE,
        HIGHLIGHT,
        SHADOW
    }

}
