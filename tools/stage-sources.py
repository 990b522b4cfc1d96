#!/usr/bin/env python3
"""The list of sources that the build compiles: every .kt and .java file under src/main/java and stubs/, less
what the lists in tools/excluded/*.txt leave out (one file a part; README names each with why).

A list line is a path relative to src/main/java (or to the repository root when it starts with stubs/), a glob
(* within a folder, ** across folders) or a folder ending in /, then optional '# why'.  Blank lines and
lines that start with # are skipped.

usage: stage-sources.py OUT_DIR     (OUT_DIR becomes a tree of links to the sources that the build compiles)
"""
import fnmatch
import os
import re
import shutil
import sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = sys.argv[1]
roots = [os.path.join(base, 'src', 'main', 'java'), os.path.join(base, 'stubs')]


def pattern(line):
    p = line.split('#', 1)[0].strip()
    if not p:
        return None
    if p.endswith('/'):
        p += '**'
    rx = re.escape(p).replace(r'\*\*', '.*').replace(r'\*', '[^/]*').replace(r'\?', '.')
    return re.compile(rx + '$')


excluded = []
xdir = os.path.join(base, 'tools', 'excluded')
for f in sorted(os.listdir(xdir)) if os.path.isdir(xdir) else []:
    if f.endswith('.txt'):
        for line in open(os.path.join(xdir, f), encoding='utf-8'):
            if not line.lstrip().startswith('#'):
                rx = pattern(line)
                if rx:
                    excluded.append(rx)

shutil.rmtree(out, ignore_errors=True)
kept = left = 0
seen = {}
for root in roots:
    if not os.path.isdir(root):
        continue
    for d, _, files in os.walk(root):
        for f in files:
            if not (f.endswith('.kt') or f.endswith('.java')):
                continue
            path = os.path.join(d, f)
            rel = os.path.relpath(path, root)
            key = rel if root == roots[0] else 'stubs/' + rel
            if any(rx.match(key) for rx in excluded):
                left += 1
                continue
            if rel in seen:
                sys.exit('[stage-sources] %s stands in both %s and %s' % (rel, seen[rel], root))
            seen[rel] = root
            target = os.path.join(out, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            os.symlink(path, target)
            kept += 1
print('[stage-sources] %d sources in the build, %d left out (tools/excluded/*.txt)' % (kept, left))
