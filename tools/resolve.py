#!/usr/bin/env python3
"""Resolves tools/deps.txt (lines: SCOPE GROUP:ARTIFACT:VERSION) the way Gradle would (highest version
wins, AAR packaging kept) and writes the flat <dependency> list between the markers in pom.xml.
Each entry excludes its transitive deps: the list is the whole closure. POMs missing from the local
repository are fetched with Maven itself (dependency:get, run in target/resolve)."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1 if re.match(r"(alpha|beta|rc|m)", p, re.I) else 1, 0, p)
            for p in re.split(r"[.\-]", v)]


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(g, a, v):
    os.makedirs(os.path.join(ROOT, "target/resolve"), exist_ok=True)
    subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                   cwd=os.path.join(ROOT, "target/resolve"), capture_output=True)


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            p = pom_path(g, a, v)
            if not os.path.exists(p):
                fetch(*key)
            cls.cache[key] = Pom(p, key) if os.path.exists(p) else None
        return cls.cache[key]

    def __init__(self, path, key):
        t = ET.parse(path).getroot()
        self.key = key
        f = lambda e, n: (e.findtext(NS + n) or "").strip()
        self.packaging = f(t, "packaging") or "jar"
        self.props = {"project.version": key[2], "project.groupId": key[0], "pom.version": key[2]}
        par = t.find(NS + "parent")
        self.parent = None
        if par is not None:
            self.parent = Pom.load(f(par, "groupId"), f(par, "artifactId"), f(par, "version"))
            if self.parent:
                self.props = {**self.parent.props, **self.props}
                self.props["project.parent.version"] = self.parent.key[2]
        pr = t.find(NS + "properties")
        if pr is not None:
            for e in pr:
                self.props[e.tag.replace(NS, "")] = (e.text or "").strip()
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = t.find(NS + "dependencyManagement/" + NS + "dependencies")
        if dm is not None:
            for d in dm.findall(NS + "dependency"):
                g, a, v = (self.sub(f(d, x)) for x in ("groupId", "artifactId", "version"))
                if f(d, "scope") == "import":
                    b = Pom.load(g, a, v)
                    if b:
                        for k, val in b.managed.items():
                            self.managed.setdefault(k, val)
                else:
                    self.managed[(g, a)] = v
        self.deps = []
        ds = t.find(NS + "dependencies")
        if ds is not None:
            for d in ds.findall(NS + "dependency"):
                scope = f(d, "scope") or "compile"
                if scope not in ("compile", "runtime") or f(d, "optional") == "true":
                    continue
                g, a = self.sub(f(d, "groupId")), self.sub(f(d, "artifactId"))
                v = self.sub(f(d, "version")) or self.managed.get((g, a), "")
                ex = {(f(e, "groupId"), f(e, "artifactId")) for e in d.findall(NS + "exclusions/" + NS + "exclusion")}
                self.deps.append((g, a, v.strip("[]").split(",")[0], ex))

    def sub(self, s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def closure(roots, pinned):
    best, seen, queue = {}, set(), list(roots)
    while queue:
        g, a, v, ex = queue.pop(0)
        if (g, a) in pinned:
            v = pinned[(g, a)]
        if (g, a) in best and vkey(best[(g, a)]) > vkey(v):
            continue
        best[(g, a)] = v
        if (g, a, v) in seen:
            continue
        seen.add((g, a, v))
        p = Pom.load(g, a, v)
        if p is None:
            print("not served:", g, a, v, file=sys.stderr)
            continue
        for d in p.deps:
            if (d[0], d[1]) not in ex and (d[0], "*") not in ex:
                queue.append((d[0], d[1], d[2], ex | d[3]))
    # a lower version read before its winner may have added deps the winner lacks: they stay (a superset)
    return best


def main():
    lines = [l.split() for l in open(os.path.join(ROOT, "tools/deps.txt")) if l.strip() and not l.startswith("#")]
    pinned = {}
    for s, c in lines:
        if s == "pin":
            g, a, v = c.split(":")
            pinned[(g, a)] = v
    roots = lambda scopes: [tuple(c.split(":")) + (set(),) for s, c in lines if s in scopes]
    main_set = closure(roots({"main"}), pinned)
    test_set = closure(roots({"main", "test"}), pinned)
    out = []
    for scope, items in (("compile", main_set), ("test", {k: v for k, v in test_set.items() if k not in main_set})):
        for (g, a), v in sorted(items.items()):
            p = Pom.cache.get((g, a, v)) or Pom.load(g, a, v)
            if p is None or p.packaging == "pom":
                continue
            typ = "aar" if p.packaging == "aar" else "jar"
            out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                       + (f"<type>aar</type>" if typ == "aar" else "")
                       + (f"<scope>{scope}</scope>" if scope != "compile" else "")
                       + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    for s, c in lines:
        if s == "provided":
            g, a, v = c.split(":")
            out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><scope>provided</scope>"
                       "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    pom = re.sub(r"(<!-- resolved:begin -->\n).*?(\s*<!-- resolved:end -->)", lambda m: m.group(1) + "\n".join(out) + m.group(2), pom, flags=re.S)
    open(os.path.join(ROOT, "pom.xml"), "w").write(pom)
    print(len(out), "dependencies")


if __name__ == "__main__":
    main()
