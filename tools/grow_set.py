#!/usr/bin/env python3
"""Build tool: grows compile-set.txt, the list of src/main/java files that are in the build.

Every .java file under src/main/java is a candidate (a file listed in tools/set-excluded.txt is not).
javac compiles the candidates together with stubs/libs and the generated R classes; files that
report errors are dropped and the rest compiled again, until no error is left. The .kt files are
tried the same way with kotlinc, which reads the Java candidates as sources (so Java and Kotlin
classes that use each other come in together), and the Java files are grown again against
kotlinc's classes, until both sets stay. The Maven build checks the result. The .kt files tried are
those already listed, or with --kotlin all of them. The result is written to compile-set.txt (sorted).
Run `mvn -B -q compile` once first (it makes R and copies the AARs).
Usage: python3 tools/grow_set.py [--kotlin]
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
T = os.path.join(ROOT, "target")
KOTLIN_VERSION = re.search(r"<kotlin.version>(.+?)</kotlin.version>", open(os.path.join(ROOT, "pom.xml")).read()).group(1)


def files_under(d, ext):
    out = []
    for base, _, names in os.walk(d):
        out += [os.path.join(base, n) for n in names if n.endswith(ext)]
    return out


def main():
    os.chdir(ROOT)
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + T + "/cp.txt"], check=True)
    # the AAR classes alone (target/classes may hold classes of files that are no longer in the set)
    subprocess.run(["java", "tools/GenR.java", T + "/aar", T + "/grow-r", T + "/grow-aar"], check=True)
    cp = open(T + "/cp.txt").read().strip() + os.pathsep + T + "/grow-aar"
    excluded = set()
    if os.path.exists("tools/set-excluded.txt"):
        excluded = {l.strip() for l in open("tools/set-excluded.txt") if l.strip() and not l.startswith("#")}
    if "--kotlin" in sys.argv:
        kt = sorted({os.path.relpath(f, SRC) for f in files_under(SRC, ".kt")} - excluded)
    else:
        kt = [l.strip() for l in open("compile-set.txt") if l.strip().endswith(".kt")]
    java = sorted({os.path.relpath(f, SRC) for f in files_under(SRC, ".java")} - excluded)
    if not kt:
        java = grow_java(cp, excluded, [], None)
    # Java and Kotlin classes may use each other: grow both until neither set shrinks
    while kt:
        kt = grow_kotlin_direct(cp, java, kt)
        more = grow_java(cp, excluded, [T + "/grow-kt"], set(java))
        if more == java:
            break
        java = more
    if kt:
        kt = grow_kotlin(java, kt)
    write(java, kt)
    print(f"compile-set.txt: {len(java)} java + {len(kt)} kt files")


def write(java, kt):
    with open("compile-set.txt", "w") as f:
        f.write("\n".join(sorted(set(java) | set(kt))) + "\n")


def grow_kotlin(java, kt):
    """Drops the .kt files that kotlinc reports errors in, until the Maven build passes."""
    kt = set(kt)
    while True:
        write(java, kt)
        r = subprocess.run(["mvn", "-B", "clean", "compile"], capture_output=True, text=True)
        bad = {os.path.relpath(os.path.join(SRC, m.group(1)), SRC)
               for m in re.finditer(r"^\[ERROR\] (?:e: )?file://" + re.escape(T) + r"/set/java/(\S+?\.kt):", r.stdout, re.M)}
        print(f"{len(kt)} kt candidates, {len(bad)} with errors", flush=True)
        if r.returncode == 0:
            return sorted(kt)
        if not bad:
            print(r.stdout[-4000:]); sys.exit("mvn compile failed")
        kt -= bad


def grow_kotlin_direct(cp, java, kt):
    """kotlinc over the .kt candidates with the Java candidates as sources; drops the .kt files with
    errors until none is left. The classes go to target/grow-kt."""
    repo = os.path.expanduser("~/.m2/repository")
    jars = []
    for pattern in ["org/jetbrains/kotlin/kotlin-compiler-embeddable", "org/jetbrains/kotlin/kotlin-stdlib",
                    "org/jetbrains/kotlin/kotlin-script-runtime", "org/jetbrains/kotlin/kotlin-reflect",
                    "org/jetbrains/kotlin/kotlin-daemon-embeddable", "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm",
                    "org/jetbrains/intellij/deps/trove4j", "org/jetbrains/annotations"]:
        found = sorted(f for f in files_under(os.path.join(repo, pattern), ".jar") if not f.endswith("-sources.jar"))
        if pattern.endswith(("compiler-embeddable", "kotlin-stdlib", "script-runtime", "daemon-embeddable")):
            found = [f for f in found if KOTLIN_VERSION in os.path.basename(f)]
        jars += found[-1:]
    fixed = files_under("stubs/libs", ".kt") + files_under("stubs/libs", ".java") \
        + files_under(T + "/generated-sources/r", ".java") + files_under(T + "/generated-sources/aar-r", ".java") \
        + [os.path.join(SRC, j) for j in java]
    kt = set(kt)
    while True:
        with open(T + "/grow-kt-args.txt", "w") as fl:
            fl.write("\n".join(fixed + [os.path.join(SRC, k) for k in sorted(kt)]))
        subprocess.run(["rm", "-rf", T + "/grow-kt"])
        r = subprocess.run(["java", "-Xmx3g", "-cp", os.pathsep.join(jars), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                            "-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17",
                            "-Xnullability-annotations=@android.annotation:warn", "-cp", cp, "-d", T + "/grow-kt",
                            "@" + T + "/grow-kt-args.txt"], capture_output=True, text=True)
        out = r.stdout + r.stderr
        bad = {os.path.relpath(os.path.abspath(m.group(1)), SRC) for m in re.finditer(r"^([^\s:]+\.kt):\d+:\d+: error:", out, re.M)}
        print(f"{len(kt)} kt candidates (kotlinc), {len(bad)} with errors", flush=True)
        if not bad and r.returncode == 0:
            return sorted(kt)
        if not bad or not bad <= kt:
            print(out[-4000:]); sys.exit("kotlinc failed")
        kt -= bad


def grow_java(cp, excluded, extra_cp, only):
    cp = os.pathsep.join([cp] + extra_cp)
    fixed = files_under("stubs/libs", ".java") + files_under(T + "/generated-sources/r", ".java") \
        + files_under(T + "/generated-sources/aar-r", ".java")
    cand = {os.path.relpath(f, SRC) for f in files_under(SRC, ".java")} - excluded
    if only is not None:
        cand &= only
    while True:
        with open(T + "/grow-files.txt", "w") as fl:
            fl.write("\n".join(fixed + [os.path.join(SRC, c) for c in sorted(cand)]))
        r = subprocess.run(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                            "-XDshould-stop.ifError=FLOW", "-d", T + "/grow-out", "-cp", cp, "@" + T + "/grow-files.txt"],
                           capture_output=True, text=True)
        bad = set()
        for m in re.finditer(r"^(/[^\n:]+\.java):\d+: error:", r.stderr, re.M):
            p = m.group(1)
            if not p.startswith(SRC + "/"):
                print(r.stderr[-4000:]); sys.exit("error outside src/main/java: " + p)
            bad.add(os.path.relpath(p, SRC))
        if not bad and r.returncode != 0:
            print(r.stderr[-4000:]); sys.exit("javac failed")
        print(f"{len(cand)} candidates, {len(bad)} with errors", flush=True)
        if not bad:
            return sorted(cand)
        cand -= bad


if __name__ == "__main__":
    main()
