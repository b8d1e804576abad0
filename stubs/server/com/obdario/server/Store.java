package com.obdario.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The server's data: one JSON tree of named tables (table -> key -> record), kept in memory and written
 * to a file after each change (read back at start).
 */
public final class Store {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private JsonObject root = new JsonObject();

    Store(String path) {
        file = Paths.get(path);
        if (Files.isRegularFile(file)) {
            try {
                root = GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException | RuntimeException e) {
                Server.log("data file unreadable, starting empty: " + e);
                root = new JsonObject();
            }
        }
        if (root == null) {
            root = new JsonObject();
        }
    }

    /** The table of that name (made when missing). Change it only inside {@link #update}. */
    public synchronized JsonObject table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** The record under key in table, or null. */
    public synchronized JsonObject get(String table, String key) {
        JsonObject t = table(table);
        return t.has(key) && t.get(key).isJsonObject() ? t.getAsJsonObject(key) : null;
    }

    /** Puts a record and saves. */
    public synchronized void put(String table, String key, JsonObject record) {
        table(table).add(key, record);
        save();
    }

    public synchronized void remove(String table, String key) {
        table(table).remove(key);
        save();
    }

    /** The next number of a named counter (1, 2, ...), saved. */
    public synchronized long next(String counter) {
        JsonObject counters = table("_counters");
        long value = counters.has(counter) ? counters.get(counter).getAsLong() + 1 : 1;
        counters.addProperty(counter, value);
        save();
        return value;
    }

    /** Runs a change of several records under the store's lock and saves once. */
    public synchronized <T> T update(java.util.function.Supplier<T> change) {
        T result = change.get();
        save();
        return result;
    }

    /** Keeps an uploaded file; answers its id (mid). */
    public synchronized String saveFile(byte[] bytes) {
        String mid = "f" + next("file");
        try {
            Path path = file.resolveSibling("files").resolve(mid);
            Files.createDirectories(path.getParent());
            Files.write(path, bytes);
        } catch (IOException e) {
            throw new IllegalStateException("cannot keep file: " + e, e);
        }
        return mid;
    }

    /** The bytes of a kept file, or null. */
    public byte[] loadFile(String mid) {
        if (!mid.matches("f[0-9]+")) {
            return null;
        }
        try {
            return Files.readAllBytes(file.resolveSibling("files").resolve(mid));
        } catch (IOException e) {
            return null;
        }
    }

    private void save() {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(tmp, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Server.log("could not save data: " + e);
        }
    }
}
