#!/usr/bin/env python3
"""Copies the source tree less the files that build/excluded.txt keeps out (one path a line, relative to
src/main/java, or a folder ending in /; '#' starts a comment). Unchanged files keep their time stamps."""
import os, shutil, sys

src, dst, listing = sys.argv[1:4]
out = set()
for line in open(listing):
    line = line.split("#")[0].strip()
    if line:
        out.add(line)
keep = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in out or any(o.endswith("/") and rel.startswith(o) for o in out):
            continue
        keep.add(rel)
        target = os.path.join(dst, rel)
        s = os.path.join(src, rel)
        if not os.path.exists(target) or os.path.getmtime(target) != os.path.getmtime(s):
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(s, target)
for root, _, files in os.walk(dst):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), dst)
        if rel not in keep:
            os.remove(os.path.join(dst, rel))
