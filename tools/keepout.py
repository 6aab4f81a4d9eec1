#!/usr/bin/env python3
"""Compiles (without kapt) and adds each first-commit file that fails to the 'kept out for now' part of
build/excluded.txt, again and again until the rest compiles. `tools/keepout.py --reset` first empties that part;
--kapt compiles with the Dagger/Hilt processors too (the Hilt classes then build)."""
import os, re, subprocess, sys

LIST = "build/excluded.txt"
MARK = "# Kept out for now: they do not compile yet (issues shorten this part)."


def read():
    s = open(LIST).read()
    head, _, tail = s.partition(MARK + "\n")
    return head, [l for l in tail.splitlines() if l.strip()]


head, out = read()
if "--reset" in sys.argv:
    out = []
for rnd in range(40):
    open(LIST, "w").write(head.rstrip("\n") + "\n" + MARK + "\n" + "".join(l + "\n" for l in sorted(set(out))))
    r = subprocess.run(["mvn", "-B", "compile"] + ([] if "--kapt" in sys.argv else ["-Dkapt.phase=none"]),
                       capture_output=True, text=True)
    log = r.stdout + r.stderr
    open("target/keepout.log", "w").write(log)
    bad = set(re.findall(r"\[ERROR\] (?:file://)?/\S*?/target/src-main/(\S+?\.(?:kt|java))[:\[]", log))
    for stub in re.findall(r"\[ERROR\] /\S*?/target/kaptStubs/compile/(\S+?)\.java:", log):  # kapt's stubs of .kt files
        if os.path.exists("src/main/java/" + stub + ".kt"):
            bad.add(stub + ".kt")
    print(f"round {rnd}: {len(bad)} failing files", flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(log[-3000:])
        break
    out += sorted(bad)
