package com.miroro.fora.ui;

import com.miroro.fora.TextInputListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Builds a text input dialog, one line or several. The listener gets the text on OK, or null on
 * Cancel or a close by the window frame, once.
 */
class FormDialogTask implements Runnable {
    final String title;
    final String header;
    final boolean multiLine;
    final String initial;
    final TextInputListener listener;
    final FXAppWindow window;

    FormDialogTask(FXAppWindow window, String title, String header, boolean multiLine, String initial, TextInputListener listener) {
        this.window = window;
        this.title = title;
        this.header = header;
        this.multiLine = multiLine;
        this.initial = initial;
        this.listener = listener;
    }
    @Override
    public void run() {
        final boolean[] submitted = {false};
        Stage dialog = FXAppWindow.createDialogStage(window.stage);
        dialog.setTitle(title);
        Label headerLabel = new Label(header);
        headerLabel.setWrapText(true);
        TextInputControl input = multiLine ? new TextArea() : new TextField();
        input.setText(initial != null ? initial : "");
        Button okButton = new Button("OK");
        okButton.setOnAction(new InputSubmitHandler(this, submitted, input, dialog));
        Button cancelButton = new Button("Cancel");
        cancelButton.setOnAction(new InputCancelHandler(this, submitted, dialog));
        HBox buttonBox = new HBox(5);
        buttonBox.setAlignment(Pos.CENTER);
        buttonBox.getChildren().setAll(okButton, cancelButton);
        VBox vBox = new VBox(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.setPadding(new Insets(5));
        vBox.getChildren().setAll(headerLabel, input, buttonBox);
        VBox.setVgrow(input, Priority.ALWAYS);
        dialog.setScene(new Scene(vBox));
        dialog.setOnCloseRequest(new DialogCloseHandler(this, submitted));
        // Enter submits a one-line input; a text area keeps Enter for new lines.
        okButton.setDefaultButton(!multiLine);
        input.requestFocus();
        FXAppWindow.showDialog(window.stage, dialog, vBox);
    }
}
