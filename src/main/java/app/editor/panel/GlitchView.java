/*
 * Lists the glitch effects and renders each thumbnail by running the effect on a preview bitmap. A
 * pick reports the effect for previewing, and holding the compare button forwards its touches.
 * Confirming reports the selected effect and its index before the base panel's own confirm step.
 * Every callback is skipped while the listener is null.
 */
package app.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import core.android.app.lib.base.model.EffectKind;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.ImageEffectResource;

/**
 * The glitch effect list. A pick previews the effect, the confirm control applies it.
 */
public class GlitchView extends ListBarView<ImageEffectResource> {
    private GlitchListener listener;

    public GlitchView(Context context, Bitmap preview) {
        super(context, createEffects());
        thumbSource = preview;
        showCompare();
    }

    private static List<ImageEffectResource> createEffects() {
        // One shared kind object. Giving it to an item as its group is what makes ListBarView lock
        // that item, so only Scan needs VIP.
        EffectKind vip = new EffectKind();
        List<ImageEffectResource> effects = new ArrayList<>();
        effects.add(new ImageEffectResource.Builder().title("Shift").shaderPath("glitch/shift.glsl").build());
        effects.add(new ImageEffectResource.Builder().title("Pixel").effectType(ImageEffectResource.EffectType.Pixel).build());
        effects.add(new ImageEffectResource.Builder().title("Wave").shaderPath("glitch/wave.glsl").build());
        effects.add(new ImageEffectResource.Builder().title("Scan").shaderPath("glitch/scan.glsl").group(vip).build());
        return effects;
    }

    @Override
    protected void bindIcon(ImageEffectResource item, ImageView icon) {
        // Cleared first so a recycled row does not keep the previous effect's thumbnail while this
        // one renders.
        icon.setImageBitmap(null);
        if (thumbSource != null) {
            item.process(getContext(), thumbSource, bitmap -> {
                // ListBarView tags the icon with its item before this runs. If the row was rebound
                // to another effect before the result arrives, the bitmap is dropped.
                if (icon.getTag() == item) {
                    icon.setImageBitmap(bitmap);
                }
            });
        }
    }

    public void setOnGlitchListener(GlitchListener listener) {
        this.listener = listener;
    }

    public ImageEffectResource getCurSelectedGlitchRes() {
        return getSelectedItem();
    }

    @Override
    protected void onPick(ImageEffectResource item, int position) {
        if (listener != null) {
            listener.onGlitchPreview(item);
        }
    }

    @Override
    protected void onCompareTouch(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(event);
        }
    }

    @Override
    protected void onConfirm() {
        // selected is -1 until an effect is picked, so confirming with no pick skips the report.
        if (listener != null && selected >= 0) {
            listener.onGlitchChanged(items.get(selected), selected);
        }
        super.onConfirm();
    }

    public interface GlitchListener {
        void onTouch(MotionEvent event);

        void onGlitchPreview(ImageEffectResource effect);

        void onGlitchChanged(ImageEffectResource effect, int position);
    }
}
