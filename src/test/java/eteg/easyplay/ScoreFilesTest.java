/*
 * Runs one program for the whole class, started in @BeforeAll with a saved .tom file as its
 * argument, and checks in a fixed order how that file opens, how a second launch talks to the
 * first over a local socket, what the save question does on each answer, and what a new score
 * looks like. The tests share that program and its files: the third saves into outra.tom, which
 * the second made current, so the order cannot change.
 */
package eteg.easyplay;

import static eteg.easyplay.TestSupport.answer;
import static eteg.easyplay.TestSupport.button;
import static eteg.easyplay.TestSupport.find;
import static eteg.easyplay.TestSupport.menuItem;
import static eteg.easyplay.TestSupport.score;
import static eteg.easyplay.TestSupport.showing;
import static eteg.easyplay.TestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.event.NewAction;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.gui.NewScoreScreen;
import eteg.easyplay.io.FileIOSupport;

/**
 * The editor started with a .tom on its command line, then the second instance, the save question
 * and a new score, in that editor.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScoreFilesTest {
	/**
	 * Texts come from the program's own bundle, so the tests follow whatever language it shows.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("resources.Easyplay");

	private static Path dir;

	@BeforeAll
	static void startWithAFile() throws Exception {
		// Each run writes its scores into a new temporary directory.
		dir = Files.createTempDirectory("scores");
		EasyplayMain.main(new String[] { saveScore("Canção", "cancao.tom").getPath() });
	}

	private static File saveScore(String title, String name) throws Exception {
		// One 4/4 measure holding a single pitch 67 of length 1.0 on instrument 0, titled as
		// given.
		Score score = score(title, 4, 4, 0, 1.0, 67);
		File file = dir.resolve(name).toFile();
		FileIOSupport.saveScore(score, file.getPath());
		return file;
	}

	private static boolean scoreOptionsOn() {
		// The title and composer menu item is matched by its label plus the ellipsis; its being
		// enabled is what the tests take as a loaded score.
		String text = BUNDLE.getString("menu.titleComposer") + "...";
		return menuItem(text).isEnabled();
	}

	private static String windowTitle() {
		return ContextMediator.getInstance().getMainWindow().getTitle();
	}

	@Test
	@Order(1)
	void aFileOnTheCommandLineOpensAsFileOpenWould() throws Exception {
		ContextMediator cm = ContextMediator.getInstance();
		waitFor(ScoreFilesTest::scoreOptionsOn); // the last step of the open
		// The title begins with the file name, the path is the full temporary one, and the saving
		// flag is true, as after a save.
		assertTrue(windowTitle().startsWith("cancao.tom"));
		assertEquals("Canção", BaseFacade.getInstance().getTitle());
		assertEquals("cancao.tom", cm.getFilename());
		assertEquals(dir.resolve("cancao.tom").toString(), cm.getPathFilename());
		assertTrue(cm.getSaving());
	}

	@Test
	@Order(2)
	void aSecondInstanceHandsItsFileOverOrEnds() throws Exception {
		// The running program listens on this port, greets with its id line and answers BYE with
		// its own closing line.
		try (Socket socket = new Socket("127.0.0.1", 13727)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			assertEquals("TOMPLAY.2.2.5", in.readLine());
			out.println("BYE");
			assertEquals("TCHAL", in.readLine());
		}

		// A launch with no file ends with status 0; a launch with a file also ends with 0, and the
		// first window then shows that file, so the file was handed over.
		assertEquals(0, secondInstance().waitFor());
		String other = saveScore("Outra", "outra.tom").getPath();
		assertEquals(0, secondInstance(other).waitFor());
		waitFor(() -> windowTitle().startsWith("outra.tom"));
		assertEquals("Outra", BaseFacade.getInstance().getTitle());
	}

	private static Process secondInstance(String... args) throws Exception {
		// The same Java runtime runs the compiled classes, so target/classes must be built first.
		java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(
				System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"eteg.easyplay.EasyplayMain"));
		command.addAll(java.util.List.of(args));
		Process p = new ProcessBuilder(command).inheritIO().start();
		// The forcible destroy after the wait ends a hung process so it cannot outlive the test;
		// an ended process is unaffected.
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended, "the second instance did not end");
		return p;
	}

	@Test
	@Order(3)
	void theSaveQuestionSavesOnYesGoesOnOnNoAndStopsOnCancel() throws Exception {
		ContextMediator cm = ContextMediator.getInstance();
		MainMenuBar mmb = MainMenuBar.getInstance();
		File file = new File(cm.getPathFilename());
		BaseFacade.getInstance().getScore().setTitle("Mudada");

		// With the flag cleared, saveQuestion shows its question, which each answer below closes.
		cm.setSaving(false);
		// asked on the event thread, as the menus ask it
		Future<Boolean> cancel = CompletableFuture.supplyAsync(mmb::saveQuestion, SwingUtilities::invokeLater);
		answer(JOptionPane.CANCEL_OPTION);
		// Cancel returns false, so the caller stops, and the file is left as it was.
		assertFalse(cancel.get(20, TimeUnit.SECONDS));

		Future<Boolean> no = CompletableFuture.supplyAsync(mmb::saveQuestion, SwingUtilities::invokeLater);
		answer(JOptionPane.NO_OPTION);
		assertTrue(no.get(20, TimeUnit.SECONDS));
		// No returns true without saving: the file still holds the title the second test wrote.
		assertEquals("Outra", FileIOSupport.load(file).getTitle());

		Future<Boolean> yes = CompletableFuture.supplyAsync(mmb::saveQuestion, SwingUtilities::invokeLater);
		answer(JOptionPane.YES_OPTION);
		answer(JOptionPane.OK_OPTION); // "saved" message
		// Yes writes the changed title into the same file, and the saving flag is set again.
		assertTrue(yes.get(20, TimeUnit.SECONDS));
		assertEquals("Mudada", FileIOSupport.load(file).getTitle());
		assertTrue(cm.getSaving());
	}

	@Test
	@Order(4)
	void aNewScoreTakesTheValuesOfTheNewScoreScreen() throws Exception {
		SwingUtilities.invokeAndWait(() -> new NewAction().actionPerformed(null));
		NewScoreScreen screen = showing(NewScoreScreen.class);
		SwingUtilities.invokeAndWait(() -> {
			// The title field is found by the untitled text it starts with.
			find(screen.getContentPane(), JTextField.class,
					f -> f.getText().equals(BUNDLE.getString("sem.titulo"))).setText("Nova");
			button(screen.getContentPane(), BUNDLE.getString("ok")).doClick();
		});
		waitFor(() -> "Nova".equals(BaseFacade.getInstance().getTitle()));
		ContextMediator cm = ContextMediator.getInstance();
		// A new score has no file name yet, so the flag stays cleared and the window title shows
		// the new title.
		waitFor(() -> !cm.getSaving());
		assertEquals("", cm.getFilename());
		assertTrue(windowTitle().startsWith("Nova"));
		assertEquals(1, BaseFacade.getInstance().getNumStaves());

		// Yes, then the save dialog cancelled: nothing saved, so the caller stops
		Future<Boolean> yes = CompletableFuture.supplyAsync(MainMenuBar.getInstance()::saveQuestion,
				SwingUtilities::invokeLater);
		answer(JOptionPane.YES_OPTION);
		JFileChooser chooser = showing(JFileChooser.class);
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		assertFalse(yes.get(20, TimeUnit.SECONDS));
		assertFalse(cm.getSaving());
	}
}
