package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** Send, receive, download and import from URL, started from the Options menu as the window starts them, over loopback. */
class TransferJobsTest {

	@TempDir
	File tmp;

	final List<DictionaryController> controllers = new ArrayList<>();
	final List<ScheduledExecutorService> uiThreads = new ArrayList<>();
	HttpServer server;

	/** What the window showed: dialog titles and texts, list titles and page scripts. */
	static class Shown {
		final List<String> lines = Collections.synchronizedList(new ArrayList<>());
		/** Text typed into the next form dialogs. */
		final ArrayDeque<String> typed = new ArrayDeque<>();

		boolean has(String text) {
			synchronized (lines) {
				for (String line : lines) {
					if (line.contains(text)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/** A controller on its own storage root, with a window that answers every dialog: OK, the first list row, the typed text. */
	DictionaryController start(File root, Shown shown) throws Exception {
		root.mkdirs();
		ScheduledExecutorService ui = Executors.newSingleThreadScheduledExecutor();
		uiThreads.add(ui);
		WindowHost host = (WindowHost) Proxy.newProxyInstance(WindowHost.class.getClassLoader(), new Class<?>[] {WindowHost.class}, (proxy, m, a) -> {
			switch (m.getName()) {
			case "runOnUiThread":
				ui.execute((Runnable) a[0]);
				return null;
			case "runDelayed":
				ui.schedule((Runnable) a[0], (Long) a[1], TimeUnit.MILLISECONDS);
				return null;
			case "runNow":
				((Runnable) a[0]).run();
				return null;
			case "executeScript":
				shown.lines.add((String) a[0]);
				return null;
			case "showInputDialog":
				shown.lines.add(a[1] + ": " + a[2]);
				return null;
			case "showConfirm":
				ui.execute(() -> ((BooleanCallback) a[0]).onResult(true));
				return null;
			case "showListDialog":
				shown.lines.add("list " + a[1]);
				ui.execute(() -> ((SelectionCallback) a[0]).onSelect(0));
				return null;
			case "showFormDialog":
				String text = shown.typed.poll();
				ui.execute(() -> ((TextInputListener) a[0]).onTextEntered(text));
				return null;
			case "isSupported":
				return true;
			case "getMode":
				return 3;
			case "getLimit":
				return 18;
			case "valueOr":
				return a[1];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == a[0];
			default:
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		DictionaryController controller = new DictionaryController(root.getAbsolutePath(), host);
		controllers.add(controller);
		waitFor(() -> controller.profile != null, "start");
		return controller;
	}

	static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean(), what);
	}

	static void menu(DictionaryController controller, String item) {
		controller.runOnUi(() -> new MainMenuListener(controller, new String[] {item}).onSelect(0));
	}

	/** An installed dictionary folder "Tiny" holding hund → dog, made by the program's own import. */
	File tinyDictionary(File into) throws Exception {
		EditOptions options = new EditOptions();
		options.name = "Tiny";
		File dict = FormatImportTest.importFile(tmp, FormatImportTest.write(new File(tmp, "Tiny.txt"), ArchiveJobsTest.WORDS), options);
		File target = new File(into, "Tiny");
		target.getParentFile().mkdirs();
		Files.move(dict.toPath(), target.toPath());
		return target;
	}

	/** Serves the zip of an installed dictionary at /Tiny.zip; other paths answer 404. */
	String serveRepository() throws Exception {
		File dict = tinyDictionary(new File(tmp, "repo-src"));
		File zip = new File(tmp, "Tiny.zip");
		Archive.zipToFile(dict, zip, dict.getName(), new WriteProgressListener() {
			public void onStreamReady(OutputStream out) {
			}

			public boolean onProgress(long bytes) {
				return false;
			}

			public void onFinish() {
			}
		}, null);
		byte[] body = Files.readAllBytes(zip.toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/Tiny.zip");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		for (DictionaryController controller : controllers) {
			// A receive still waiting frees the port.
			controller.runPendingTask();
			controller.disposeHost();
		}
		for (ScheduledExecutorService ui : uiThreads) {
			ui.shutdownNow();
		}
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	void sendDictionaryToReceiver() throws Exception {
		Shown senderShown = new Shown();
		File senderRoot = new File(tmp, "sender");
		tinyDictionary(senderRoot);
		DictionaryController sender = start(senderRoot, senderShown);
		waitFor(() -> sender.profile.keyIds != null && sender.profile.keyIds.length == 1, "sender found its dictionary");
		menu(sender, "Add All to Profile");
		waitFor(() -> sender.profile.headwords.length == 1, "sender profile");

		Shown receiverShown = new Shown();
		File receiverRoot = new File(tmp, "receiver");
		DictionaryController receiver = start(receiverRoot, receiverShown);
		menu(receiver, "Receive Dictionary");
		waitFor(() -> receiverShown.has("Awaiting connection"), "receiver waits");

		senderShown.typed.add(" 127.0.0.1 ");
		menu(sender, "Send Dictionary");
		waitFor(() -> receiverShown.has("Successfully received dictionary"), "received");
		waitFor(() -> senderShown.has("Successfully sent dictionary"), "sent");
		waitFor(() -> receiver.profile.headwords.length == 1, "receiver profile");
		assertEquals("Tiny", receiver.profile.headwords[0]);
		assertEquals("dog", FormatImportTest.article(new File(receiverRoot, "Tiny"), "hund"));
		// The install is kept for the next start.
		assertTrue(new File(receiverRoot, "profiles.properties").isFile());
	}

	@Test
	void receiveReportsWhenNoSenderComes() throws Exception {
		Shown shown = new Shown();
		DictionaryController receiver = start(new File(tmp, "receiver"), shown);
		menu(receiver, "Receive Dictionary");
		waitFor(() -> shown.has("Awaiting connection"), "receiver waits");
		// Stop on the progress panel closes the wait as its timer does after 60 s.
		receiver.runOnUi(receiver::runPendingTask);
		waitFor(() -> shown.has("Receive Failure: Error while receiving"), "failure shown");
		// The port is free again.
		new ServerSocket(53132).close();
	}

	@Test
	void downloadInstallsPickedRepository() throws Exception {
		String base = serveRepository();
		Shown shown = new Shown();
		File root = new File(tmp, "home");
		DictionaryController controller = start(root, shown);
		RepositoryInfo[] saved = DictionaryController.REPOSITORIES;
		DictionaryController.REPOSITORIES = new RepositoryInfo[] {new RepositoryInfo(base + "/Tiny.zip", "Tiny")};
		try {
			menu(controller, "Downloads");
			waitFor(() -> shown.has("Dictionary Installed.: Name: Tiny"), "installed");
		} finally {
			DictionaryController.REPOSITORIES = saved;
		}
		assertEquals("dog", FormatImportTest.article(new File(root, "Tiny"), "hund"));
		assertEquals("Tiny", controller.profile.headwords[0]);
	}

	@Test
	void importFromUrlReportsMissingFileAndRefusedConnection() throws Exception {
		String base = serveRepository();
		int closedPort;
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		Shown shown = new Shown();
		File root = new File(tmp, "home");
		DictionaryController controller = start(root, shown);
		shown.typed.add(base + "/missing.zip");
		menu(controller, "Import from URL");
		waitFor(() -> shown.has("Download Failure: Error while downloading:\n\nFileNotFoundException"), "404 reported");
		shown.typed.add("http://127.0.0.1:" + closedPort + "/Tiny.zip");
		menu(controller, "Import from URL");
		waitFor(() -> shown.has("Download Failure: Error while downloading:\n\nConnectException"), "refusal reported");
		assertFalse(new File(root, "Tiny").exists());

		// The program stays usable: the right address installs.
		shown.typed.add(base + "/Tiny.zip");
		menu(controller, "Import from URL");
		waitFor(() -> shown.has("Dictionary Installed.: Name: Tiny"), "installed");
	}
}
