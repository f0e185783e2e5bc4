/*
 * On a yes answer, deletes the profile identified by the current profile's timestamp; a no answer
 * does nothing.
 */
package com.miroro.fora;

class ToggleCallback implements BooleanCallback {

    final MainMenuListener list;

    ToggleCallback(MainMenuListener list) {
        this.list = list;
    }

    @Override
    public void onResult(boolean yes) {
        if (yes) {
            list.screen.scheduler.deleteProfile(list.screen.profile.timestamp, list.screen.pageCallback);
        }
    }
}
