#!/usr/bin/env python3
"""Dev-time helper (run by hand when library versions change, not in the build).

Google's AAR POMs (Gradle-published) break Maven's resolver in two ways:
  * strict constraints become hard ranges like [1.5.1] that fight each other;
  * many list AAR dependencies without <type>aar</type>, so Maven asks for a
    .jar that does not exist.
This script emulates Gradle's resolution (highest requested version wins),
iterating `dependency:tree` (collect only, no downloads) with pins until the
set is stable, and writes a flat, fully pinned list into pom.xml between
<!-- BEGIN AAR-LOCK --> and <!-- END AAR-LOCK -->, every entry with a *:*
exclusion. Top-level libraries come from deps.txt (g:a:v per line;
g:a:v! holds that version, g:*:v! holds every other artifact of group g).
Needs python3 and mvn (Maven Central) only. Usage: python3 tools/lock-deps.py
"""
import os, re, subprocess, sys, pathlib
from functools import cmp_to_key

ROOT = pathlib.Path(__file__).resolve().parent.parent
M2 = pathlib.Path(os.environ.get('M2_REPO', pathlib.Path.home() / '.m2/repository'))
WORK = ROOT / 'target/lock'
SKIP_GROUPS = {'org.robolectric', 'androidx.databinding'}  # android-all is declared separately; viewbinding is not served (stand-in in stubs/)
FORCE = None

def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        out.append((1, int(p), '') if p.isdigit() else (0, 0, p.lower()))
    return out

def cmpv(a, b):
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x != y:
            return -1 if x < y else 1
    if len(ka) == len(kb): return 0
    longer = ka if len(ka) > len(kb) else kb
    nxt = longer[min(len(ka), len(kb))]
    sign = 1 if nxt[0] == 1 else -1      # 1.0.1 > 1.0 ; 1.0-alpha < 1.0
    return sign if longer is ka else -sign

def packaging(g, a, v):
    pom = M2 / g.replace('.', '/') / a / v / f'{a}-{v}.pom'
    if not pom.exists(): return None
    m = re.search(r'<packaging>\s*([\w\-]+)\s*</packaging>', pom.read_text(errors='replace'))
    return m.group(1) if m else 'jar'

def constraints(g, a, v):
    """<dependencyManagement> of a Gradle-published androidx POM = Gradle constraints."""
    if not (g.startswith('androidx.') or g.startswith('com.google.android.')): return []
    pom = M2 / g.replace('.', '/') / a / v / f'{a}-{v}.pom'
    if not pom.exists(): return []
    t = pom.read_text(errors='replace')
    m = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', t, re.S)
    if not m: return []
    out = []
    for d in re.findall(r'<dependency>(.*?)</dependency>', m.group(1), re.S):
        f = dict(re.findall(r'<(groupId|artifactId|version|scope)>\s*([^<]*?)\s*</', d))
        if f.get('scope') == 'import' or '$' in f.get('version', '$'): continue
        out.append((f['groupId'], f['artifactId'], f['version'].strip('[]()').split(',')[0]))
    return out

def write_pom(top, pins):
    dm = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>\n'
                 for (g, a), v in sorted(pins.items()) for t in ('aar', 'jar'))
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type></dependency>\n'
                   for g, a, v, t in top)
    WORK.mkdir(parents=True, exist_ok=True)
    (WORK / 'pom.xml').write_text(f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version><packaging>pom</packaging>
<dependencyManagement><dependencies>
{dm}</dependencies></dependencyManagement>
<dependencies>
{deps}</dependencies></project>''')

NODE = re.compile(r'([\w.\-]+):([\w.\-]+):(\w+):(?:([\w.\-]+):)?([\w.\-\[\](),]+):(compile|runtime|provided|test|system)')

def collect(top, pins):
    write_pom(top, pins)
    out = WORK / 'tree.txt'
    r = subprocess.run(['mvn', '-B', '-q', '-f', str(WORK / 'pom.xml'),
                        'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                        '-Dverbose', f'-DoutputFile={out}'], capture_output=True, text=True)
    if r.returncode != 0:
        m = re.search(r'Could not resolve version conflict among \[(.*)\] -> \[Help', r.stdout)
        if not m:
            sys.exit('mvn tree failed:\n' + r.stdout[-3000:] + r.stderr[-2000:])
        # hard ranges ([x,x]) fight each other: pin that artifact at the highest and retry
        vs, ga = [], None
        for chain in re.split(r',\s(?=[\w.\-]+:[\w.\-]+:\w+:)', m.group(1)):
            g, a, t, v = chain.split(' -> ')[-1].split(':', 3)
            ga = (g, a); vs.append(v.strip('[]()').split(',')[0])
        best = sorted(vs, key=cmp_to_key(cmpv))[-1]
        pins[ga] = best
        FORCE(pins)
        print(f'  range conflict on {ga[0]}:{ga[1]} {sorted(set(vs))} -> pin {pins[ga]}', file=sys.stderr)
        return collect(top, pins)
    seen = {}
    for line in out.read_text().splitlines()[1:]:
        m = NODE.search(line)
        if not m: continue
        g, a, t, cls, v, scope = m.groups()
        s = seen.setdefault((g, a), set())
        s.add(v.strip('[]()').split(',')[0])
        # the version asked for before management / conflict resolution
        for mm in re.finditer(r'version managed from \[?([\w.\-]+)', line):
            s.add(mm.group(1))
    return seen

def main():
    top, forced, group_forced, listed = [], {}, {}, set()
    for line in (ROOT / 'deps.txt').read_text().splitlines():
        line = line.split('#')[0].strip()
        if not line: continue
        g, a, v = line.split(':')[:3]
        force = v.endswith('!'); v = v.rstrip('!')
        if a == '*':                      # g:*:v! = every artifact of that group not listed itself
            group_forced[g] = v; continue
        listed.add((g, a))
        if force: forced[(g, a)] = v
        top.append((g, a, v, packaging(g, a, v) or 'aar'))

    def apply_forced(pins):
        for (g, a) in list(pins):
            if (g, a) in forced: pins[(g, a)] = forced[(g, a)]
            elif g in group_forced and (g, a) not in listed: pins[(g, a)] = group_forced[g]
        return pins
    global FORCE
    FORCE = apply_forced
    pins = apply_forced({(g, a): v for g, a, v, t in top})
    for it in range(30):
        seen = collect(top, pins)
        new = dict(pins)
        # Gradle constraints: raise every artifact in the graph to the highest constraint
        for (g, a) in list(seen):
            v = pins.get((g, a)) or sorted(seen[(g, a)], key=cmp_to_key(cmpv))[-1]
            for cg, ca, cv in constraints(g, a, v):
                if (cg, ca) in seen: seen[(cg, ca)].add(cv)
        for ga, vs in seen.items():
            best = sorted(vs, key=cmp_to_key(cmpv))[-1]
            if ga in pins and cmpv(pins[ga], best) >= 0: continue
            new[ga] = best
        apply_forced(new)
        print(f'round {it}: {len(seen)} artifacts, {sum(1 for k in new if pins.get(k) != new[k])} new/raised pins', file=sys.stderr)
        if new == pins and all(ga in pins for ga in seen): break
        for ga in seen: new.setdefault(ga, sorted(seen[ga], key=cmp_to_key(cmpv))[-1])
        pins = apply_forced(new)
    # re-collect once with final pins to get the exact closure
    seen = collect(top, pins)
    lines = []
    for (g, a) in seen:  # tree (DFS) order: a library before its dependencies = aapt overlay priority
        if g in SKIP_GROUPS: continue
        v = pins[(g, a)]
        p = packaging(g, a, v)
        t = 'aar' if p == 'aar' else 'jar'
        if p == 'pom':
            continue  # BOM / parent only
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + ('<type>aar</type>' if t == 'aar' else '') + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    block = '\n'.join(lines)
    pom = (ROOT / 'pom.xml').read_text()
    pom2, n = re.subn(r'(<!-- BEGIN AAR-LOCK[^>]*-->).*?\n(\s*<!-- END AAR-LOCK -->)', lambda m: m.group(1) + '\n' + block + '\n' + m.group(2), pom, flags=re.S)
    if n != 1:
        sys.exit('markers not found in pom.xml')
    (ROOT / 'pom.xml').write_text(pom2)
    print(f'{len(lines)} pinned dependencies written to pom.xml', file=sys.stderr)

main()
