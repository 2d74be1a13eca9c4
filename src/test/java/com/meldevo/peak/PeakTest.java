package com.meldevo.peak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_2168;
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
import java.util.Comparator;
import java.util.stream.Stream;

/** The mod's jobs, with the mod loaded from fabric.mod.json by the game stand-in; target/game is the game directory. */
class PeakTest {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream out = new PrintStream(output, true);
	private final class_2168 source = new class_2168(out);
	private CommandDispatcher<class_2168> dispatcher;

	@BeforeAll
	static void loadMods() throws Exception {
		System.setProperty("peak.openai.url", "http://127.0.0.1:" + WebApis.start(0).getAddress().getPort() + "/v1/engines/text-davinci-003/completions");
		Game.loadMods();
	}

	@BeforeEach
	void startServer() throws IOException {
		for (String dir : new String[] {"config", "peak"}) {
			if (Files.exists(Path.of(dir))) {
				try (Stream<Path> paths = Files.walk(Path.of(dir))) {
					paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
				}
			}
		}
		dispatcher = Game.startServer();
	}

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
		Game.startServer();
		assertTrue(Files.readString(Path.of("peak/logs.html")).contains("<b>Sci Fi</b>: " + idea));
		File[] ideas = new File("peak").listFiles((dir, name) -> name.matches("idea-\\d\\d-\\d\\d-\\d\\d-\\d{6}\\.txt"));
		assertEquals(idea, Files.readString(ideas[0].toPath()));
	}

	@Test
	void dataGenerationRunsPeakDataGenerator() throws Exception {
		assertEquals(1, Game.runDataGenerators());
	}
}
