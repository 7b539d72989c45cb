/*
 * Forwards BackgroundAdapter callbacks to the owning BackgroundPanel. A kind selection moves the
 * panel's selector to the same position, a download asks the panel to load the resource under the
 * "Backgrounds" label, and an apply clears the panel's selection before setting the resource as
 * the background.
 */
package app.editor.panel;

import app.editor.panel.adapter.BackgroundAdapter;
import core.android.app.lib.base.model.EffectKind;

import galmelio.effect.backgroundchanger.photoeditor.libcommon.res.TiledImageResource;

class BackgroundListener implements BackgroundAdapter.OnBackgroundListener {

    final BackgroundPanel panel;

    BackgroundListener(BackgroundPanel backgroundPanel) {
        this.panel = backgroundPanel;
    }

    @Override
    public void onKindSelected(BackgroundAdapter adapter, EffectKind kind, int position) {
        this.panel.selector.setSelectedPosition(position);
    }

    @Override
    public void onDownload(BackgroundAdapter adapter, TiledImageResource resource) {
        this.panel.loadResource(resource, adapter, "Backgrounds");
    }

    @Override
    public void onApply(BackgroundAdapter adapter, TiledImageResource resource) {
        this.panel.resetSelection();
        BackgroundPanel.applyBackground(this.panel, resource);
    }
}
