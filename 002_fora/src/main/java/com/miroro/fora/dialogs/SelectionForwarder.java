package com.miroro.fora.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A selection forwarder
 */
final class SelectionForwarder extends SelectionAdapter
{
    private ChoiceDialog owner;

    /**
     * Creates a new listener
     * 
     * @param owner
     *            The owning dialog
     */
    SelectionForwarder(ChoiceDialog owner)
    {
        super();

        this.owner = owner;
    }

    /**
     * Any selection just closes the owner's shell without setting a result. Enter (default
     * selection) is not handled here.
     */
    public final void widgetSelected(SelectionEvent e)
    {
        this.owner.closeShell();
    }
}
