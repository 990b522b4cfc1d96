#!/usr/bin/env python3
"""Minimal Jetifier: rewrite android.support.* / android.arch.* type references to androidx.* in the
.class files of a jar, using the type map that Google's jetifier-core jar ships (default.generated.config).
Like Jetifier it only touches the class files' constant pools (CONSTANT_Utf8 entries), so code, stack
maps and signatures stay valid.

usage: jetify.py JETIFIER_CORE_JAR IN_JAR OUT_JAR [LABEL]
prints the support types it could not map (if any) to stderr.

usage: jetify.py --unshade IN_JAR OUT_JAR
the same rewrite for a Kotlin compiler plugin built for kotlin-compiler-embeddable (org/jetbrains/kotlin/com/intellij/...)
so that kotlin-maven-plugin, which runs the unshaded kotlin-compiler (com/intellij/...), can load it.
"""
import json
import re
import struct
import sys
import zipfile

unshade = sys.argv[1] == '--unshade'
core_jar, in_jar, out_jar = sys.argv[1:4]
label = sys.argv[4] if len(sys.argv) > 4 else in_jar.split('/')[-1]
unmapped = set()
if unshade:
    TYPES = {}
    TOKEN = re.compile(rb'org([/.])jetbrains[/.]kotlin[/.](com[/.]intellij)')
else:
    with zipfile.ZipFile(core_jar) as z:
        text = z.read('default.generated.config').decode('utf-8')
    text = re.sub(r'^\s*#.*$', '', text, flags=re.M)
    TYPES = {k.encode(): v.encode() for k, v in json.loads(text)['map']['types'].items()}
    TOKEN = re.compile(rb'(android/(?:support|arch)/[A-Za-z0-9_/]+)((?:\$[A-Za-z0-9_$]*)?)')


def map_token(m):
    if unshade:
        return m.group(2)
    outer, inner = m.group(1), m.group(2)
    new = TYPES.get(outer)
    if new is None:
        unmapped.add(outer.decode())
        return m.group(0)
    return new + inner


def rewrite_class(data):
    if not TOKEN.search(data):
        return data
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:                                   # Utf8
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            s2 = TOKEN.sub(map_token, s)
            out += bytes([1]) + struct.pack('>H', len(s2)) + s2
            pos += 3 + n
        elif tag in (3, 4):                            # Integer, Float
            out += data[pos:pos + 5]; pos += 5
        elif tag in (5, 6):                            # Long, Double (two slots)
            out += data[pos:pos + 9]; pos += 9; i += 1
        elif tag in (7, 8, 16, 19, 20):                # Class, String, MethodType, Module, Package
            out += data[pos:pos + 3]; pos += 3
        elif tag == 15:                                # MethodHandle
            out += data[pos:pos + 4]; pos += 4
        elif tag in (9, 10, 11, 12, 17, 18):           # refs, NameAndType, Dynamic, InvokeDynamic
            out += data[pos:pos + 5]; pos += 5
        else:
            raise ValueError('bad constant pool tag %d' % tag)
        i += 1
    out += data[pos:]
    return bytes(out)


with zipfile.ZipFile(in_jar) as z:   # never remap a type the jar defines itself
    for n in z.namelist():
        if n.endswith('.class'):
            TYPES.pop(n[:-6].split('$')[0].encode(), None)

changed = 0
with zipfile.ZipFile(in_jar) as zin, zipfile.ZipFile(out_jar, 'w', zipfile.ZIP_DEFLATED) as zout:
    for info in zin.infolist():
        data = zin.read(info.filename)
        if info.filename.endswith('.class'):
            new = rewrite_class(data)
            if new != data:
                changed += 1
            data = new
        zout.writestr(info, data)

print('[jetify] %s: %d classes rewritten' % (label, changed))
if unmapped:
    sys.stderr.write('[jetify] no androidx mapping for: %s\n' % ' '.join(sorted(unmapped)))
