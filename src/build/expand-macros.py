#!/usr/bin/env python3
"""aapt v1 does not know <macro> (aapt2, used by material >= 1.7). Inline them:
collect <macro name="x">value</macro> from every values*/*.xml under the given res roots,
delete the <macro> elements and replace every "@macro/x" (or "@pkg:macro/x") by its value.
usage: expand-macros.py AAR_ROOT   (patches AAR_ROOT/*/res in place)"""
import os, re, sys
root = sys.argv[1]
MACRO = re.compile(r'[ \t]*<macro\s+name="([^"]+)"\s*>(.*?)</macro>[ \t]*\n?', re.S)
REF = re.compile(r'@(?:[A-Za-z0-9_.]+:)?macro/([A-Za-z0-9_.]+)')
files, macros = [], {}
for aar in sorted(os.listdir(root)):
    res = os.path.join(root, aar, 'res')
    if not os.path.isdir(res):
        continue
    for d, _, fs in os.walk(res):
        for f in fs:
            if f.endswith('.xml'):
                files.append(os.path.join(d, f))
for p in files:
    if '/values' in p:
        t = open(p, encoding='utf-8').read()
        if '<macro' in t:
            for name, val in MACRO.findall(t):
                macros[name] = val.strip()
def resolve(v, depth=0):
    return REF.sub(lambda m: resolve(macros[m.group(1)], depth + 1) if m.group(1) in macros and depth < 10 else m.group(0), v)
changed = 0
for p in files:
    t = open(p, encoding='utf-8').read()
    if '<macro' not in t and 'macro/' not in t:
        continue
    n = MACRO.sub('', t) if '/values' in p else t
    n = REF.sub(lambda m: resolve(macros.get(m.group(1), m.group(0))), n)
    if n != t:
        open(p, 'w', encoding='utf-8').write(n)
        changed += 1
if macros:
    print('expand-macros.py: %d macros inlined in %d files' % (len(macros), changed))
