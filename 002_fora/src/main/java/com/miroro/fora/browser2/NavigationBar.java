/*
 * Vertical strip with push buttons at the top and, below them, a column of small colored markers,
 * one for each entry, placed by how far through the content the entry ends. Callers fill the three
 * button arrays, then call showEntries, which rebuilds the buttons, measures the room left and
 * maps each entry to a marker slot. Clicking a marker asks the browser to scroll to that entry's
 * start and end.
 */
package com.miroro.fora.browser2;

import com.miroro.fora.app.AppController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public final class NavigationBar extends Composite {

    private int labelWidth = 16;
    private int labelHeight = 8;
    private int margin = 1;
    private int buttonSize = 16;
    /**
     * Parallel arrays: rebuildButtons reads the image and tooltip at each listener index, so both
     * must be at least as long as buttonListeners; a null image or tooltip is skipped.
     */
    public Listener[] buttonListeners;
    public String[] buttonTooltips;
    public Image[] buttonImages;

    public NavigationBar(Composite parent) {
        super(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginWidth = margin;
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        setLayout(gridLayout);
        this.buttonListeners = new Listener[0];
        this.buttonTooltips = new String[0];
        this.buttonImages = new Image[0];
    }

    @Override
    public final void setLayoutData(Object layoutData) {
        // For grid layouts the width hint is forced to the label width plus the margin, 17 pixels
        // with the defaults.
        if (layoutData instanceof GridData) {
            GridData gridData;
            (gridData = (GridData) layoutData).widthHint = labelWidth + margin;
            super.setLayoutData(gridData);
        }
        super.setLayoutData(layoutData);
    }

    /**
     * diffs must hold at least one element; the last element only supplies the total length and
     * gets no marker.
     */
    public final void showEntries(DictionaryItem[] diffs, ForaBrowser browser, AppController controller) {
        rebuildButtons();
        // Ensure it's the right size.
        layout(true, true);
        // Number of label slots that fit below the buttons
        int labelCount = Math.max(0, (getSize().y - buttonListeners.length * buttonSize) / labelHeight);
        // Keeping at least one slot means that when no slot fits, labelCount is 0, every entry
        // maps to slot 0 and the last one written wins.
        int[] indices = new int[Math.max(labelCount, 1)];
        // Mark every slot as empty.
        for (int i = 0; i < indices.length; i++) {
            indices[i] = -1;
        }
        // The end of the last entry is the full length of the content.
        int maxEnd = diffs[(diffs.length - 1)].y;
        if (maxEnd < 1) {
            maxEnd = 1;
        }
        // Map end indexes to labels.
        for (int i = 0; i < diffs.length - 1; i++) {
            DictionaryItem diff = diffs[i];
            // Scales the entry's end into the slot range: with 8 slots and a total length of 400,
            // an end of 150 maps to 150 * 8 / 400 = 3.
            int mappedIndex = diff.y * labelCount / maxEnd;
            // A taken slot pushes the entry down to the next free one; the final slot is never
            // passed, so a later entry overwrites it.
            while ((mappedIndex < indices.length - 1) && (indices[mappedIndex] != -1)) {
                mappedIndex++;
            }
            indices[mappedIndex] = i;
        }
        // Build labels
        for (int labelIndex: indices) {
            Label label = new Label(this, SWT.NONE);
            GridData labelData;
            (labelData = new GridData(SWT.CENTER, SWT.CENTER, false, false)).widthHint = labelWidth;
            labelData.heightHint = labelHeight;
            label.setLayoutData(labelData);
            if (labelIndex != -1) {
                label.setBackground(controller.colorFor(diffs[labelIndex].color));
                label.setToolTipText(diffs[labelIndex].tooltip);
                int start = diffs[labelIndex].x;
                int end = diffs[labelIndex].y;
                label.addListener(SWT.MouseDown, new SelectEntryListener(browser, start, end));
            } else {
                // The hidden label still takes its grid cell, which keeps the other markers at
                // their proportional heights.
                label.setVisible(false);
            }
        }
        layout();
        pack();
    }

    final void rebuildButtons() {
        Control[] controls;
        // Disposes every child, including the markers, before the buttons are recreated in array
        // order.
        int count = (controls = getChildren()).length;
        for (int i = 0; i < count; i++) {
            Control control;
            (control = controls[i]).dispose();
        }
        if (buttonListeners.length > 0) {
            for (int i = 0; i < buttonListeners.length; i++) {
                Button button = new Button(this, SWT.PUSH | SWT.CENTER);
                GridData data;
                (data = new GridData(SWT.FILL, SWT.TOP, true, false)).heightHint = buttonSize;
                data.widthHint = buttonSize;
                button.setLayoutData(data);
                button.addListener(SWT.MouseUp, buttonListeners[i]);
                Image image;
                if ((image = buttonImages[i]) != null) {
                    button.setImage(image);
                }
                String tooltip;
                if ((tooltip = buttonTooltips[i]) != null) {
                    button.setToolTipText(tooltip);
                }
            }
        }
    }
}
