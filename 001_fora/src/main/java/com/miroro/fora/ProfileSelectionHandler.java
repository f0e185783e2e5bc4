package com.miroro.fora;

/**
 * Switches profile by index into labelIds, which must line up with labels.
 */
class ProfileSelectionHandler implements SelectionCallback {

    final ProfileSwitchDialogTask task;

    ProfileSelectionHandler(ProfileSwitchDialogTask task) {
        this.task = task;
    }

    @Override
    public void onSelect(int index) {
        // Picking the profile already in use, or cancelling, does nothing.
        if (index != -1 && index != task.task.frame.profile.labelCount) {
            task.task.frame.scheduler.switchProfile(task.task.frame.profile.labelIds[index], task.task.frame.pageCallback);
        }
    }
}
