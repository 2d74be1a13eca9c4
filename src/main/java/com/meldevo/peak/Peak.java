/*
 * Registers the mod's chat commands under the peak root whenever the command registration callback
 * fires, and supplies the text-generation call behind one of them. The two setup subcommands
 * create empty key files under ./config/peak/ for a player to fill in. spark reads the OpenAI key
 * from one of those files, posts a prompt built from the player's theme and shows the reply. view
 * sends a clickable message pointing at the prompt log, and the build subcommand is added by
 * PeakBuild from the same callback.
 */
package com.meldevo.peak;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.meldevo.peak.building.PeakBuild;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric creates this entry point and calls onInitialize, and the command lambdas registered there
 * call getBuildIdeaFromOpenAI on this same instance.
 */
public class Peak implements ModInitializer {
	/**
	 * Used by getApiKeys to report a missing key file with its absolute path.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("peak");
    private static Peak peak;
	// Function to get a building idea from OpenAI and return it as a string
	public String getBuildIdeaFromOpenAI(String theme) {
		// Every failure comes back as a returned string, not an exception. A null or empty key
		// list gives the key message, and any exception from the call or the parsing is printed
		// and replaced by the generic error text. Callers therefore cannot tell an idea from an
		// error by type.
		List<String> apiKeys = getApiKeys();
		if (apiKeys == null || apiKeys.isEmpty()) {
			return "API keys not properly provided.";
		}

		// Only the first entry is used, and getApiKeys puts at most one entry in the list, read
		// from api-key-openai.txt.
		String apiKeyOpenAI = apiKeys.get(0);
		// The theme is appended verbatim after the word theme, so Sci Fi gives "...following the
		// theme Sci Fi". The 32-word limit is only asked of the model, not checked here.
		String prompt = "You are a highly skilled Minecraft builder with a proven track record of creating intricate designs while maintaining a simple concept. "
			+ "Everything you say confines to Minecraft ways of building. Absolutely no ideas that are too complex for Minecraft. "
			+ "Now Generate a 32 word max idea for a Minecraft build following the theme " + theme;

		// Build the JSON body with proper escaping of the prompt
		JsonObject requestBody = new JsonObject();
		requestBody.addProperty("prompt", prompt);
		// Caps the length of the reply at 150 tokens, as counted by the service.
		requestBody.addProperty("max_tokens", 150);

		// A new client is made on every call, so no connection state is shared between commands.
		HttpClient client = HttpClient.newHttpClient();
		// The endpoint can be swapped through the peak.openai.url system property, and the key is
		// sent as a Bearer token.
		HttpRequest request = HttpRequest.newBuilder()
			.uri(URI.create(System.getProperty("peak.openai.url", "https://api.openai.com/v1/engines/text-davinci-003/completions")))
			.header("Content-Type", "application/json")
			.header("Authorization", "Bearer " + apiKeyOpenAI)
			.POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(requestBody), StandardCharsets.UTF_8))
			.build();

		try {
			// send blocks the calling thread until the whole reply body has been read. An error
			// reply still goes to the parsing below, which throws when the choices array is absent
			// and so lands in the catch.
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

			Gson gson = new Gson();
			JsonObject jsonObject = gson.fromJson(response.body(), JsonObject.class);

			// Takes the text of the first choice. For a body {"choices":[{"text":"A mossy
			// tower"}]} it returns "A mossy tower", and any missing level throws.
			String aiResponse = jsonObject.getAsJsonArray("choices").get(0).getAsJsonObject().get("text").getAsString();

			// Log the prompt and the AI response
            PromptLogger.logPrompt(theme, aiResponse);

			return aiResponse;
		} catch (Exception e) {
			e.printStackTrace();
			return "An error occurred while getting a building idea from OpenAI.";
		}
	}

/**
 * Returns null rather than an empty list when the key file is missing or cannot be read, and
 * otherwise a one-element list with the trimmed contents. It creates ./config/peak/ as a side
 * effect but never the key file itself, which the setup command creates.
 */
private List<String> getApiKeys() {
    // Declare the directory and file objects
    File configDir = new File("./config/peak/");
    File apiKeyOpenAIFile = new File(configDir, "api-key-openai.txt");

    // Check if the directory exists, if not create it
    if (!configDir.exists()) {
        // The result is ignored here. If the directory cannot be made, the file check below takes
        // the missing-file branch.
        configDir.mkdirs();
    }

    // Create a list to hold the API keys
    List<String> apiKeys = new ArrayList<>();

    // Check if the OpenAI file exists
    if (!apiKeyOpenAIFile.exists()) {
        // If the file doesn't exist, log an error
        LOGGER.error("API key file not found at {}", apiKeyOpenAIFile.getAbsolutePath());
        return null;
    } else {
        try {
            // If the file exists, read the OpenAI API key from the file
            String apiKeyOpenAI = Files.readString(apiKeyOpenAIFile.toPath()).trim();
            apiKeys.add(apiKeyOpenAI);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Return the list of API keys
    return apiKeys;
}
	/**
	 * Opens peak/logs.html with the desktop's default handler. Where isDesktopSupported is false,
	 * nothing happens and nothing is reported.
	 */
	private void openFolder() {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().open(new File("./peak/logs.html"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static final Random RANDOM = new Random();
	private boolean isUsingApiKey = true;


    @Override
	public void onInitialize() {
        // Everything inside runs each time the callback fires, including log initialization and
        // every registration below.
        CommandRegistrationCallback.EVENT.register((dispatcher, dedicated, environment) -> {
            PromptLogger.initializeLogFile(); // Initialize log file
	
            // Brigadier merges literal nodes of the same name when registering, so the build
            // branch and each peak registration below share one peak root.
            PeakBuild.register(dispatcher);
			// Creates the config directory and an empty api-key-openai.txt if they are absent. An
			// existing file is left untouched, so rerunning the command keeps a stored key. Any
			// failure sends an error message and returns 0, and success returns 1.
			dispatcher.register(class_2170.method_9247("peak")
				.then(class_2170.method_9247("setup")
					.then(class_2170.method_9247("OpenAI")
						.executes(context -> {
							// Declare the directory and file objects
							File configDir = new File("./config/peak/");
							File apiKeyOpenAIFile = new File(configDir, "api-key-openai.txt");
		 // Check if the directory exists, if not create it
							if (!configDir.exists()) {
								// mkdirs returns false when the directory could not be created,
								// and the command stops there before touching the file.
								boolean dirCreated = configDir.mkdirs();
								if (!dirCreated) {
									context.getSource().method_9226(() -> class_2561.method_43470("Failed to create directory for API key.").method_27692(class_124.field_1061), false);
									return 0;
								}
							}
		 // Check if the OpenAI file exists, if not create it
							if (!apiKeyOpenAIFile.exists()) {
								try {
									// createNewFile also returns false if the file appeared
									// between the exists check and this call, and that case is
									// reported as a failure too.
									boolean fileCreated = apiKeyOpenAIFile.createNewFile();
									if (!fileCreated) {
										context.getSource().method_9226(() -> class_2561.method_43470("Failed to create API key file.").method_27692(class_124.field_1061), false);
										return 0;
									}
								} catch (IOException e) {
									e.printStackTrace();
									context.getSource().method_9226(() -> class_2561.method_43470("An error occurred while creating the API key file.").method_27692(class_124.field_1061), false);
									return 0;
								}
							}
		 // Display a success message
                            context.getSource().method_9226(() -> class_2561.method_43470("Successfully set up the API key files. Please enter your API keys in the files at " + apiKeyOpenAIFile.getAbsolutePath()).method_27692(class_124.field_1060), false);
		
							return 1;
						}
					)
				)
			));
			// Nothing is opened by the server here. The message only carries the path
			// peak/logs.html in its click event and a short hover label.
			dispatcher.register(class_2170.method_9247("peak")
            .then(class_2170.method_9247("view")
                .executes(context -> {
                    // Create a clickable text component linking to logs.html
                    class_5250 message = class_2561.method_43470("Click to open the prompt log...")
                        .method_27694(style -> style.method_10977(class_124.field_1075)
                            .method_10958(new class_2558(class_2558.class_2559.field_11746, "peak/logs.html"))
                            .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Open the prompt log")))
                        );
    
                    // Send the message to the player who ran the command
                    context.getSource().method_9226(() -> message, false);
                    return 1;
                })
            )
        );

			// Same steps as the OpenAI setup, but for api-key-rep.txt, which PeakBuild.getApiKey
			// reads. The file starts empty, so build fails with the empty-file error until a key
			// is written on its first line.
			dispatcher.register(class_2170.method_9247("peak")
				.then(class_2170.method_9247("setup")
					.then(class_2170.method_9247("Replicate")
						.executes(context -> {
							// Declare the directory and file objects
							File configDir = new File("./config/peak/");
							File apiKeyRepFile = new File(configDir, "api-key-rep.txt");
		 // Check if the directory exists, if not create it
							if (!configDir.exists()) {
								boolean dirCreated = configDir.mkdirs();
								if (!dirCreated) {
									context.getSource().method_9226(() -> class_2561.method_43470("Failed to create directory for API key.").method_27692(class_124.field_1061), false);
									return 0;
								}
							}
		 // Check if the Replicate file exists, if not create it
							if (!apiKeyRepFile.exists()) {
								try {
									boolean fileCreated = apiKeyRepFile.createNewFile();
									if (!fileCreated) {
										context.getSource().method_9226(() -> class_2561.method_43470("Failed to create API key file.").method_27692(class_124.field_1061), false);
										return 0;
									}
								} catch (IOException e) {
									e.printStackTrace();
									context.getSource().method_9226(() -> class_2561.method_43470("An error occurred while creating the API key file.").method_27692(class_124.field_1061), false);
									return 0;
								}
							}
		 // Display a success message
                            context.getSource().method_9226(() -> class_2561.method_43470("Successfully set up the API key files. Please enter your API keys in the files at " + apiKeyRepFile.getAbsolutePath()).method_27692(class_124.field_1060), false);
		
							return 1;
						}
					)
				)
			));
			// Suggestions appear only while typing, and the argument accepts any text. Write Your
			// Own is itself a plain suggestion and is sent as the theme if chosen.
			SuggestionProvider<class_2168> themeSuggestionsProvider = (context, builder) -> class_2172.method_9265(Arrays.asList("Medieval", "Modern", "Fantasy", "Industrial", "Sci Fi", "Write Your Own"), builder);
		
		// greedyString takes the rest of the line, so multi-word themes such as Sci Fi arrive as
		// one argument.
		dispatcher.register(class_2170.method_9247("peak")
			.then(class_2170.method_9247("spark")
			.then(class_2170.method_9244("theme", StringArgumentType.greedyString())
				.suggests(themeSuggestionsProvider)
				.executes(context -> {
					String theme = context.getArgument("theme", String.class);
					// The HTTP call runs inside the command handler, so the command returns only
					// after the reply arrives or fails. The returned text, error strings included,
					// is shown as a plain message, and the command reports 1 either way.
					String buildIdea = getBuildIdeaFromOpenAI(theme);
					context.getSource().method_9226(() -> class_2561.method_43470(buildIdea), false);
					return 1;
				})
			)));
        });
    }
}
