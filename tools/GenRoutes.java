import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build tool: the ARouter route table. Reads the .java/.kt sources under the given folders, finds each class
 * annotated @Route(path = "...") and writes "path=fully.qualified.ClassName" lines (sorted) to OUT_FILE, which the
 * ARouter stand-in (stubs/libs/com/alibaba/android/arouter) reads at run time.
 * Usage: java tools/GenRoutes.java OUT_FILE SRC_DIR...
 */
public class GenRoutes {
  static final Pattern PKG = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
  static final Pattern ROUTE = Pattern.compile("@Route\\s*\\(\\s*(?:path\\s*=\\s*)?\"([^\"]+)\"[^)]*\\)");
  static final Pattern DECL = Pattern.compile("\\b(?:class|object|interface)\\s+(\\w+)");

  public static void main(String[] a) throws IOException {
    Path out = Paths.get(a[0]);
    TreeMap<String, String> routes = new TreeMap<>();
    for (int i = 1; i < a.length; i++) {
      Path dir = Paths.get(a[i]);
      if (!Files.isDirectory(dir)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(dir)) {
        files = s.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).sorted().collect(Collectors.toList());
      }
      for (Path f : files) {
        String src = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
        if (!src.contains("@Route")) continue;
        Matcher pm = PKG.matcher(src);
        String pkg = pm.find() ? pm.group(1) + "." : "";
        Matcher rm = ROUTE.matcher(src);
        while (rm.find()) {
          Matcher dm = DECL.matcher(src);
          if (!dm.find(rm.end())) continue;
          String prev = routes.put(rm.group(1), pkg + dm.group(1));
          if (prev != null && !prev.equals(pkg + dm.group(1)))
            System.err.println("GenRoutes: " + rm.group(1) + " declared by " + prev + " and " + pkg + dm.group(1));
        }
      }
    }
    if (out.getParent() != null) Files.createDirectories(out.getParent());
    StringBuilder sb = new StringBuilder("# ARouter routes: path=class (written by tools/GenRoutes.java)\n");
    routes.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
    Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
  }
}
