/*
 * Handles the export choice. Index -1 is ignored; otherwise the id at that index in headwordIds is
 * resolved to a path, which is passed to ExportFileHandler.
 */
package com.miroro.fora;

class ExportSelectionHandler implements SelectionCallback {

    final MainMenuListener window;

    ExportSelectionHandler(MainMenuListener window) {
        this.window = window;
    }

    @Override
    public void onSelect(int index) {
        if (index != -1) {
            final long id = window.screen.profile.headwordIds[index];
            window.screen.scheduler.requestPath(new ExportFileHandler(this), id);
        }
    }
}
