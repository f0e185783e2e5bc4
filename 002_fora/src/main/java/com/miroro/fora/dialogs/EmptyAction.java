/*
 * No-op action; addCloseButton uses it so its OK button only closes the dialog.
 */
package com.miroro.fora.dialogs;

final class EmptyAction implements Runnable {
    @Override
    public final void run() {}
}
