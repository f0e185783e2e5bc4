/*
 * Builds and shows an OK/Cancel confirmation dialog owned by the window's stage, and is run as a
 * Runnable. The OK and Cancel buttons each get their own handler, and a close-request handler is
 * attached as well. All three share one single-element boolean array, so a choice made with a
 * button is visible when the close request is handled. OK reports true and Cancel reports false
 * through the BooleanCallback.
 */
package com.miroro.fora.ui;

import com.miroro.fora.BooleanCallback;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

class ConfirmDialogTask implements Runnable {
    final String title;
    final String message;
    final BooleanCallback callback;
    final FXAppWindow window;
    ConfirmDialogTask(FXAppWindow window, String title, String message, BooleanCallback onOk) {
        this.window = window;
        this.title = title;
        this.message = message;
        this.callback = onOk;
    }
    @Override
    public void run() {
        // A one-element array is used rather than a local boolean because the handler objects must
        // read and write the same flag after run returns.
        final boolean[] answered = {false};

        Stage dialog = FXAppWindow.createDialogStage(window.stage);
        dialog.setTitle(title);

        Label messageLabel = new Label(message);
        messageLabel.setWrapText(true);
        HBox buttonBox = new HBox(5);
        buttonBox.setAlignment(Pos.CENTER);

        Button yesButton = new Button("OK");
        yesButton.setOnAction(new ConfirmYesHandler(this, answered, dialog));

        Button noButton = new Button("Cancel");
        noButton.setOnAction(new ConfirmNoHandler(this, answered, dialog));

        buttonBox.getChildren().setAll(yesButton, noButton);

        VBox vBox = new VBox(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.setPadding(new Insets(5));
        vBox.getChildren().setAll(messageLabel, buttonBox);
        // Lets the wrapping message take any extra vertical space, so the buttons stay at their
        // natural height.
        VBox.setVgrow(messageLabel, Priority.ALWAYS);
        Scene scene = new Scene(vBox);
        dialog.setScene(scene);
        dialog.setOnCloseRequest(new ConfirmDialogCloseHandler(this, answered));

        // Makes Enter trigger OK.
        yesButton.setDefaultButton(true);
        yesButton.requestFocus();
        FXAppWindow.showDialog(window.stage, dialog, vBox);
    }
}
