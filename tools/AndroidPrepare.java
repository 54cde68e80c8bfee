// Build step run by Maven (exec-maven-plugin, generate-sources): Maven cannot put AAR classes on a
// class path nor make R, so this unpacks each AAR that maven-dependency-plugin copied into
// target/aars/{main,test}, extracts its classes.jar and libs/*.jar into target/classes (test-only
// AARs into target/test-classes), runs Debian's aapt over the app's and the libraries' resources,
// and writes Robolectric's test_config.properties. JDK only.
// Usage: java tools/AndroidPrepare.java <project dir> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrepare {
    /**
     * Runs in three stages that must keep this order: the AAR pass fills resDirs and packages,
     * aapt needs both to build R and resources.ap_, and the properties file names that
     * resources.ap_ for Robolectric.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aar-unpacked");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Set<String> mainNames = new HashSet<>();
        // Main goes first so that mainNames is full before the test scope is scanned, and an AAR
        // copied into both folders then lands in target/classes only.
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
                ds.forEach(aars::add);
            }
            // Sorting by file name fixes the order in which jars are extracted, and with the
            // extracted set the first AAR to supply a path keeps it.
            Collections.sort(aars);
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                if (scope.equals("test") && mainNames.contains(name)) continue;
                if (scope.equals("main")) mainNames.add(name);
                // The .aar suffix is cut off for the folder name, so core-1.9.0.aar unpacks to
                // aar-unpacked/core-1.9.0.
                Path out = unpacked.resolve(name.substring(0, name.length() - 4));
                Path stamp = out.resolve(".done");
                // The stamp is created only after unzip and patch succeed, so a run that stops
                // halfway redoes both next time, while a finished AAR is not unpacked again.
                if (!Files.exists(stamp)) {
                    unzip(aar, out);
                    patchResources(out.resolve("res"));
                    Files.createFile(stamp);
                }
                // Extraction runs on every build, stamp or not, because the stamp covers only the
                // unpacked folder and not the class output.
                extractJar(out.resolve("classes.jar"), classes);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : ds) extractJar(jar, classes);
                    }
                }
                if (scope.equals("main")) {
                    Path res = out.resolve("res");
                    // Only main AARs whose res folder holds at least one file reach aapt; test
                    // AARs add classes only.
                    if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
                    Path rtxt = out.resolve("R.txt");
                    // A non-empty R.txt marks a library with resources, and its package then gets
                    // its own R class through --extra-packages.
                    if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                        packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
                    }
                }
            }
        }
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m writes R under package folders in -J, --auto-add-overlay lets later -S folders add
        // names the app's res lacks, and --non-constant-id makes the ids non-final fields. aapt
        // lets the first -S folder win a clash, so the app's own res comes before every library's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "-F", apk.toString()));
        // The app's package already gets R from its manifest, so it is dropped from the extras;
        // the TreeSet keeps the joined list sorted and free of duplicates.
        packages.remove("com.harshguruji.yt");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages in the build log, and a nonzero exit stops the build
        // before the properties are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric looks this file up on the test class path, so it goes under test-classes.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=com.harshguruji.yt\n");
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = out.resolve(e.getName()).normalize();
                // Entries whose normalized path would land outside out, such as ../x, are skipped.
                if (!dest.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Destinations already written in this run; a later jar offering the same path is skipped, so
     * the first jar in sorted order wins. The set starts empty on each run, so files left by an
     * earlier run are overwritten.
     */
    private static final Set<Path> extracted = new HashSet<>();

    static void extractJar(Path jar, Path classes) throws IOException {
        if (!Files.exists(jar)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Jar manifests are skipped so that one jar's manifest does not overwrite
                // another's in the output folder.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path dest = classes.resolve(e.getName()).normalize();
                if (!dest.startsWith(classes) || !extracted.add(dest)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 (API 29) rejects android:lStar (API 31) and the short <id name="x"/> form.
    static void patchResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> xmls;
        try (var s = Files.walk(res)) {
            xmls = s.filter(f -> f.toString().endsWith(".xml")).toList();
        }
        // Three forms are dropped together with their leading whitespace: a style item for lStar,
        // an android:lStar attribute on an element, and an attr declaration named lStar.
        Pattern lstar = Pattern.compile("\\s*<item name=\"(android:)?lStar\">[^<]*</item>|\\s+android:lStar=\"[^\"]*\""
                + "|\\s*<attr [^>]*name=\"(android:)?lStar\"[^>]*/>");
        Pattern shortId = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
        for (Path f : xmls) {
            String s = Files.readString(f);
            // lStar is removed first, then <id name="foo"/> becomes <item name="foo" type="id"/>;
            // a file is written back only when something changed.
            String t = shortId.matcher(lstar.matcher(s).replaceAll("")).replaceAll("<item name=\"$1\" type=\"id\"/>");
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Only the first package attribute is taken, and a manifest without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
