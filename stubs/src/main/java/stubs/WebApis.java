// Stand-in for the web APIs that the mod calls (OpenAI completions, Replicate predictions), served
// on loopback at the port given as its argument. A request with no key answers 401 with an error body.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class WebApis {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts serving; port 0 takes a free port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/engines/text-davinci-003/completions", exchange -> answer(exchange, "Bearer ", WebApis::completion));
		server.createContext("/v1/predictions", exchange -> answer(exchange, "Token ", WebApis::prediction));
		server.start();
		return server;
	}

	/** A build idea on the theme at the end of the prompt, of at most 32 and at most max_tokens words. */
	private static Object completion(JsonObject body) {
		String prompt = body.get("prompt").getAsString();
		String theme = prompt.substring(prompt.lastIndexOf("theme ") + "theme ".length()).trim();
		String[] words = ("A " + theme + " build: a small main hall in the " + theme + " style, a tower beside it,"
			+ " a walled courtyard with a garden, and lit paths that join them.").split(" ");
		int limit = Math.min(32, body.get("max_tokens").getAsInt());
		String idea = String.join(" ", Arrays.copyOf(words, Math.min(words.length, limit)));
		return Map.of("choices", List.of(Map.of("text", idea)));
	}

	/** A point for each word of the prompt: x its index, y 64 plus its letters, z 0. */
	private static Object prediction(JsonObject body) {
		String[] words = body.getAsJsonObject("input").get("prompt").getAsString().trim().split("\\s+");
		List<Map<String, Integer>> points = new ArrayList<>();
		for (int x = 0; x < words.length; x++) {
			points.add(Map.of("x", x, "y", 64 + (int) words[x].chars().filter(Character::isLetter).count(), "z", 0));
		}
		return Map.of("points", points, "progress", "succeeded");
	}

	private static void answer(HttpExchange exchange, String scheme, Function<JsonObject, Object> reply) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String key = authorization == null || !authorization.startsWith(scheme) ? "" : authorization.substring(scheme.length()).trim();
		JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		Object answer = key.isEmpty() ? Map.of("error", "No API key was given.") : reply.apply(body);
		byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(key.isEmpty() ? 401 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
