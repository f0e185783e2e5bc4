/*
 * Shows the profile labels as a "Switch Profile" choice, and ProfileSelectionHandler acts on the
 * chosen index.
 */
package com.miroro.fora;

class ProfileSwitchDialogTask implements Runnable {

    final ProfileSwitchTask task;

    ProfileSwitchDialogTask(ProfileSwitchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.frame.showChoice(new ProfileSelectionHandler(this), "Switch Profile", task.frame.profile.labels, null, false);
    }
}
