// Stands in for the app's backend (and the HTTPDNS service, see BackendServer): the city data the stand-in
// server answers from, read from cities.txt beside this file.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The city groups (label and cities, as CityBean holds them) and the region of each served city. */
final class Cities {
    private static final String FILE = "standin/cities.txt";

    /** one group as the app's CityBean reads it */
    static final class Group {
        final String label;
        final String[] citys;

        Group(String label, String[] citys) {
            this.label = label;
            this.citys = citys;
        }
    }

    private final List<Group> groups = new ArrayList<>();
    /** served city -> region, for the letter groups (the first group only repeats some of them) */
    private final Map<String, String> regions = new LinkedHashMap<>();

    static Cities load() {
        try {
            return parse(read());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
    }

    /** from the class path when the build copies it there, else from stubs/ under the working directory */
    private static String read() throws IOException {
        InputStream in = Cities.class.getClassLoader().getResourceAsStream(FILE);
        if (in != null) {
            try (InputStream i = in) {
                return new String(BackendServer.readAll(i), StandardCharsets.UTF_8);
            }
        }
        String path = System.getProperty("standin.cities", "stubs/" + FILE);
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    static Cities parse(String text) {
        Cities c = new Cities();
        boolean first = true;
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            String[] names = new String[parts.length - 1];
            for (int i = 1; i < parts.length; i++) {
                String[] nameRegion = parts[i].split("/");
                names[i - 1] = nameRegion[0];
                if (!first) {
                    c.regions.put(nameRegion[0], nameRegion.length > 1 ? nameRegion[1] : "");
                }
            }
            c.groups.add(new Group(parts[0], names));
            first = false;
        }
        return c;
    }

    List<Group> groups() {
        return groups;
    }

    /** the served city's name for a name the app sends (a trailing 市 is allowed), or null */
    String served(String city) {
        if (city == null) {
            return null;
        }
        String name = city.trim();
        if (name.endsWith("市") && name.length() > 1) {
            name = name.substring(0, name.length() - 1);
        }
        return regions.containsKey(name) ? name : null;
    }

    /** the other served cities of the city's region, as a locating service names them (with 市) */
    String[] nearby(String city) {
        List<String> list = new ArrayList<>();
        String region = regions.get(city);
        for (Map.Entry<String, String> e : regions.entrySet()) {
            if (!e.getKey().equals(city) && e.getValue().equals(region)) {
                list.add(e.getKey() + "市");
            }
        }
        return list.toArray(new String[0]);
    }
}
