package cn.braletor.dalnotra.edu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Every R.type.name that a source file importing cn.braletor.dalnotra.edu.R names exists in that R. */
public class ResourceNamesTest {

    private static final Pattern REFERENCE = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyReferencedResourceNameExists() throws IOException {
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
        }
        Set<String> missing = new TreeSet<>();
        int checked = 0;
        for (Path source : sources) {
            String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8);
            if (!text.contains("import cn.braletor.dalnotra.edu.R;")) {
                continue;
            }
            Matcher m = REFERENCE.matcher(text);
            while (m.find()) {
                checked++;
                try {
                    Class.forName("cn.braletor.dalnotra.edu.R$" + m.group(1)).getField(m.group(2));
                } catch (ClassNotFoundException | NoSuchFieldException e) {
                    missing.add(m.group(0));
                }
            }
        }
        assertTrue("no references found", checked > 0);
        assertTrue("missing in R: " + missing, missing.isEmpty());
    }
}
