#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to the id
that the first commit's R.java (src/main/java/com/obberel/user/app/R.java) gives it, so that aapt
builds the same numbers the code was compiled with. Run from the project root (the build runs it
before aapt). A defined resource that R.java lacks is reported and the script fails."""
import os, re, sys, xml.etree.ElementTree as ET

ROOT = "src/main/res"
R_JAVA = "src/main/java/com/obberel/user/app/R.java"
OUT = os.path.join(ROOT, "values", "public.xml")
FILE_TYPES = {"layout", "drawable", "anim", "raw", "color", "xml", "menu", "mipmap", "animator"}
VALUE_TYPES = {"string", "color", "dimen", "style", "bool", "integer", "drawable"}

def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = m.group(2)
    return ids

def defined():
    found = set()
    for d in sorted(os.listdir(ROOT)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(ROOT, d))):
            path = os.path.join(ROOT, d, f)
            if path == OUT:
                continue
            if kind in FILE_TYPES:
                found.add((kind, f.split(".")[0]))
            if f.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                found.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))
                if kind == "values":
                    for el in ET.parse(path).getroot().iter():
                        name = el.get("name")
                        if el.tag in VALUE_TYPES and name:
                            found.add((el.tag, name))
                        elif el.tag == "item" and el.get("type") and name:
                            found.add((el.get("type"), name))
                        elif el.tag == "attr" and name and not name.startswith("android:"):
                            found.add(("attr", name))
    return found

def main():
    ids, missing, rows = r_ids(), [], []
    for kind, name in sorted(defined()):
        rid = ids.get((kind, name.replace(".", "_")))
        if rid is None:
            missing.append(f"{kind}/{name}")
        else:
            rows.append(f'    <public type="{kind}" name="{name}" id="{rid}" />')
    if missing:
        sys.exit("not in R.java: " + ", ".join(missing))
    text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/public_ids.py -->\n<resources>\n" + "\n".join(rows) + "\n</resources>\n"
    old = open(OUT, encoding="utf-8").read() if os.path.exists(OUT) else None
    if text != old:
        with open(OUT, "w", encoding="utf-8") as f:
            f.write(text)

main()
