#!/usr/bin/env python3
"""Generate small R.java files for library packages.

aapt v1 --extra-packages writes a *complete* R.java (every resource of the app and of all
libraries) for each library package: with ~90 AARs that is ~230 MB of Java source.
Instead, this script reads the symbol table aapt wrote with --output-text-symbols (R.txt)
and scans the constant pool of every library class already unzipped into the class
directories. For each referenced field `<pkg>/R$<type>.<name>` it emits that field (with the
app's final resource id) into `<pkg>/R.java`. Library bytecode reads R fields with getstatic
(library R fields are not constants), so this is all it needs at run time.

The app's own Java sources may also name library R fields (`com.google.android.material.R.style.X`, or
`R.attr.x` in a file that does `import com.google.android.material.R;`): those are added too
(pass the source roots with --src).

usage: gen-lib-r.py R.txt OUT_DIR APP_PACKAGE CLASS_DIR... [--src SRC_DIR...]
Exit code 2 if some referenced R field does not exist in R.txt (would be NoSuchFieldError).
"""
import re
import os, struct, sys, collections

def parse_rtxt(path):
    sym = {}   # (type, name) -> (javatype, value)
    with open(path) as f:
        for line in f:
            line = line.rstrip('\n')
            if not line:
                continue
            jt, typ, rest = line.split(' ', 2)
            name, val = rest.split(' ', 1)
            sym[(typ, name)] = (jt, val)
    return sym

def r_field_refs(data):
    """yield (class_internal_name, field_name) for Fieldref entries whose class is .../R$x"""
    if data[:4] != b'\xca\xfe\xba\xbe':
        return
    n = struct.unpack('>H', data[8:10])[0]
    i, off = 1, 10
    utf8, classes, nat, frefs = {}, {}, {}, []
    while i < n:
        tag = data[off]
        if tag == 1:
            ln = struct.unpack('>H', data[off + 1:off + 3])[0]
            utf8[i] = data[off + 3:off + 3 + ln].decode('utf-8', 'replace')
            off += 3 + ln
        elif tag == 7:
            classes[i] = struct.unpack('>H', data[off + 1:off + 3])[0]; off += 3
        elif tag in (8, 16, 19, 20):
            off += 3
        elif tag == 9:
            frefs.append(struct.unpack('>HH', data[off + 1:off + 5])); off += 5
        elif tag in (10, 11, 3, 4, 18, 17):
            off += 5
        elif tag == 12:
            nat[i] = struct.unpack('>HH', data[off + 1:off + 5]); off += 5
        elif tag in (5, 6):
            off += 9; i += 1
        elif tag == 15:
            off += 4
        else:
            raise ValueError('bad constant pool tag %d' % tag)
        i += 1
    for ci, ni in frefs:
        cname = utf8.get(classes.get(ci))
        if not cname or '/R$' not in cname and not cname.startswith('R$'):
            continue
        fname = utf8.get(nat[ni][0])
        yield cname, fname

def main():
    args = sys.argv[4:]
    rtxt, out, app_pkg = sys.argv[1:4]
    srcs = args[args.index('--src') + 1:] if '--src' in args else []
    dirs = args[:args.index('--src')] if '--src' in args else args
    sym = parse_rtxt(rtxt)
    refs = collections.defaultdict(set)   # pkg -> {(type, name)}
    fq = re.compile(r'\b((?:[a-z_][a-z0-9_]*\.)+)R\.([a-z]+)\.([A-Za-z0-9_]+)')
    imp = re.compile(r'^\s*import\s+((?:[a-z_][a-z0-9_]*\.)+)R\s*;', re.M)
    short = re.compile(r'(?<![\w.])R\.([a-z]+)\.([A-Za-z0-9_]+)')
    for sd in srcs:
        for root, _, files in os.walk(sd):
            for fn in files:
                if not fn.endswith('.java'):
                    continue
                t = open(os.path.join(root, fn), encoding='utf-8', errors='replace').read()
                for pkg, typ, name in fq.findall(t):
                    pkg = pkg.rstrip('.')
                    if pkg != app_pkg and pkg != 'android' and (typ, name) in sym:
                        refs[pkg].add((typ, name))
                for pkg in imp.findall(t):
                    pkg = pkg.rstrip('.')
                    if pkg != app_pkg and pkg != 'android':
                        for typ, name in short.findall(t):
                            if (typ, name) in sym:
                                refs[pkg].add((typ, name))
    app_prefix = app_pkg.replace('.', '/') + '/R$'
    for d in dirs:
        for root, _, files in os.walk(d):
            for fn in files:
                if not fn.endswith('.class'):
                    continue
                with open(os.path.join(root, fn), 'rb') as f:
                    data = f.read()
                for cname, fname in r_field_refs(data):
                    if cname.startswith(app_prefix):
                        continue
                    pkg_path, typ = cname.rsplit('/R$', 1)
                    refs[pkg_path.replace('/', '.')].add((typ, fname))
    missing = []
    written = 0
    for pkg, fields in sorted(refs.items()):
        by_type = collections.defaultdict(list)
        for typ, name in sorted(fields):
            if (typ, name) not in sym:
                missing.append('%s.R.%s.%s' % (pkg, typ, name))
                continue
            by_type[typ].append(name)
        p = os.path.join(out, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, 'w') as f:
            f.write('/* generated by gen-lib-r.py from aapt R.txt: only the fields library bytecode references */\n')
            f.write('package %s;\n\npublic final class R {\n' % pkg)
            for typ in sorted(by_type):
                f.write('  public static final class %s {\n' % typ)
                for name in by_type[typ]:
                    jt, val = sym[(typ, name)]
                    if jt == 'int[]':
                        f.write('    public static final int[] %s = %s;\n' % (name, val))
                    else:
                        f.write('    public static final int %s = %s;\n' % (name, val))
                f.write('  }\n')
            f.write('}\n')
        written += 1
    print('gen-lib-r.py: %d library R.java files, %d fields' % (written, sum(len(v) for v in refs.values())))
    if missing:
        print('gen-lib-r.py: %d referenced R fields have no resource (NoSuchFieldError if reached):' % len(missing))
        for m in sorted(missing):
            print('  ' + m)
        sys.exit(2)

main()
