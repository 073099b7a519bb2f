/*
 * Part of the local replacement of the app's servers (stubs/server): what the server is sent,
 * kept as one text file per collection in the data folder, one record a line
 * (URL-encoded key=value pairs joined by '&'). Seed files in stubs/server/seed use the same form
 * and are read once, when a collection's data file does not exist yet. A data file written by
 * another hand in that form while the server runs is read again.
 */
package whostub;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    private final Path dataDir;
    private final Path seedDir;
    private final Map<String, List<Map<String, String>>> collections = new HashMap<>();
    /** Each collection's data file as last read or written here, so that a file written by another hand is read again. */
    private final Map<String, Long> stamps = new HashMap<>();

    Store(Path dataDir, Path seedDir) throws IOException {
        this.dataDir = dataDir;
        this.seedDir = seedDir;
        Files.createDirectories(dataDir);
    }

    synchronized List<Map<String, String>> all(String name) {
        List<Map<String, String>> list = collections.get(name);
        if (list != null && stamps.get(name) != stamp(name)) list = null;
        if (list == null) {
            list = new ArrayList<>();
            Path file = dataDir.resolve(name + ".txt");
            if (!Files.exists(file)) {
                file = seedDir.resolve(name + ".txt");
            }
            try {
                if (Files.exists(file)) {
                    for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                        if (!line.isBlank() && !line.startsWith("#")) {
                            list.add(decode(line));
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            collections.put(name, list);
            stamps.put(name, stamp(name));
        }
        return list;
    }

    private long stamp(String name) {
        Path file = dataDir.resolve(name + ".txt");
        try {
            return Files.exists(file) ? Files.size(file) * 31 + Files.getLastModifiedTime(file).toMillis() : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    synchronized List<Map<String, String>> find(String name, Predicate<Map<String, String>> test) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : all(name)) {
            if (test.test(r)) out.add(r);
        }
        return out;
    }

    synchronized Map<String, String> first(String name, Predicate<Map<String, String>> test) {
        for (Map<String, String> r : all(name)) {
            if (test.test(r)) return r;
        }
        return null;
    }

    synchronized Map<String, String> add(String name, Map<String, String> record) {
        all(name).add(record);
        Path file = dataDir.resolve(name + ".txt");
        if (!Files.exists(file)) {
            save(name);
            return record;
        }
        try {
            Files.writeString(file, encode(record) + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND);
            stamps.put(name, stamp(name));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return record;
    }

    /** Next running number of a collection, for MST_NO / USER_KEY style keys. */
    synchronized String nextNo(String name) {
        int max = 0;
        for (Map<String, String> r : all(name)) {
            try {
                max = Math.max(max, Integer.parseInt(r.getOrDefault("NO", "0")));
            } catch (NumberFormatException e) {
            }
        }
        return Integer.toString(max + 1);
    }

    synchronized void save(String name) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : all(name)) {
            sb.append(encode(r)).append('\n');
        }
        try {
            Files.writeString(dataDir.resolve(name + ".txt"), sb.toString(), StandardCharsets.UTF_8);
            stamps.put(name, stamp(name));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    synchronized void remove(String name, Predicate<Map<String, String>> test) {
        all(name).removeIf(test);
        save(name);
    }

    static Map<String, String> rec(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static String encode(Map<String, String> r) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
              .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static Map<String, String> decode(String line) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : line.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
