package com.miroro.fora;

/**
 * Deletes the current profile only when the confirmation is answered yes.
 */
class ToggleCallback implements BooleanCallback {

    final MainMenuListener list;

    ToggleCallback(MainMenuListener list) {
        this.list = list;
    }

    @Override
    public void onConfirm(boolean yes) {
        if (yes) {
            list.screen.scheduler.deleteProfile(list.screen.profile.currentProfileId, list.screen.pageCallback);
        }
    }
}
