/*
 * Loads the satellites shipped with the program in initialize. First it reads frequencies.txt into
 * a map from catalog number to downlink and uplink. Then, for each database file named in
 * databases.txt, it groups the lines three at a time into element sets and pairs each set with its
 * frequencies. The getters return the lists that initialize filled, so they are empty until it
 * runs and gain duplicates if it runs twice.
 */
package ValriNex.Repository;

import ValriNex.OrbitTrackedObject;
import ValriNex.OrbitTwoLineElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TLE databases shipped with the program (resources beside this class): databases.txt names
 * the database files, each holding 3-line sets; frequencies.txt gives the satellites' downlink and
 * uplink (MHz) by catalog number.
 */
public class TLEDatabase {

    /**
     * File names in the order databases.txt lists them.
     */
    private final List<String> databases = new ArrayList<>();
    /**
     * Satellites of all databases, in file order.
     */
    private final List<OrbitTrackedObject> satellites = new ArrayList<>();

    public void initialize() {
        try {
            // Catalog number to a pair of downlink and uplink in MHz.
            Map<Integer, double[]> frequencies = new HashMap<>();
            for (String line : readLines("frequencies.txt")) {
                // A line such as "12345 145.8 437.3" gives key 12345 and the pair 145.8, 437.3;
                // fewer than three fields or a non-number throws an exception that is not caught
                // here.
                String[] f = line.split("\\s+");
                frequencies.put(Integer.valueOf(f[0]), new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2])});
            }
            for (String database : readLines("databases.txt")) {
                databases.add(database);
                List<String> lines = readLines(database);
                // Only complete sets are read: with 7 lines, sets start at 0 and 3, and the last
                // line is dropped.
                for (int i = 0; i + 2 < lines.size(); i += 3) {
                    OrbitTwoLineElement tle = new OrbitTwoLineElement(lines.get(i), lines.get(i + 1), lines.get(i + 2));
                    // A satellite missing from frequencies.txt gets 0.0 for both downlink and
                    // uplink.
                    double[] f = frequencies.getOrDefault(tle.getSatellite().getTLE().getCatnum(), new double[2]);
                    satellites.add(new OrbitTrackedObject(tle, f[0], f[1]));
                }
            }
        } catch (IOException ex) {
            // A read error stops loading, and whatever was loaded before it stays in the lists.
            Logger.getLogger(TLEDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @return the names of the database files
     */
    public List<String> getDatabasesAsList() {
        // The live list, not a copy.
        return databases;
    }

    public List<OrbitTrackedObject> getSatellitesAsList() {
        return satellites;
    }

    /**
     * @return the resource's lines, without blank and '#' comment lines
     */
    private static List<String> readLines(String resource) throws IOException {
        List<String> lines = new ArrayList<>();
        // Resource names are resolved relative to this class's package.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                TLEDatabase.class.getResourceAsStream(resource), StandardCharsets.US_ASCII))) {
            String line;
            while ((line = in.readLine()) != null) {
                // The '#' check runs on the untrimmed line, so an indented '#' line is kept.
                // Dropped lines do not count towards the three-line grouping.
                if (!line.isBlank() && !line.startsWith("#")) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }
}
