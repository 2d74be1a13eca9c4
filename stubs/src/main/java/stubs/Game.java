// Stand-in for Fabric loader and a dedicated Minecraft server, doing for this mod only what they do:
// it creates the entrypoints named in each fabric.mod.json on the class path, fires the command
// registration event and reads commands from standard input as the server console.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class Game {
	/** With --datagen, runs the fabric-datagen entrypoints and ends; else opens the console. */
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("--datagen")) {
			System.out.println("Ran " + runDataGenerators() + " data generator(s).");
			return;
		}
		loadMods();
		CommandDispatcher<class_2168> dispatcher = startServer();
		class_2168 console = new class_2168(System.out);
		System.out.println("Console ready: type a command (Tab then Enter for suggestions), or stop.");
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"); ) {
			run(dispatcher, console, line, System.out);
		}
	}

	public static void loadMods() throws Exception {
		for (Object mod : entrypoints("main")) {
			((ModInitializer) mod).onInitialize();
		}
	}

	/** The registration event fires with a new dispatcher, as at each server start. */
	public static CommandDispatcher<class_2168> startServer() {
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), new class_2170.class_5364());
		return dispatcher;
	}

	public static int runDataGenerators() throws Exception {
		List<Object> generators = entrypoints("fabric-datagen");
		for (Object generator : generators) {
			((DataGeneratorEntrypoint) generator).onInitializeDataGenerator(new FabricDataGenerator());
		}
		return generators.size();
	}

	/** Runs a console line (a leading / is optional), or lists suggestions when it ends in a Tab. */
	public static void run(CommandDispatcher<class_2168> dispatcher, class_2168 source, String line, PrintStream out) {
		String command = line.startsWith("/") ? line.substring(1) : line;
		try {
			if (command.endsWith("\t")) {
				out.println("Suggestions: " + String.join(", ", dispatcher.suggest(command.substring(0, command.length() - 1), source)));
			} else {
				dispatcher.execute(command, source);
			}
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		} catch (RuntimeException e) {
			out.println("The command threw " + e);
		}
	}

	private static List<Object> entrypoints(String kind) throws Exception {
		List<Object> created = new ArrayList<>();
		for (URL url : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				JsonArray names = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(kind);
				for (int i = 0; names != null && i < names.size(); i++) {
					created.add(Class.forName(names.get(i).getAsString()).getDeclaredConstructor().newInstance());
				}
			}
		}
		return created;
	}
}
