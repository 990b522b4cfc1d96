#!/usr/bin/env python3
"""Make AAR res/ folders (written by aapt2-era tooling) linkable by Debian's aapt (v1, Android 10)
against the framework resources of API level MAX_API (29 for Debian's framework-res.apk, 34 for the
resources.arsc of org.robolectric:android-all:14-*).  Edits the folders in place (copies under target/).

usage: sanitize-res.py MAX_API FRAMEWORK_ATTRS_FILE RES_DIR...

What it changes, and why:
  * <id name="x"/>                      -> <item type="id" name="x"/>        (aapt v1 has no <id> tag)
  * the same <attr> twice in one <declare-styleable>  -> keep the first (aapt v1: "already been defined")
  * android:NAME attrs that the framework lacks (e.g. android:lStar is API 31):
      - <attr name="android:NAME"/> in styleables, <item name="android:NAME"> in styles: removed
      - android:NAME="..." XML attributes in layouts/drawables/colors: removed
  * folders whose -vNN qualifier is > MAX_API (values-v31, ... when linking against 29): removed (they
    only matter on newer Android and reference framework resources the framework lacks)
    NOTE: an <attr name="android:x"/> removed from a <declare-styleable name="S"> also removes the field
    R.styleable.S_android_x that the AAR's code reads: NoSuchFieldError at run time if that code runs.
    Such removals are listed as "STYLEABLE ..." lines: link against a newer framework to avoid them.
  * <macro name="m">v</macro> (aapt2 only): removed and every @macro/m replaced by v
  * <overlayable> blocks (aapt2 only): removed
  * format="..." on <attr name="android:x"> inside a styleable (a re-definition to aapt v1): dropped
  * <dimen name="x">30%</dimen> (aapt2 accepts fractions in dimens, aapt v1 doesn't):
      -> <item type="dimen" format="fraction" name="x">30%</item>
  * @id/x used before its @+id/x in a layout (aapt2 allows forward references, aapt v1 doesn't):
      every @+id in the folder's xml files is also declared in res/values/zz_sanitize_ids.xml
"""
import os
import re
import shutil
import sys

MAX_API = int(sys.argv[1])
fw_attrs = set(open(sys.argv[2]).read().split())
res_dirs = sys.argv[3:]

qual_v = re.compile(r'(?:^|-)v(\d+)$')
attr_tag = re.compile(r'<attr\s+name="([^"]+)"[^>]*/>')
styleable_block = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
id_tag = re.compile(r'<id\s+name="([^"]+)"\s*/>|<id\s+name="([^"]+)"\s*>\s*</id>')
item_android = re.compile(r'[ \t]*<item\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</item>)[ \t]*\n?', re.S)
attr_android_decl = re.compile(r'[ \t]*<attr\s+name="android:([A-Za-z0-9_]+)"[^>]*?(?:/>|>.*?</attr>)[ \t]*\n?', re.S)
xml_android_attr = re.compile(r'\s+android:([A-Za-z0-9_]+)\s*=\s*"[^"]*"')
macro_def = re.compile(r'[ \t]*<macro\s+name="([^"]+)"\s*>(.*?)</macro>[ \t]*\n?', re.S)
overlayable = re.compile(r'[ \t]*<overlayable\b.*?</overlayable>[ \t]*\n?', re.S)

changes = {}


def note(what):
    changes[what] = changes.get(what, 0) + 1


def too_new(folder):
    for part in folder.split('-')[1:]:
        m = re.fullmatch(r'v(\d+)', part)
        if m and int(m.group(1)) > MAX_API:
            return True
    return False


def dedupe_styleable(m):
    head, body, tail = m.groups()
    seen = set()

    def keep_first(am):
        name = am.group(1)
        if name in seen:
            note('duplicate styleable attr')
            return ''
        seen.add(name)
        return am.group(0)

    body = attr_tag.sub(keep_first, body)
    # an android: attr can only be referenced, never re-declared with a format
    body, n = re.subn(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', body)
    body, n2 = re.subn(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', body)
    if n + n2:
        note('format= dropped on android: attr ref')
    return head + body + tail


def drop_unknown_android(m):
    if m.group(1) in fw_attrs:
        return m.group(0)
    note('android:%s (not in API %d)' % (m.group(1), MAX_API))
    return ''


def drop_unknown_in_styleable(m):
    head, body, tail = m.groups()
    def drop(am):
        if am.group(1) in fw_attrs:
            return am.group(0)
        sname = re.search(r'name="([^"]+)"', head).group(1)
        note('STYLEABLE field R.styleable.%s_android_%s removed (android:%s not in API %d)' % (sname, am.group(1), am.group(1), MAX_API))
        return ''
    return head + attr_android_decl.sub(drop, body) + tail


def drop_unknown_xml_attr(m):
    if m.group(1) in fw_attrs:
        return m.group(0)
    note('android:%s= (not in API %d)' % (m.group(1), MAX_API))
    return ''


for res in res_dirs:
    if not os.path.isdir(res):
        continue
    macros = {}
    for folder in sorted(os.listdir(res)):
        path = os.path.join(res, folder)
        if os.path.isdir(path) and too_new(folder):
            shutil.rmtree(path)
            note('dropped folder %s' % re.sub(r'^[a-z]+-', '*-', folder))
    # first pass: values files
    for folder in sorted(os.listdir(res)):
        if not folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            p = os.path.join(res, folder, f)
            if not f.endswith('.xml'):
                continue
            s = open(p, encoding='utf-8').read()
            orig = s
            for mm in macro_def.finditer(s):
                macros[mm.group(1)] = mm.group(2).strip()
            s = macro_def.sub('', s)
            s = overlayable.sub('', s)
            s, n = id_tag.subn(lambda m: '<item type="id" name="%s"/>' % (m.group(1) or m.group(2)), s)
            if n:
                note('<id> -> <item type="id">')
            s, n = re.subn(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            if n:
                note('fraction <dimen> -> <item format="fraction">')
            s = styleable_block.sub(dedupe_styleable, s)
            # android attrs unknown to the framework: inside styleables (attr refs) and styles (items)
            s = styleable_block.sub(drop_unknown_in_styleable, s)
            s = item_android.sub(drop_unknown_android, s)
            if s != orig:
                open(p, 'w', encoding='utf-8').write(s)
    # second pass: macros in every xml file; unknown android: attributes in non-values xml
    for folder in sorted(os.listdir(res)):
        d = os.path.join(res, folder)
        if not os.path.isdir(d):
            continue
        for f in os.listdir(d):
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            orig = s
            if macros and '@macro/' in s:
                for _ in range(5):  # macros may refer to macros
                    s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
                note('@macro/ expanded')
            if not folder.startswith('values'):
                s = xml_android_attr.sub(drop_unknown_xml_attr, s)
            if s != orig:
                open(p, 'w', encoding='utf-8').write(s)

    # ids: declare every @+id up front
    declared, used = set(), set()
    for folder in sorted(os.listdir(res)):
        d = os.path.join(res, folder)
        if not os.path.isdir(d):
            continue
        for f in os.listdir(d):
            if not f.endswith('.xml'):
                continue
            s = open(os.path.join(d, f), encoding='utf-8').read()
            if folder.startswith('values'):
                declared.update(re.findall(r'<item\s+(?:type="id"\s+name="([^"]+)"|name="([^"]+)"\s+type="id")', s) and
                                [a or b for a, b in re.findall(r'<item\s+(?:type="id"\s+name="([^"]+)"|name="([^"]+)"\s+type="id")', s)])
            used.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', s))
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'zz_sanitize_ids.xml'), 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for i in missing:
                out.write('    <item type="id" name="%s"/>\n' % i)
            out.write('</resources>\n')
        note('@+id declared up front')

for k in sorted(changes):
    print('[sanitize-res] %5d  %s' % (changes[k], k))
