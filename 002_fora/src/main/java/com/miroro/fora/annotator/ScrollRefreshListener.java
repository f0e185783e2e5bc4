package com.miroro.fora.annotator;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollRefreshListener implements AdjustmentListener {
    private SwingViewInitializer owner;

    ScrollRefreshListener(final SwingViewInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void adjustmentValueChanged(@SuppressWarnings("unused") final AdjustmentEvent event) {
        // A definition popup no longer belongs to the word under it once the text scrolls.
        this.owner.view.refresh();
    }
}
