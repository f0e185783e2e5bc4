/*
 * Posts a ProfileSwitchDialogTask to the UI thread through the controller.
 */
package com.miroro.fora;

class ProfileSwitchTask implements Runnable {

    final DictionaryController frame;

    ProfileSwitchTask(DictionaryController frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.runOnUi(new ProfileSwitchDialogTask(this));
    }
}
