/*
 * Builds and shows a dialog that displays a message with a single OK button, owned by the window's
 * stage and run as a Runnable. The message sits in a scroll pane so that long text can be read.
 * Completion is reported to the optional ActionCallback either from the OK handler or from the
 * close-request handler, depending on how the user dismisses the dialog.
 */
package com.miroro.fora.ui;

import com.miroro.fora.ActionCallback;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

class MessageDialogTask implements Runnable {
    final String title;
    final String message;
    final ActionCallback callback;
    final FXAppWindow window;
    
    MessageDialogTask(FXAppWindow window, String title, String message, ActionCallback onComplete) {
        this.window = window;
        this.title = title;
        this.message = message;
        this.callback = onComplete;
    }

    @Override
    public void run() {
        Stage dialog = FXAppWindow.createDialogStage(window.stage);
        dialog.setTitle(title);
        Label messageLabel = new Label(message);
        messageLabel.setWrapText(true);
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setContent(messageLabel);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // Fitting the label to the viewport width makes the wrapping take effect, so long messages
        // scroll vertically rather than sideways.
        scrollPane.setFitToWidth(true);
        Button okButton = new Button("OK");
        okButton.setOnAction(new DialogOkHandler(this, dialog));

        VBox vBox = new VBox(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.setPadding(new Insets(5));
        vBox.getChildren().setAll(scrollPane, okButton);
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        Scene scene = new Scene(vBox);
        dialog.setScene(scene);
        dialog.setOnCloseRequest(new MessageDialogCloseHandler(this));
        // Makes Enter press OK.
        okButton.setDefaultButton(true);
        okButton.requestFocus();
        FXAppWindow.showDialog(window.stage, dialog, vBox);
    }
}
