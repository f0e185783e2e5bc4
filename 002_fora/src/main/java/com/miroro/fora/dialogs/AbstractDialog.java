/*
 * Base class for modal SWT popups. A subclass builds its widgets into the public shell field and
 * then calls showAndWait. That call sizes and places the shell through layoutShell, optionally
 * grows it open, and runs the display event loop until the shell is disposed. Closing goes through
 * closeShell, which can shrink the shell before disposing it, or, for the window's close box,
 * through a listener that cancels the native close and calls the subclass's onDismiss. The style
 * bits given to the constructor control sizing, placement, the icon and an optional countdown that
 * re-arms itself each second and calls onDismiss when it runs out.
 */
package com.miroro.fora.dialogs;

import com.miroro.fora.settings.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractDialog extends Dialog {
    /**
     * Style bits for the Shell that subclasses create; set here from the dialog style and
     * replaceable through setShellStyle before the shell is built.
     */
    protected int shellStyle;
    public Image image;
    private int savedX;
    private int savedY;
    private int minWidth;
    private int minHeight;
    /**
     * Width hint in pixels that subclasses give their buttons.
     */
    protected int buttonWidth;
    /**
     * Number of one-second ticks the auto-dismiss countdown starts from; layoutShell copies it
     * into countdown when style bit 0x200 is set.
     */
    public int defaultCountdown;
    public Shell shell;
    private int countdown;
    /**
     * Button whose label shows the remaining countdown; defaultButtonText keeps its plain label so
     * each tick can rebuild the text.
     */
    protected Button defaultButton;
    protected String defaultButtonText;

    public AbstractDialog(Shell parent, int style) {
        super(parent, style);

        this.shellStyle = SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM;
        this.image = null;
        // Size, saved-position and limit fields start at -1, meaning unset; layoutShell
        // substitutes packed sizes or defaults for them.
        this.fixedWidth = -1;
        this.fixedHeight = -1;
        this.savedX = -1;
        this.savedY = -1;
        this.minWidth = -1;
        this.minHeight = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        this.buttonWidth = 72;
        this.defaultCountdown = 3;

        // 0x2000 selects the alternate shell style
        if ((style & 0x2000) != 0) {
            this.shellStyle = SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.TOOL;
        }
    }

    public AbstractDialog(Shell parent) {
        this(parent, 0);
    }

    protected abstract void onDismiss();

    /**
     * Must run after the subclass has created shell and its contents; it blocks the caller until
     * the shell is disposed, so values set by listeners can be read once it returns.
     */
    protected final void showAndWait() {
        this.layoutShell();
        AbstractDialog self = this;
        // Closing through the window's close box is cancelled and routed to onDismiss, so each
        // subclass decides how to reset its result before the shell closes.
        self.shell.addListener(SWT.Close, new CloseVetoListener(self));
        Display display = self.getParent().getDisplay();

        // 0x800: grow the shell while opening
        if ((self.getStyle() & 0x800) != 0) {
            AbstractDialog self2 = self;
            Point fullDim = self.shell.getSize();

            // Ten steps from 10% to 100% of the packed size, 10 ms apart; a 300x200 shell goes
            // 30x20, 60x40, and so on up to 300x200, and it is opened on the first step so the
            // growth is visible.
            for (int i = 1; i <= 10; i++) {
                self2.shell.setSize((fullDim.x * i) / 10, (fullDim.y * i) / 10);

                if (i == 1) {
                    self2.shell.open();
                }

                pause(10);
            }
        }
        else {
            self.shell.open();
        }

        self.shell.layout();

        // Dispatch pending events, otherwise sleep until one arrives; the loop ends once
        // closeShell or any other path disposes the shell.
        while (!self.shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * A second call after disposal returns at once.
     */
    public final void closeShell() {
        if (shell.isDisposed()) {
            return;
        }
        // 0x1000: shrink the shell while closing
        if ((this.getStyle() & 0x1000) != 0) {
            AbstractDialog self = this;
            Point fullDim = self.shell.getSize();

            // Mirrors the opening animation, shrinking from full size to 10% before disposal.
            for (int i = 10; i >= 1; i--) {
                self.shell.setSize((fullDim.x * i) / 10, (fullDim.y * i) / 10);
                pause(10);
            }
        }

        shell.dispose();
    }

    /**
     * The loop runs at most twice: when only one of fixedWidth and fixedHeight is set, the shell
     * is packed, the missing dimension is taken from the packed size through setFixedSize, and the
     * next pass takes the both-fixed branch.
     */
    protected final void layoutShell() {
        while (true) {
            if (this.fixedWidth == -1 && this.fixedHeight == -1) {
                // 0x100: no minimum size
                if ((this.getStyle() & 0x100) != 0) {
                    shell.pack(true);
                    this.constrainSize();
                    shell.layout();
                }
                else {
                    shell.pack(true);

                    AbstractDialog self = this;

                    // The 240x100 defaults apply only when setMinimumSize was not called; a packed
                    // 180x60 shell becomes 240x100.
                    if (self.minWidth == -1) {
                        self.minWidth = 240;
                    }

                    if (self.minHeight == -1) {
                        self.minHeight = 100;
                    }

                    Point dimensions = self.shell.getSize();

                    self.shell.setSize(Math.max(dimensions.x, self.minWidth), Math.max(dimensions.y, self.minHeight));
                    // Applied after the minimum, so a maximum smaller than the minimum wins.
                    this.constrainSize();
                    shell.layout();
                }

                // Unless 0x40 is set, keep the shell within the screen
                if ((this.getStyle() & SWT.CLOSE) == 0) {
                    AbstractDialog self = this;
                    Point dimensions = shell.getSize();
                    Rectangle clientArea = self.shell.getDisplay().getClientArea();

                    // Each dimension larger than the display client area is cut to 20 pixels less
                    // than that area; a 2000-wide shell on a 1920-wide area becomes 1900 wide, and
                    // a dimension that fits is left as is.
                    if (dimensions.x > clientArea.width || dimensions.y > clientArea.height) {
                        if (dimensions.x > clientArea.width) {
                            dimensions.x = clientArea.width - 20;
                        }

                        if (dimensions.y > clientArea.height) {
                            dimensions.y = clientArea.height - 20;
                        }

                        self.shell.setSize(dimensions);
                    }
                }
                break;
            }
            if (this.fixedWidth != -1 && this.fixedHeight != -1) {
                shell.setSize(this.fixedWidth, this.fixedHeight);
                shell.layout();
                break;
            }
            else {
                shell.pack();

                Point dimensions = shell.getSize();

                if ((this.fixedWidth != -1) && (this.fixedHeight == -1)) {
                    this.setFixedSize(this.fixedWidth, dimensions.y);
                }
                if ((this.fixedWidth == -1) && (this.fixedHeight != -1)) {
                    this.setFixedSize(dimensions.x, this.fixedHeight);
                }
            }

        }
        // 0x2: keep the saved location; 0x38: explicit placement flags
        if ((this.getStyle() & 0x2) == 0) {
            if ((this.getStyle() & 0x38) == 0) {
                // With no placement bits, a dialog without a parent, or one with style bit 0x1, is
                // centred on the display client area; otherwise it goes to the middle of the
                // parent, shifted by 5 and 40 pixels.
                if (!this.hasParent() || (this.getStyle() & 0x1) != 0) {
                    AbstractDialog self = this;
                    Rectangle clientArea = shell.getDisplay().getClientArea();
                    Point dimensions = self.shell.getSize();

                    // A 400x200 shell on a 1920x1040 area lands at (760, 420).
                    self.shell.setLocation((clientArea.width - dimensions.x) / 2, (clientArea.height - dimensions.y) / 2);
                }
                else {
                    this.placeAt(50, 50, 5, 40);
                }
            }
            else {
                // The placement bits are checked one after another, so if several are set the last
                // one applied wins: 0x8 over 0x10 over 0x20.
                if ((this.getStyle() & 0x20) != 0) {
                    AbstractDialog self = this;
                    Rectangle clientArea = shell.getDisplay().getClientArea();
                    Point dimensions = self.shell.getSize();

                    self.shell.setLocation(clientArea.width - dimensions.x, clientArea.height - dimensions.y);
                }
                if ((this.getStyle() & 0x10) != 0) {
                    this.alignBottomRight();
                }
                if ((this.getStyle() & 0x8) != 0) {
                    this.placeAt(0, 0, 5, 50);
                }
            }
        }
        else if ((this.savedX != -1) && (this.savedY != -1)) {
            shell.setLocation(this.savedX, this.savedY);
        }

        // An explicit image wins; otherwise the parent's icon is copied, unless bit 0x80 is set,
        // in which case the icon is cleared.
        if (this.image != null) {
            shell.setImage(this.image);
        }
        // 0x80: no window icon
        else if ((this.getStyle() & 0x80) == 0) {
            AbstractDialog self = this;

            if (self.hasParent()) {
                self.shell.setImage(self.shell.getParent().getShell().getImage());
            }
        }
        else {
            shell.setImage(null);
        }

        // 0x200: dismiss automatically after a countdown
        if ((this.getStyle() & 0x200) != 0) {
            // The first tick runs at once; with the default of 3 the button reads its label plus "
            // (2)" straight away, and onDismiss runs about three seconds later.
            this.countdown = this.defaultCountdown;
            this.tickCountdown();
        }
    }

    /**
     * -1 means not fixed; when only one of the pair is set, layoutShell fills in the other from
     * the packed size.
     */
    public int fixedWidth;
    public int fixedHeight;
    /**
     * -1 means no cap; these values are read only by constrainSize.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Clamps the current size to maxWidth and maxHeight, leaving a dimension alone when its
     * maximum is -1.
     */
    private void constrainSize() {
        Point dimensions = shell.getSize();

        if (this.maxWidth != -1 && dimensions.x > this.maxWidth) {
            dimensions.x = this.maxWidth;
        }
        if (this.maxHeight != -1 && dimensions.y > this.maxHeight) {
            dimensions.y = this.maxHeight;
        }

        shell.setSize(dimensions);
    }

    /**
     * Moves the shell left and up by as far as its bottom-right corner passes the parent's. A
     * parent at (100,100) sized 500x400 has its corner at (600,500); a shell at (450,300) sized
     * 200x100 has its corner at (650,400), so it moves 50 left to (400,300).
     */
    protected final void alignToParent() {
        if (!this.hasParent()) {
            return;
        }

        Point dimensions = getParent().getSize();
        Point parentTopLeft = getParent().getLocation();
        Point parentBottomRight = parentTopLeft;

        parentTopLeft.x += dimensions.x;
        parentTopLeft.y += dimensions.y;

        dimensions = shell.getSize();

        Point topLeft = shell.getLocation();
        Point bottomRight = topLeft;

        topLeft.x += dimensions.x;
        topLeft.y += dimensions.y;

        Point newPosition = shell.getLocation();

        if (bottomRight.x > parentBottomRight.x) {
            newPosition.x -= (bottomRight.x - parentBottomRight.x);
        }

        if (bottomRight.y > parentBottomRight.y) {
            newPosition.y -= (bottomRight.y - parentBottomRight.y);
        }

        shell.setLocation(newPosition);
    }

    /**
     * Changes the style applied when constructing the underlying shell.
     */
    public final void setShellStyle(int style) {
        this.shellStyle = style;
    }

    /**
     * Manually specifies a fixed size for the popup.
     */
    public final void setFixedSize(int fixedWidth, int fixedHeight) {
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
    }

    /**
     * Assigns a minimum width and height for the shell.
     */
    public final void setMinimumSize(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * Places the shell at a percentage of the free space in the parent's client area, measured
     * from the parent's location, plus a pixel offset. With ratios 50/50, a 600x400 client area, a
     * 200x100 shell and the parent at (100,50), the base is (300,200); offsets 5 and 40 give
     * (305,240).
     */
    private void placeAt(int xRatio, int yRatio, int xOffset, int yOffset) {
        Rectangle clientArea = shell.getParent().getClientArea();
        Point parentTopLeft = shell.getParent().getLocation();
        Point dimensions = shell.getSize();
        int xPos = ((clientArea.width - dimensions.x) * (xRatio)) / 100 + parentTopLeft.x;
        int yPos = ((clientArea.height - dimensions.y) * (yRatio)) / 100 + parentTopLeft.y;

        shell.setLocation(xPos + xOffset, yPos + yOffset);
    }

    /**
     * Lines up the shell's bottom-right corner with the parent's, using the parent's bounds.
     */
    protected final void alignBottomRight() {
        Rectangle parentDim = shell.getParent().getBounds();
        Point dimensions = this.shell.getSize();
        int xPos = parentDim.x + parentDim.width - dimensions.x;
        int yPos = parentDim.y + parentDim.height - dimensions.y;

        shell.setLocation(xPos, yPos);
    }

    /**
     * Returns whether this dialog has a parent shell.
     */
    private boolean hasParent() {
        if (this.getParent() != null) {
            return true;
        }

        return false;
    }

    /**
     * Decrements the internal countdown value and updates the default button's text so the user can see how long
     * they have left to view it. When the countdown hits zero, the dialog is dismissed.
     */
    protected final void tickCountdown() {
        // Ends the chain once the shell is gone, since a timer armed before closing can still fire
        // afterwards.
        if (this.shell == null || this.shell.isDisposed()) {
            return;
        }

        if (this.countdown > 0) {
            // 0x400: don't show the remaining time on the default button
            if ((this.getStyle() & 0x400) == 0 && this.defaultButton != null && this.defaultButtonText != null) {
                // Shows the value after this tick's decrement, so the label counts down to (0) on
                // the last tick before dismissal.
                this.defaultButton.setText(this.defaultButtonText + " (" + (this.countdown - 1) + ")");
            }

            this.countdown--;
            // Re-arms a one-second timer on the UI thread; the chain stops only when countdown
            // reaches zero or the shell is disposed.
            this.shell.getDisplay().timerExec(1000, new CountdownTask(this));
        }
        else {
            if (this.shell != null && !this.shell.isDisposed()) {
                this.onDismiss();
            }
        }
    }

    /**
     * Blocks the UI thread for one animation step; an interruption is only logged and the
     * animation carries on.
     */
    private static void pause(long dur) {
        try {
            Thread.sleep(dur);
        }
        catch (InterruptedException ex) {
            SettingsStore.logStackTrace(ex);
        }
    }

    /**
     * Updates the background color of the passed control and all its children.
     */
    public static void setBackgroundRecursive(Control root, Color bgColor) {
        // Composites are coloured first and then descended into depth-first; other controls are
        // coloured directly.
        if (root instanceof Composite) {
            Composite branch = (Composite) root;
            branch.setBackground(bgColor);
            Control[] children = branch.getChildren();

            for (int i = 0, lim = children.length; i < lim; i++) {
                setBackgroundRecursive(children[i], bgColor);
            }
        }
        else {
            root.setBackground(bgColor);
        }
    }
}
