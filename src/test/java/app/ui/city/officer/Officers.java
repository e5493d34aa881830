package app.ui.city.officer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reply-file lines for the officer tests: an officer list entry as OfficerData.readListEntry
 * reads it, and whole replies built from such lines.
 */
public final class Officers {
    /** id, name, level, stars and the three stats; state 0, no skills, no formation. */
    public static List<String> entry(long id, String name, int level, int star, int stat) {
        return Arrays.asList("long " + id, "string " + name, "int 1", "int " + level, "int " + star,
                "int 0", "int 0", "byte 0", "int 10", "int 100",
                "int " + stat, "short 0", "int " + (stat + 1), "short 0", "int " + (stat + 2), "short 0",
                "int 1", "int 1", "int 1", "int 80", "int 50",
                "byte 0", "byte 0", "byte 0", "byte 0", "int 0", "int 0", "byte 0");
    }

    /** A reply: "state 1", then the given lines and lists of lines in order. */
    @SuppressWarnings("unchecked")
    public static String[] reply(Object... parts) {
        List<String> lines = new ArrayList<String>();
        lines.add("state 1");
        for (Object part : parts) {
            if (part instanceof List) {
                lines.addAll((List<String>) part);
            } else {
                lines.add((String) part);
            }
        }
        return lines.toArray(new String[0]);
    }
}
