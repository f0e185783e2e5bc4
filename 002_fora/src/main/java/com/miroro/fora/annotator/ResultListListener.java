/*
 * Mouse entry pulls focus into the result list unless the field or the list already has it. A
 * selection or double-click sets selectOnFocus and schedules a SelectResultRunnable for the chosen
 * index 100 ms later. That runnable checks the index again, so a selection that changes within the
 * delay is dropped.
 */
package com.miroro.fora.annotator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResultListListener implements Listener {
    private DictionaryView view;

    ResultListListener(final DictionaryView view) {
        this.view = view;
    }

    @Override
    public final void handleEvent(final Event evt) {
        switch (evt.type) {
        case SWT.MouseEnter:
            if (!(this.view.searchField.isFocusControl() || this.view.resultList
                    .isFocusControl())) {
                this.view.resultList.setFocus();
            }
            break;
        case SWT.DefaultSelection:
        case SWT.Selection:
            this.view.selectOnFocus = true;
            final int selection = this.view.resultList.getSelectionIndex();
            final Display device = this.view.parent.getDisplay();
            device.timerExec(100, new SelectResultRunnable(this.view, selection));
            break;
        }
    }
}
