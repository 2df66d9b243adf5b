#!/usr/bin/env python3
"""Pins every resource that the res folders define to the id the committed R.java gives it.

Usage: public_ids.py PROJECT_DIR OUT_RES_DIR PTR_RES_DIR
Writes OUT_RES_DIR/values/public.xml (one <public> line a resource) and
OUT_RES_DIR/values/ids.xml (an <item type="id"> for each @+id a layout names),
reading src/main/res and the pull-to-refresh library's res.
"""
import os, re, sys
import xml.etree.ElementTree as ET

project, out, ptr_res = sys.argv[1], sys.argv[2], sys.argv[3]
r_java = os.path.join(project, "src/main/java/com/ixtelin/outsource/maytown/R.java")
res_dirs = [os.path.join(project, "src/main/res"), ptr_res]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2))

FILE_TYPES = {"anim", "drawable", "layout", "raw", "xml", "color", "menu", "mipmap", "animator"}
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "array": "array", "string-array": "array", "integer-array": "array",
               "bool": "bool", "integer": "integer", "plurals": "plurals", "attr": "attr"}
defined, new_ids = {}, set()
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for sub in sorted(os.listdir(res)):
        folder = os.path.join(res, sub)
        rtype = sub.split("-")[0]
        for f in sorted(os.listdir(folder)):
            path = os.path.join(folder, f)
            if rtype in FILE_TYPES:
                defined[(rtype, f.split(".")[0])] = f.split(".")[0]
                if f.endswith(".xml"):
                    new_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))
            elif rtype == "values" and f.endswith(".xml") and f not in ("public.xml",):
                for el in ET.parse(path).getroot().iter():
                    name = el.get("name")
                    if not name:
                        continue
                    t = el.get("type") if el.tag == "item" else VALUE_TYPES.get(el.tag)
                    if t:
                        defined[(t, name.replace(".", "_"))] = name

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values/ids.xml"), "w", encoding="utf-8") as fh:
    fh.write("<resources>\n")
    for name in sorted(new_ids):
        if ("id", name) not in defined:
            fh.write(f'    <item type="id" name="{name}"/>\n')
            defined[("id", name)] = name
    fh.write("</resources>\n")
with open(os.path.join(out, "values/public.xml"), "w", encoding="utf-8") as fh:
    fh.write("<resources>\n")
    for (t, key), name in sorted(defined.items()):
        if (t, key) in ids:
            fh.write(f'    <public type="{t}" name="{name}" id="0x{ids[(t, key)]:08x}"/>\n')
    fh.write("</resources>\n")
