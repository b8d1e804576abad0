import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build tool: writes one R.java per AAR in AAR_DIR, in the package named by the AAR's manifest,
 * and (with CLASSES_DIR) unpacks each AAR's classes.jar and libs/*.jar there.
 * Library AARs ship R.txt with placeholder ids (0x0); those get unique ids 0x7eTTNNNN
 * (TT = type, NNNN = running number across all AARs), and the styleable arrays get the ids
 * of the attrs their index fields name.
 * With APP_R (the app's R.java from aapt), a resource other than an attr or styleable that the app
 * also defines gets the app's id, so the library reads the value the app's resources give it.
 * Usage: java tools/GenR.java AAR_DIR R_OUT_DIR [CLASSES_DIR [APP_R]]
 */
public class GenR {
  static final Map<String, Integer> typeIdx = new HashMap<>();
  static final Map<String, Integer> counters = new HashMap<>();
  static final Map<String, String> assigned = new HashMap<>(); // "type/name" -> id
  static final Map<String, String> appIds = new HashMap<>(); // "type/name" -> the app's id

  static String idFor(String type, String name) {
    if (!type.equals("attr") && appIds.containsKey(type + "/" + name)) return appIds.get(type + "/" + name);
    return assigned.computeIfAbsent(type + "/" + name, k -> {
      int t = typeIdx.computeIfAbsent(type, x -> typeIdx.size() + 1);
      int n = counters.merge(type, 1, Integer::sum);
      return String.format("0x7e%02x%04x", t, n);
    });
  }

  public static void main(String[] a) throws Exception {
    Path aarDir = Paths.get(a[0]), out = Paths.get(a[1]);
    Path classes = a.length > 2 ? Paths.get(a[2]) : null;
    if (a.length > 3) {
      String type = null;
      for (String line : Files.readAllLines(Paths.get(a[3]))) {
        Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
        Matcher f = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(line);
        if (c.find()) type = c.group(1);
        else if (f.find()) appIds.put(type + "/" + f.group(1), f.group(2));
      }
    }
    List<Path> aars = new ArrayList<>();
    if (Files.isDirectory(aarDir))
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
    Collections.sort(aars);
    for (Path aar : aars) {
      String pkg = null;
      List<String> rtxt = null;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        String m = new String(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
        if (mm.find()) pkg = mm.group(1);
        ZipEntry r = z.getEntry("R.txt");
        if (r != null) rtxt = Arrays.asList(new String(z.getInputStream(r).readAllBytes(), "UTF-8").split("\n"));
        if (classes != null)
          for (ZipEntry e : Collections.list(z.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) unjar(z.getInputStream(e), classes);
          }
      }
      if (pkg == null || rtxt == null) continue;
      List<String[]> lines = new ArrayList<>();
      Map<String, String[]> arrays = new HashMap<>();
      for (String line : rtxt) {
        String[] p = line.trim().split(" ", 4);
        if (p.length < 4) continue;
        lines.add(p);
        if (p[0].equals("int[]")) arrays.put(p[2], p[3].replaceAll("[{}\\s]", "").split(",", -1));
      }
      // fill styleable array slots from index fields: Array_attr idx
      for (String[] p : lines) {
        if (!p[0].equals("int") || !p[1].equals("styleable")) continue;
        for (Map.Entry<String, String[]> e : arrays.entrySet()) {
          String prefix = e.getKey() + "_";
          if (!p[2].startsWith(prefix)) continue;
          if (arrays.keySet().stream().anyMatch(k -> k.length() > e.getKey().length() && p[2].startsWith(k + "_"))) continue;
          String attr = p[2].substring(prefix.length());
          int idx = Integer.parseInt(p[3]);
          String[] arr = e.getValue();
          if (idx < arr.length && (arr[idx].equals("0x0") || arr[idx].equals("0")) && !attr.startsWith("android_"))
            arr[idx] = idFor("attr", attr);
        }
      }
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String[] p : lines) {
        String v;
        if (p[0].equals("int[]")) v = "new int[] {" + String.join(", ", arrays.get(p[2])) + "}";
        else if (!p[1].equals("styleable") && (p[3].equals("0x0") || p[3].equals("0"))) v = idFor(p[1], p[2]);
        else v = p[3];
        types.computeIfAbsent(p[1], k -> new StringBuilder())
            .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet())
        src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
      src.append("}\n");
      Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src);
    }
  }

  static void unjar(java.io.InputStream jar, Path dest) throws java.io.IOException {
    try (ZipInputStream zin = new ZipInputStream(jar)) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
        Path base = dest.toAbsolutePath().normalize(), f = base.resolve(e.getName()).normalize();
        if (!f.startsWith(base) || Files.exists(f)) continue;
        Files.createDirectories(f.getParent());
        Files.copy(zin, f);
      }
    }
  }
}
