#!/usr/bin/env python3
"""Copy the compiled R classes of the app package to other packages (the R class of every AAR package holds
the same ids; aapt --extra-packages would write identical R.java files that javac then compiles again and
again).  Only CONSTANT_Utf8 entries naming the class (app/pkg/R, app/pkg/R$id, ...) change.

usage: clone-r.py CLASSES_DIR APP_PACKAGE PACKAGE...
"""
import os
import re
import struct
import sys

classes, app_pkg, targets = sys.argv[1], sys.argv[2], sys.argv[3:]
src_dir = os.path.join(classes, *app_pkg.split('.'))
old = (app_pkg.replace('.', '/') + '/R').encode()
pattern = re.compile(re.escape(old) + rb'(?=\$|$|;)')
files = [f for f in os.listdir(src_dir) if f == 'R.class' or (f.startswith('R$') and f.endswith('.class'))]
blobs = {f: open(os.path.join(src_dir, f), 'rb').read() for f in files}


def rewrite(data, new):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = pattern.sub(new, data[pos + 3:pos + 3 + n])
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            pos += 3 + n
        elif tag in (3, 4):
            out += data[pos:pos + 5]; pos += 5
        elif tag in (5, 6):
            out += data[pos:pos + 9]; pos += 9; i += 1
        elif tag in (7, 8, 16, 19, 20):
            out += data[pos:pos + 3]; pos += 3
        elif tag == 15:
            out += data[pos:pos + 4]; pos += 4
        elif tag in (9, 10, 11, 12, 17, 18):
            out += data[pos:pos + 5]; pos += 5
        else:
            raise ValueError('bad constant pool tag %d' % tag)
        i += 1
    out += data[pos:]
    return bytes(out)


for pkg in targets:
    if pkg == app_pkg:
        continue
    new = (pkg.replace('.', '/') + '/R').encode()
    d = os.path.join(classes, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    for f, data in blobs.items():
        with open(os.path.join(d, f), 'wb') as fh:
            fh.write(rewrite(data, new))
print('[clone-r] %d R classes x %d packages' % (len(files), len([p for p in targets if p != app_pkg])))
