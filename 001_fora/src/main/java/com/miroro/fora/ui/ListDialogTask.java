package com.miroro.fora.ui;

import com.miroro.fora.SelectionCallback;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Builds a list dialog. OK, Enter or a double click reports the picked index; Cancel (labelled with the
 * hint text when there is one) and a close by the window frame report -1, once.
 */
class ListDialogTask implements Runnable {
    final String title;
    final String[] items;
    final SelectionCallback callback;
    final String content;
    final FXAppWindow window;

    ListDialogTask(FXAppWindow window, String title, String[] items, SelectionCallback callback, String content) {
        this.window = window;
        this.title = title;
        this.items = items;
        this.callback = callback;
        this.content = content;
    }
    @Override
    public void run() {
        final boolean[] answered = {false};
        Stage dialog = FXAppWindow.createDialogStage(window.stage);
        dialog.setTitle(title);
        ListView list = new ListView(FXCollections.observableArrayList(items));
        list.getSelectionModel().selectFirst();
        list.setOnMouseClicked(new ListChoiceHandler(this, answered, dialog, list));
        list.setOnKeyPressed(new ListChoiceHandler(this, answered, dialog, list));
        Button okButton = new Button("OK");
        okButton.setOnAction(new ListChoiceHandler(this, answered, dialog, list));
        Button cancelButton = new Button(content != null ? content : "Cancel");
        cancelButton.setOnAction(new ListChoiceHandler(this, answered, dialog, null));
        HBox buttonBox = new HBox(5);
        buttonBox.setAlignment(Pos.CENTER);
        buttonBox.getChildren().setAll(okButton, cancelButton);
        VBox vBox = new VBox(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.setPadding(new Insets(5));
        vBox.getChildren().setAll(list, buttonBox);
        VBox.setVgrow(list, Priority.ALWAYS);
        dialog.setScene(new Scene(vBox));
        dialog.setOnCloseRequest(new ListChoiceHandler(this, answered, dialog, null));
        okButton.setDefaultButton(true);
        list.requestFocus();
        FXAppWindow.showDialog(window.stage, dialog, vBox);
    }
}
