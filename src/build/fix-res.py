#!/usr/bin/env python3
"""Rewrites the copies of the AARs' res folders so that Debian's aapt (v1, API-29 framework) takes them:
drops qualifier folders above API 29, inlines <macro>s, spells <id name/> and fraction dimens the old way,
drops repeated attrs in a styleable and format= on android: attrs, lets layouts create the ids they use,
and removes attributes of the android namespace that API 29 lacks (android:lStar is put back by fix-r.py)."""
import os, re, sys

NEW_ATTRS = ("lStar",)
root = sys.argv[1]
macros = {}
for lib in os.listdir(root):
    for d in os.listdir(os.path.join(root, lib)):
        m = re.search(r"-v(\d+)(-|$)", d)
        path = os.path.join(root, lib, d)
        if m and int(m.group(1)) > 29:
            os.system(f"rm -rf '{path}'")
            continue
        for f in os.listdir(path):
            if d.startswith("values") and f.endswith(".xml"):
                s = open(os.path.join(path, f), encoding="utf-8").read()
                for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s):
                    macros[n] = v
for lib in os.listdir(root):
    for d in os.listdir(os.path.join(root, lib)):
        path = os.path.join(root, lib, d)
        for f in os.listdir(path):
            if not f.endswith(".xml"):
                continue
            p = os.path.join(path, f)
            s = o = open(p, encoding="utf-8").read()
            for _ in range(3):
                s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
            for a in NEW_ATTRS:
                s = re.sub(r'\s*<attr name="android:%s"\s*/>' % a, "", s)
                s = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % a, "", s)
                s = re.sub(r'\s+android:%s="[^"]*"' % a, "", s)
            if d.startswith("values"):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)

                def styleable(m):
                    seen, out = set(), []
                    for line in re.findall(r"<attr\b[^>]*?/>|<attr\b.*?</attr>|[^<]+|<[^>]*>", m.group(0), re.S):
                        n = re.match(r'<attr\b[^>]*?\sname="([^"]+)"', line)
                        if n:
                            if n.group(1) in seen:
                                continue
                            seen.add(n.group(1))
                            if n.group(1).startswith("android:"):
                                line = re.sub(r'\s+format="[^"]*"', "", line)
                        out.append(line)
                    return "".join(out)
                s = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, s, flags=re.S)
            else:
                s = s.replace('"@id/', '"@+id/')
            if s != o:
                open(p, "w", encoding="utf-8").write(s)
