/*
 * Runs the mod's /peak commands through the game console and checks what they print, the files
 * under config/peak and peak, and the blocks the world records. Before all tests a loopback web
 * server answers the OpenAI and Replicate calls, and system properties point the mod at it before
 * any mod code runs. Before each test the config and peak folders are removed and a new dispatcher
 * is built.
 */
package com.meldevo.peak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import stubs.Game;
import stubs.WebApis;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

/** The mod's jobs, with the mod loaded from fabric.mod.json by the game stand-in; target/game is the game directory. */
class PeakTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream out = new PrintStream(output, true);
	/**
	 * Everything the source prints goes to output, including each block the world sets. JUnit
	 * makes a new instance per test, so each test starts with an empty world.
	 */
	private final class_2168 source = new class_2168(out);
	private CommandDispatcher<class_2168> dispatcher;

	@BeforeAll
	static void loadMods() throws Exception {
		String webApis = "http://127.0.0.1:" + WebApis.start(0).getAddress().getPort() + "/v1/";
		System.setProperty("peak.openai.url", webApis + "engines/text-davinci-003/completions");
		System.setProperty("peak.replicate.url", webApis + "predictions");
		Game.loadMods();
	}

	@BeforeEach
	void startServer() throws IOException {
		for (String dir : new String[] {"config", "peak"}) {
			if (Files.exists(Path.of(dir))) {
				try (Stream<Path> paths = Files.walk(Path.of(dir))) {
					// Reverse order deletes each file before its folder, because walk lists a
					// folder ahead of its contents.
					paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
				}
			}
		}
		dispatcher = Game.startServer();
	}

	/**
	 * Clearing first leaves only what this line printed, trimmed of its trailing newline.
	 */
	private String run(String line) {
		output.reset();
		Game.run(dispatcher, source, line, out);
		return output.toString().trim();
	}

	@ParameterizedTest
	@CsvSource({"OpenAI, api-key-openai.txt", "Replicate, api-key-rep.txt"})
	void setupMakesTheKeyFile(String service, String file) {
		String message = run("/peak setup " + service);
		assertTrue(message.startsWith("[green] Successfully set up the API key files.") && message.endsWith("config/peak/" + file), message);
		assertTrue(new File("config/peak/" + file).isFile());
	}

	@Test
	void setupSaysWhenTheFolderCantBeMade() throws IOException {
		// A plain file named config stops the config/peak folder from being made.
		Files.writeString(Path.of("config"), "not a folder");
		assertEquals("[red] Failed to create directory for API key.", run("/peak setup OpenAI"));
	}

	@Test
	void viewLinksThePromptLog() {
		assertEquals("[aqua] Click to open the prompt log... (click: open file peak/logs.html) (hover: Open the prompt log)", run("/peak view"));
		assertTrue(new File("peak/logs.html").isFile());
	}

	@Test
	void sparkSuggestsTheThemesThatStartWithWhatIsTyped() {
		// The trailing tab asks for suggestions instead of running the line, and m matches both
		// themes regardless of case.
		assertEquals("Suggestions: Medieval, Modern", run("peak spark m\t"));
	}

	@Test
	void sparkWithoutAWorkingKeySaysSo() {
		assertEquals("API keys not properly provided.", run("peak spark Modern"));
		run("peak setup OpenAI");
		assertEquals("An error occurred while getting a building idea from OpenAI.", run("peak spark Modern"));
	}

	@Test
	void sparkShowsAndLogsAnIdeaOnTheTheme() throws IOException {
		run("peak setup OpenAI");
		Files.writeString(Path.of("config/peak/api-key-openai.txt"), "sk-test\n");
		String idea = run("peak spark Sci Fi");
		assertTrue(idea.contains("Sci Fi"), idea);
		// Starting the server again must keep the log entry that spark wrote.
		Game.startServer();
		assertTrue(Files.readString(Path.of("peak/logs.html")).contains("<b>Sci Fi</b>: " + idea));
		File[] ideas = new File("peak").listFiles((dir, name) -> name.matches("idea-\\d\\d-\\d\\d-\\d\\d-\\d{6}\\.txt"));
		assertEquals(idea, Files.readString(ideas[0].toPath()));
	}

	@Test
	void buildErrorsSetNoBlock() throws IOException {
		assertEquals("[red] Error: No files found in directory: ./peak", run("peak build tower"));
		Files.writeString(Path.of("peak/idea-01-01-24-000000.txt"), "a tower");
		assertTrue(run("peak build tower").startsWith("[red] Error: "));
		run("peak setup Replicate");
		assertEquals("[red] Error: API key file is empty", run("peak build tower"));
		// A key of only a newline gets past the empty-file check, but the web API sees an empty
		// key and replies with its error body, which holds no points.
		Files.writeString(Path.of("config/peak/api-key-rep.txt"), "\n");
		assertTrue(run("peak build tower").startsWith("[red] Error: No points in the reply: {\"error\""));
		assertTrue(source.method_9225().blocks.isEmpty());
	}

	@Test
	void buildSetsStoneAtThePointsOfTheNewestStampedIdea() throws IOException {
		run("peak setup Replicate");
		Files.writeString(Path.of("config/peak/api-key-rep.txt"), "r8-test\n");
		// The file time of 0 and the other file's earlier stamp (12-31-23 against 01-01-24) show
		// that the newest idea is chosen by the stamp in its name, not by the file time.
		Files.setLastModifiedTime(Files.writeString(Path.of("peak/idea-01-01-24-000000.txt"), "a tall tower"), FileTime.fromMillis(0));
		Files.writeString(Path.of("peak/idea-12-31-23-235959.txt"), "an older idea");
		assertTrue(run("peak build anything").endsWith("Build completed."));
		Object stone = class_2246.field_10340.method_9564();
		// There is one point per word of "a tall tower": x is the word's index and y is 64 plus
		// its letters. So a, tall and tower give y 65, 68 and 69.
		assertEquals(Map.of(new class_2338(0, 65, 0), stone, new class_2338(1, 68, 0), stone, new class_2338(2, 69, 0), stone), source.method_9225().blocks);
	}

	@Test
	void dataGenerationRunsPeakDataGenerator() throws Exception {
		assertEquals(1, Game.runDataGenerators());
	}
}
