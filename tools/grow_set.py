#!/usr/bin/env python3
"""Build tool: grows compile-set.txt, the list of src/main/java files that are in the build.

Every .java file under src/main/java is a candidate (a file listed in tools/set-excluded.txt is not).
javac compiles the candidates together with stubs/libs and the generated R classes; files that
report errors are dropped and the rest compiled again, until no error is left. The files that
remain, with the .kt files already listed, are written back to compile-set.txt (sorted).
Run `mvn -B -q compile` once first (it makes R, the AAR classes and target/cp.txt).
Usage: python3 tools/grow_set.py [-v]
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
T = os.path.join(ROOT, "target")


def files_under(d, ext):
    out = []
    for base, _, names in os.walk(d):
        out += [os.path.join(base, n) for n in names if n.endswith(ext)]
    return out


def main():
    os.chdir(ROOT)
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + T + "/cp.txt"], check=True)
    cp = open(T + "/cp.txt").read().strip() + os.pathsep + T + "/classes"
    excluded = set()
    if os.path.exists("tools/set-excluded.txt"):
        excluded = {l.strip() for l in open("tools/set-excluded.txt") if l.strip() and not l.startswith("#")}
    listed = [l.strip() for l in open("compile-set.txt") if l.strip()]
    kt = [l for l in listed if l.endswith(".kt")]
    fixed = files_under("stubs/libs", ".java") + files_under(T + "/generated-sources/r", ".java") \
        + files_under(T + "/generated-sources/aar-r", ".java")
    cand = {os.path.relpath(f, SRC) for f in files_under(SRC, ".java")} - excluded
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
            break
        cand -= bad
    with open("compile-set.txt", "w") as f:
        f.write("\n".join(sorted(cand | set(kt))) + "\n")
    print(f"compile-set.txt: {len(cand)} java + {len(kt)} kt files")


if __name__ == "__main__":
    main()
