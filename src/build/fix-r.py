#!/usr/bin/env python3
"""Post-processes aapt's R.java files (argv: the R source root, the list of 'package R.txt' lines).
1. Puts android:lStar (API 31, unknown to the API-29 framework aapt links against) back into
   R.styleable.ColorStateListItem, in sorted order, with ColorStateListItem_android_lStar, so that
   androidx.core's ColorStateListInflaterCompat finds it at run time (API 35).
2. Cuts each library package's R down to the names in its R.txt (aapt writes a full copy for every
   package), and drops the comments: the values stay those of the one resource table."""
import collections, os, re, sys

IDS = {"lStar": 0x01010647}
FIELD = re.compile(r"public static (?:final )?int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);")
CLASS = re.compile(r"public static final class (\w+) \{(.*?)\n    \}", re.S)


def parse(path):
    s = re.sub(r"/\*.*?\*/", "", open(path).read(), flags=re.S)
    out = collections.OrderedDict()
    for cls, body in CLASS.findall(s):
        out[cls] = collections.OrderedDict((n, (arr, v.strip())) for arr, n, v in FIELD.findall(body))
    return out


def add_lstar(classes):
    st = classes.get("styleable", {})
    if "ColorStateListItem" not in st:
        return
    ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", st["ColorStateListItem"][1])]
    names = {int(v): n[len("ColorStateListItem_"):] for n, (a, v) in st.items() if n.startswith("ColorStateListItem_")}
    pairs = sorted([(ids[i], names.get(i)) for i in range(len(ids))] + [(v, "android_" + a) for a, v in IDS.items()])
    for n in list(st):
        if n.startswith("ColorStateListItem_"):
            del st[n]
    st["ColorStateListItem"] = ("[]", "{ " + ", ".join("0x%08x" % v for v, _ in pairs) + " }")
    for i, (_, n) in enumerate(pairs):
        if n:
            st["ColorStateListItem_" + n] = ("", str(i))


def write(path, pkg, classes, keep=None):
    lines = [f"package {pkg};", "", "public final class R {"]
    for cls, fields in classes.items():
        body = [f"    public static final int{a} {n} = {v};" for n, (a, v) in fields.items()
                if keep is None or n in keep.get(cls, ()) or (cls == "styleable" and n.split("_")[0] in keep.get(cls, ()))]
        if body:
            lines += [f"  public static final class {cls} {{"] + body + ["  }"]
    open(path, "w").write("\n".join(lines + ["}", ""]))


root, listing = sys.argv[1:3]
wanted = collections.defaultdict(lambda: collections.defaultdict(set))
for line in open(listing):
    pkg, txt = line.split()
    for row in open(txt):
        parts = row.split()
        if len(parts) >= 3:
            wanted[pkg][parts[1]].add(parts[2])
full = None
for dirpath, _, files in os.walk(root):
    for f in files:
        if f != "R.java":
            continue
        path = os.path.join(dirpath, f)
        pkg = os.path.relpath(dirpath, root).replace(os.sep, ".")
        if full is None:
            full = parse(path)
            add_lstar(full)
        write(path, pkg, full, wanted.get(pkg) if pkg in wanted and not pkg.startswith("com.selredex") else None)
