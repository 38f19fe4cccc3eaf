// Part of the replacement for the app's own HTTP server (see AppServer): the in-memory store,
// loaded from the seed files (stubs/server/seed/*.json, each an object of named row lists).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static final File SEED_DIR = new File(System.getProperty("fenghuangss.seed", "stubs/server/seed"));

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Files sent to the server (uploads), served under PicPath like the seed's static/ files. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    public static Store fromSeed() throws IOException {
        Store s = new Store();
        s.reset();
        return s;
    }

    /** Drops every change and loads the seed files again; the chat accounts follow (UserApi). */
    public synchronized void reset() throws IOException {
        tables.clear();
        uploads.clear();
        Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType();
        File[] files = SEED_DIR.listFiles();
        if (files == null) {
            throw new IOException("no seed folder: " + SEED_DIR.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> part = GSON.fromJson(r, type);
                for (Map.Entry<String, List<Map<String, Object>>> e : part.entrySet()) {
                    table(e.getKey()).addAll(e.getValue());
                }
            }
        }
        UserApi.resetChatAccounts(this);
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows whose field equals the value (compared as text). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    public Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row, giving it the next number under idField when it has none. */
    public Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        if (idField != null && row.get(idField) == null) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(text(r.get(idField))));
                } catch (NumberFormatException ignored) {
                    // ids that aren't numbers don't take part in numbering
                }
            }
            row.put(idField, String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public int delete(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        table(table).removeAll(rows);
        return rows.size();
    }

    /** A file served under PicPath (static/NAME), kept in the seed folder's static/. */
    public byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        File f = new File(new File(SEED_DIR, "static"), name);
        if (!f.isFile() || !f.getCanonicalPath().startsWith(new File(SEED_DIR, "static").getCanonicalPath())) {
            return null;
        }
        return Files.readAllBytes(f.toPath());
    }

    /** Keeps a file sent to the server; it is served as static/NAME until the next reset. */
    public void putFile(String name, byte[] data) {
        uploads.put(name, data);
    }

    /** The page of rows that the request's page number and size ask for (1-based page). */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        if (size <= 0) {
            return rows;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    public static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static boolean same(Object a, Object b) {
        return text(a).equals(text(b));
    }
}
