/*
 * Adds the peak build subcommand, which turns the newest prompt text file in ./peak/ into blocks.
 * The handler picks that file by the timestamp in its name, posts its text with the Replicate key
 * to a predictions endpoint, and expects JSON listing integer points. Each point becomes one block
 * at those absolute coordinates in the world taken from the command source. The nested request and
 * reply classes only shape JSON for Gson.
 */
package com.meldevo.peak.building;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class PeakBuild {

    /**
     * Gson fills x, y and z from JSON keys of the same names, and an absent key stays 0.
     */
    static class Point {
        int x, y, z;
    }

    /**
     * Mirrors a reply of the form {"points":[{"x":1,"y":64,"z":-3}],"progress":...}. build rejects
     * a reply whose points key is missing or null.
     */
    public static class PointCloud {
        List<Point> points; 
        String progress;  // Field for the progress key
    }

    /**
     * Sets the same block state at every point, in list order, with no offset from the player. A
     * repeated point just sets the same block again.
     */
    private static void createBlocksFromPointCloud(PointCloud pointCloud, class_3218 world) {
        for (Point point : pointCloud.points) {
            class_2338 pos = new class_2338(point.x, point.y, point.z);
            world.method_8501(pos, class_2246.field_10340.method_9564());
        }
    }
    
    
    

    /**
     * Adds only the build literal under peak. Peak.onInitialize calls this from its registration
     * callback, and Brigadier merges it with the other peak branches.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> command = class_2170.method_9247("peak")
            .then(class_2170.method_9247("build")
                .then(class_2170.method_9244("prompt", StringArgumentType.greedyString())
                    .executes(PeakBuild::build)));

        dispatcher.register(command);
    }

    /**
     * Throws IOException rather than returning null when ./peak/ is absent or holds no .txt files.
     * build passes the message to the player after "Error: ".
     */
    private static File getLatestFile() throws IOException {
        File dir = new File("./peak/");
        if (!dir.exists()) {
            throw new IOException("Directory does not exist: " + dir);
        }
    
        File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
        if (files == null || files.length == 0) {
            throw new IOException("No files found in directory: " + dir);
        }
    
        // Matches the timestamp suffix as two-digit month, day and year, then hours, minutes and
        // seconds run together.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy-HHmmss");
        
        // Sort files by the datetime part of their filenames in descending order
        Arrays.sort(files, (f1, f2) -> {
            Date date1 = parseDateFromFilename(f1.getName(), dateFormat);
            Date date2 = parseDateFromFilename(f2.getName(), dateFormat);
    
            if (date1 == null) return -1;
            if (date2 == null) return 1;
            return date2.compareTo(date1);
        });
    
        // Return the first file (which should be the one with the latest datetime)
        return files[0];
    }
    
    private static Date parseDateFromFilename(String filename, SimpleDateFormat dateFormat) {
        try {
            // Extract the date string from the filename using a regular expression
            String dateString = filename.replaceAll(".*-(\\d{2}-\\d{2}-\\d{2}-\\d{6}).txt", "$1");
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    
    
    /**
     * Reads the newest file as the prompt, sends it and waits for the reply on the command thread,
     * then places the blocks. An IOException or InterruptedException from any step, including a
     * missing or empty key file, sends an error to the source and returns 0. Success returns 1.
     */
    private static int build(CommandContext<class_2168> context) {
        try {
            File latestFile = getLatestFile();
            String prompt = Files.readString(latestFile.toPath());
    
            HttpClient client = HttpClient.newHttpClient();
            HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("peak.replicate.url", "https://api.replicate.com/v1/predictions")))
                .header("Content-Type", "application/json")
                .header("Authorization", "Token " + getApiKey())
                .POST(HttpRequest.BodyPublishers.ofString(new Gson().toJson(new ApiRequest("1a4da7adf0bc84cd786c1df41c02db3097d899f5c159f5fd5814a11117bdf02b", new Input(prompt))), StandardCharsets.UTF_8))
                .build();
    
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            String responseBody = response.body();
    
            // Gson maps the reply by field name, so a body without points gives a PointCloud whose
            // points is null, which the check below rejects.
            PointCloud pointCloud = new Gson().fromJson(responseBody, PointCloud.class);
            if (pointCloud == null || pointCloud.points == null) {
                throw new IOException("No points in the reply: " + responseBody);
            }
            class_3218 world = context.getSource().method_9225();
            createBlocksFromPointCloud(pointCloud, world);
            
            context.getSource().method_9226(() -> class_2561.method_43470("Build completed."), false);
    
        } catch (IOException | InterruptedException e) {
            context.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
        return 1;
    }
    
    
    
    /**
     * Returns the first line exactly as written, without trimming. It throws when the file has no
     * lines, and readAllLines throws when the file is missing.
     */
    private static String getApiKey() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("./config/peak/api-key-rep.txt"));
        if (lines.isEmpty()) {
            throw new IOException("API key file is empty");
        }
        return lines.get(0); // Assuming the API key is the first line
    }

    /**
     * Field names become the JSON keys version and input.
     */
    private static class ApiRequest {
        String version;
        Input input;

        ApiRequest(String version, Input input) {
            this.version = version;
            this.input = input;
        }
    }

    private static class Input {
        String prompt;

        Input(String prompt) {
            this.prompt = prompt;
        }
    }
}
