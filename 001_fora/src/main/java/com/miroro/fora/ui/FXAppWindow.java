/*
 * Builds the main JavaFX window: a search field with clear and search buttons, and a result list
 * beside a web view above five toolbar buttons. It also acts as the WindowHost through which
 * DictionaryController drives the UI. UI events go out through small handler classes as controller
 * calls or sendMessage strings. Controller requests come back in through methods that wrap the
 * work in task objects and post them with runOnUiThread, so any thread may call them. start must
 * run first, because it creates the controller that most methods use; the widgets in the
 * package-private fields are shared with those handlers and tasks.
 */
package com.miroro.fora.ui;

import com.miroro.fora.ActionCallback;
import com.miroro.fora.BooleanCallback;
import com.miroro.fora.DictionaryController;
import com.miroro.fora.FileUtils;
import com.miroro.fora.ForaUtils;
import com.miroro.fora.HtmlPatterns;
import com.miroro.fora.SelectionCallback;
import com.miroro.fora.TextInputListener;
import com.miroro.fora.WindowHost;

import java.io.File;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FXAppWindow extends Application implements WindowHost {
    /**
     * Id of the latest bounds change, or -1 until the window first moves or resizes. A pending
     * BoundsSaveTask saves only while this still equals its own id.
     */
    public long boundsVersion = -1;

    /**
     * Lays out the widgets, resolves the storage root, creates the controller, then restores the
     * saved bounds and shows the stage. The controller has to exist before getBoundsFile is
     * called, because that file lives under controller.rootFile().
     */
    public void start(Stage stage) {
        this.stage = stage;

        stage.setTitle("Fora Dictionary Pro");

        searchField = new TextField();
        // Every text change is sent as an InputChange message, whether typed or set in code.
        searchField.textProperty().addListener(new InputChangeListener(this));
        searchField.setOnKeyPressed(new EnterKeyHandler(this));
        // When the search field loses focus, focus moves to the web view.
        searchField.focusedProperty().addListener(new FocusRestoreListener(this));

        Button clearBtn;
        (clearBtn = new Button()).setGraphic(
                new ImageView(new Image(getClass().getResourceAsStream("images/clear_input.png"), 16, 16, true, true)));

        clearBtn.setOnMouseClicked(new ClearInputHandler(this));
        Button searchBtn;
        (searchBtn = new Button()).setGraphic(
                new ImageView(new Image(getClass().getResourceAsStream("images/search.png"), 16, 16, true, true)));

        // The search button uses id 0 in pressButton; the toolbar buttons use ids 1 to 5.
        searchBtn.setOnMousePressed(new SearchPressHandler(this));
        searchBtn.setOnMouseReleased(new SearchReleaseHandler(this));

        resultList = new ListView();
        resultList.setEditable(false);
        resultList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Single selection means each change carries one row index, and that row's text is
        // submitted as a query.
        resultList.getSelectionModel().selectedIndexProperty().addListener(new ResultSelectListener(this));

        webView = new WebView();
        webEngine = webView.getEngine();
        // Text from JavaScript alerts goes to controller.handleUrl, so page scripts can send
        // requests to the controller.
        webEngine.setOnAlert(new WebAlertHandler(this));

        // Every location change is offered to controller.handleUrl first, and failed loads are
        // reported through showPageError.
        webEngine.locationProperty().addListener(new LocationChangeListener(this));
        webEngine.getLoadWorker().stateProperty()
                .addListener(new LoadFailureListener(this));

        // buttonIds[i] pairs with buttonImages[i]. The ids are passed to pressButton, and images
        // load from the shared assets folder through the class loader.
        int[] buttonIds = new int[] { 1, 2, 3, 4, 5 };
        String[] buttonImages = new String[] { "tb_list32.png", "tb_back32.png", "tb_home32.png", "tb_next32.png", "tb_more32.png" };

        Button[] buttons = new Button[buttonIds.length];

        for(int i=0;i<buttonIds.length;i++) {
            Button button;
            (button = new Button()).setGraphic(new ImageView(new Image(getClass().getClassLoader().getResourceAsStream("com/miroro/fora/assets/" + buttonImages[i]))));
            button.setOnMousePressed(new ButtonPressHandler(this, buttonIds, i));
            button.setOnMouseReleased(new ButtonReleaseHandler(this, buttonIds, i));

            buttons[i] = button;
        }

        HBox searchBox;
        (searchBox = new HBox(5.0D)).alignmentProperty().set(Pos.CENTER);
        searchBox.getChildren().setAll(new Node[] { searchField, clearBtn, searchBtn });
        // Only the search field grows with the window; the clear and search buttons keep their
        // size.
        HBox.setHgrow(searchField, Priority.ALWAYS);
        HBox buttonBox = new HBox(5.0D);
        buttonBox.getChildren().setAll(buttons);
        buttonBox.alignmentProperty().setValue(Pos.CENTER);
        VBox contentBox = new VBox(5.0D);
        contentBox.getChildren().setAll(new Node[] { webView, buttonBox });
        // The web view takes all spare height above the toolbar row.
        VBox.setVgrow(webView, Priority.ALWAYS);
        HBox centerBox;
        (centerBox = new HBox(0.0D)).getChildren().setAll(new Node[] { resultList, contentBox });
        // The result list sits on the left, and the web view with the toolbar takes the rest of
        // the width.
        HBox.setHgrow(contentBox, Priority.ALWAYS);
        VBox mainBox;
        (mainBox = new VBox(5.0D)).getChildren().setAll(new Node[] { searchBox, centerBox });
        VBox.setVgrow(centerBox, Priority.ALWAYS);
        stage.setScene(new Scene(mainBox));

        File root = null;

        // The whole text of the config file is used as the storage root path. If reading fails,
        // root stays null.
        try {
            root = new File(FileUtils.readUtf8(DictionaryController.configFile()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or non-directory root falls back to .foradictionary in the user's home folder.
        // That path is written back to the config so the next launch reads it directly.
        if(root == null || !root.isDirectory()) {
            DictionaryController.saveConfig(root = new File(System.getProperty("user.home"), ".foradictionary"));
        }

        // The controller registers itself through setController
        new DictionaryController(root.getAbsolutePath(), this);

        stage.setOnCloseRequest(new CloseRequestHandler(this));
        stage.setOnHiding(new HidingHandler(this));

        // One listener serves all four properties. A drag that changes x and y together still
        // produces only one save, made after the last change.
        ChangeListener listener = new BoundsChangeListener(this, stage);
        stage.xProperty().addListener(listener);
        stage.yProperty().addListener(listener);
        stage.widthProperty().addListener(listener);
        stage.heightProperty().addListener(listener);

        WindowBounds bounds = null;

        // If the bounds file cannot be read or parsed, it is ignored and the stage keeps its
        // default size. The listeners are already attached, so applying restored bounds also
        // schedules a save.
        if(getBoundsFile().isFile()) {
            try {
                bounds = new WindowBounds();
                bounds.readFrom(FileUtils.loadDictionary(getBoundsFile()));
            } catch (Exception e) {
                e.printStackTrace();

                bounds = null;
            }
        }

        if(bounds != null) {
            stage.setX(bounds.left);
            stage.setY(bounds.top);
            stage.setWidth(bounds.width);
            stage.setHeight(bounds.height);
        }

        stage.show();
        // After the stage is shown, the result list starts with zero preferred width.
        resultList.setPrefWidth(0);
    }

    @Override public int getMode() {
        return 3;
    }

    @Override public int getLimit() {
        return 18;
    }

    @Override public void setController(DictionaryController controller) {
        this.controller = controller;
    }

    /**
     * Runs on the calling thread, not the FX thread; a null task is ignored.
     */
    @Override public void runNow(Runnable task) {
        if(task != null) {
            task.run();
        }
    }

    /**
     * WebEngine must be used on the FX thread, so the load is posted there.
     */
    @Override public void loadContent(String contentUrl, String html) {
        runOnUiThread(new LoadContentTask(this, contentUrl));
    }

    @Override public void executeScript(String javaScript) {
        runOnUiThread(new ExecuteScriptTask(this, javaScript));
    }

    @Override public void setInputText(String inputText) {
        runOnUiThread(new SetInputTextTask(this, inputText));
    }

    @Override public void focusInput() {
        runOnUiThread(new FocusInputTask(this));
    }

    @Override public void onIdle() {
    }

    /**
     * Ids are 0 for search and 1 to 5 for the toolbar buttons in order. up is false on mouse press
     * and true on release.
     */
    public void pressButton(int id, boolean up) {
        controller.showHistoryMenu(id, up);
    }

    /**
     * Always returns true once the resize task has been posted.
     */
    @Override public boolean setLoading(boolean isLoading) {
        runOnUiThread(new SidebarResizer(this, isLoading));
        return true;
    }

    @Override public void setResults(String[] results) {
        runOnUiThread(new ResultListRefresher(this, results));
    }

    /**
     * A message is a command word joined directly to its text, such as InputChange or InputSubmit
     * followed by the query.
     */
    public void sendMessage(String message) {
        controller.showPageFor(message);
    }

    @Override public void setBusy(boolean busy) {
    }

    @Override public void openUrl(String url) {
        // Anything not matching the URL pattern is treated as a local path
        if(!HtmlPatterns.urlPattern.matcher(url).matches()) {
            url = "file://" + url;
        }

        getHostServices().showDocument(url);
    }

    @Override public boolean canHandle(String url) {
        return false;
    }

    @Override public String valueOr(String value, String defaultValue) {
        return defaultValue;
    }

    @Override public void savePreference(String keyName, String valueName) {
    }

    @Override public String getStoredValue() {
        return null;
    }

    @Override public String getHomeDirectory() {
        return System.getProperty("user.home");
    }

    @Override public String getSelectedText() {
        return null;
    }

    @Override public boolean isSupported() {
        return true;
    }

    /**
     * Returns null when the file is absent; otherwise returns its whole UTF-8 text.
     */
    @Override public String loadStore() {
        return DictionaryController.licenseFile().isFile() ? FileUtils.readText(DictionaryController.licenseFile(), "UTF-8") : null;
    }

    @Override public void saveStore(String keyContent) {
        FileUtils.writeText(keyContent, DictionaryController.licenseFile(), "UTF-8");
    }

    /**
     * Requests a garbage collection first, so every call pays that cost.
     */
    @Override public String getMemoryUsage() {
        return MemoryInfo.usedMemory();
    }

    /**
     * Gives three lines: the JavaFX version (or Unknown when the property is unset), the Java
     * version with its vendor, then the OS name, version and architecture.
     */
    @Override public String getVersionInfo() {
        String info = "";
        info += ("JavaFX v" + System.getProperty("javafx.runtime.version", "Unknown") + "\n");
        info += ("Java v" + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n");
        info += (System.getProperty("os.name") + " v" + System.getProperty("os.version") + " " + System.getProperty("os.arch"));

        return info;
    }

    @Override public void onMessage(String message) {
        runOnUiThread(new HomeNavigator(this, message));
    }

    /**
     * Only setStorage is handled; any other command is ignored. The chosen folder is written to
     * the config, but the running controller keeps its old root, so the user is asked to relaunch.
     */
    @Override public void handleCommand(String command) {
        if("setStorage".equals(command)) {
            DirectoryChooser chooser;
            (chooser = new DirectoryChooser()).setTitle("Set Storage");
            chooser.setInitialDirectory(new File(FileUtils.readUtf8(DictionaryController.configFile())));
            File newRoot;

            if((newRoot = chooser.showDialog(stage)) != null) {
                DictionaryController.saveConfig(newRoot);
                controller.showDialog(new WindowCallbackAdapter(this), "Restart", "Restart is required. Please re-launch the application.");
            }
        }
    }

    /**
     * Utility style and window-modal: the dialog blocks input to its owner only, not to other
     * windows.
     */
    static Stage createDialogStage(Stage owner) {
        Stage stage;
        (stage = new Stage()).initStyle(StageStyle.UTILITY);
        stage.initModality(Modality.WINDOW_MODAL);
        stage.initOwner(owner);
        return stage;
    }

    /**
     * Caps the content at 80 percent of the owner's size, so a 1000 by 700 owner gives at most 800
     * by 560. The listener is attached only while the dialog sizes itself and is shown, and is
     * removed afterwards so later resizes leave it alone.
     */
    static void showDialog(Stage owner, Stage dialog, Pane contentPane) {
        contentPane.setMaxWidth(owner.getWidth() * 80.0D / 100.0D);
        contentPane.setMaxHeight(owner.getHeight() * 80.0D / 100.0D);
        ChangeListener listener = new StageCenterer(dialog, owner);
        dialog.widthProperty().addListener(listener);
        dialog.heightProperty().addListener(listener);
        dialog.sizeToScene();
        dialog.show();
        dialog.widthProperty().removeListener(listener);
        dialog.heightProperty().removeListener(listener);
    }

    @Override public void showInputDialog(ActionCallback actionCallback, String titleText, String contentText) {
        runOnUiThread(new MessageDialogTask(this, titleText, contentText, actionCallback));
    }

    @Override public void showConfirm(BooleanCallback booleanCallback, String titleText, String contentText) {
        runOnUiThread(new ConfirmDialogTask(this, titleText, contentText, booleanCallback));
    }

    @Override public void showListDialog(SelectionCallback selectCallback, String title, String[] items, String contentText, boolean searchable) {
        runOnUiThread(new ListDialogTask(this, title, items, selectCallback, contentText));
    }

    @Override public void showFormDialog(TextInputListener inputReceiver, String title, String headerText, String inputConfig, boolean multiLine) {
        runOnUiThread(new FormDialogTask(this, title, headerText, multiLine, inputConfig, inputReceiver));
    }

    /**
     * Queues the block on the FX thread and returns at once, without waiting for it to run.
     */
    @Override public void runOnUiThread(Runnable block) {
        Platform.runLater(block);
    }

    /**
     * A positive delay starts a new thread that sleeps and then posts the task. A zero or negative
     * delay posts it at once.
     */
    @Override public void runDelayed(Runnable task, long delay) {
        if(delay > 0) {
            new Thread(new DelayedRunnable(this, delay, task)).start();
        } else {
            runOnUiThread(task);
        }
    }

    @Override public String getClipboardText() {
        String text = "";
        Clipboard cb;

        // Returns an empty string when the clipboard holds no text.
        if((cb = Clipboard.getSystemClipboard()) != null) {
            if(cb.hasString()) {
                text = cb.getString();
            }
        }

        return text;
    }

    @Override public void openFile(File file) {
        // Runs on its own named thread, so audio playback does not block the UI.
        ForaUtils.startThread(new OpenFileTask(this, file), "Player for: " + file.getAbsolutePath());
    }

    /**
     * Order matters: the controller is disposed first, then the FX runtime stops, and then
     * System.exit ends the process.
     */
    @Override public void quit() {
        controller.disposeHost();
        Platform.exit();
        System.exit(0);
    }

    public File getBoundsFile() {
        // Builds a new File on each call; it needs the controller to be set.
        return new File(controller.rootFile(), "bounds.properties");
    }

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Set by setController, which the DictionaryController constructor calls during start. It is
     * null before that point.
     */
    DictionaryController controller;
    Stage stage;
    TextField searchField;
    ListView resultList;
    WebView webView;
    WebEngine webEngine;
}
