#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for, run in generate-sources.

1. Unpacks the AARs that dependency:copy-dependencies put in target/aars: their classes go into
   target/classes (test-only AARs into target/test-classes).
2. Rewrites what Debian's aapt 1 cannot read in the AARs' resources.
3. Links the app's and the AARs' resources with aapt against framework-res.apk into
   target/resources.ap_, the binary resource package that Robolectric reads.
4. Generates and compiles each AAR's R class from aapt's R.txt. com.example.pos.R and
   androidx.recyclerview.R are checked in and are not generated.
5. Writes com/android/tools/test_config.properties, which tells Robolectric where all this is.

Usage: python3 build/android_resources.py FRAMEWORK_RES_APK
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = sys.argv[1]
TARGET = os.path.abspath("target")
CHECKED_IN_R = {"com.example.pos", "androidx.recyclerview"}
# Libraries whose resources override others come first, as in a Gradle merge.
RES_ORDER = ["material", "appcompat", "constraintlayout"]


def unpack(aar, dest, classes_dir):
    if os.path.isdir(dest):
        return
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF/") and name != "module-info.class":
                        z.extract(name, classes_dir)
    fix_resources(os.path.join(dest, "res"))


def fix_resources(res):
    """Rewrites the AAR resources that aapt 1 rejects."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        api = re.search(r"-v(\d+)$", folder)
        if api and int(api.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    for path in files:
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for path in files:
        text = original = open(path, encoding="utf-8").read()
        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
        while "@macro/" in text:
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
        text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
        text = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r"\1", text)
        text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", text)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = drop_duplicate_attrs(text)
        if text != original:
            open(path, "w", encoding="utf-8").write(text)


def drop_duplicate_attrs(text):
    """Keeps the first top-level definition of each attr (constraintlayout repeats some). A repeat
    inside a declare-styleable stays as a plain reference, so the styleable keeps that entry."""
    seen = set()
    styleables = [m.span() for m in re.finditer(r"<declare-styleable.*?</declare-styleable>", text, re.S)]

    def keep(m):
        if m.group(1) in seen:
            if any(start <= m.start() < end for start, end in styleables):
                return '\n    <attr name="%s"/>' % m.group(1)
            return ""
        seen.add(m.group(1))
        return m.group(0)
    top = re.compile(r'\n    <attr name="([^"]+)"[^>]*?(?:/>|>.*?\n    </attr>)', re.S)
    return top.sub(keep, text)


def package_of(aar_dir):
    manifest = open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def read_symbols(path):
    """The symbols of an R.txt: {(type, name): value}, and each styleable's children in order."""
    symbols, styleables, current = {}, {}, None
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) != 4:
            continue
        jtype, rtype, name, value = parts[0], parts[1], parts[2], parts[3].strip()
        if rtype == "styleable" and jtype == "int[]":
            current = styleables[name] = []
            value = [int(v.strip(), 16) for v in value.strip("{} ").split(",") if v.strip()]
        elif rtype == "styleable":
            value = int(value)
            current.append((name, value))
        symbols[(rtype, name)] = value
    return symbols, styleables


def r_class(package, lib, app):
    """The R class of one library: its own symbols with the ids that aapt gave them."""
    (lib_symbols, lib_styleables), (app_symbols, app_styleables) = lib, app
    types = {}
    for (rtype, name), value in sorted(lib_symbols.items()):
        if rtype != "styleable" and (rtype, name) in app_symbols:
            types.setdefault(rtype, []).append("public static int %s = %s;" % (name, app_symbols[(rtype, name)]))
    for name, lib_children in sorted(lib_styleables.items()):
        lib_ids = lib_symbols[("styleable", name)]
        app_ids = app_symbols.get(("styleable", name), [])
        children = []
        for child, index in lib_children:
            if ("styleable", child) in app_symbols:
                children.append((app_ids[app_symbols[("styleable", child)]], child))
            elif lib_ids[index] < 0x7f000000:
                # A framework attr that aapt dropped with the API 30+ resources (android:lStar).
                children.append((lib_ids[index], child))
        children.sort()
        lines = types.setdefault("styleable", [])
        lines.append("public static int[] %s = { %s };" % (name, ", ".join("0x%08x" % i for i, _ in children)))
        for index, (_, child) in enumerate(children):
            lines.append("public static int %s = %d;" % (child, index))
    body = "".join("    public static final class %s {\n%s    }\n" % (t, "".join("        %s\n" % l for l in lines))
                   for t, lines in sorted(types.items()))
    return "package %s;\n\npublic final class R {\n%s}\n" % (package, body)


def main():
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    libs = []
    for aar in main_aars:
        dest = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
        unpack(aar, dest, classes)
        libs.append(dest)
    for aar in glob.glob(os.path.join(TARGET, "aars", "test", "*.aar")):
        if os.path.basename(aar) not in main_names:
            unpack(aar, os.path.join(TARGET, "aar-test", os.path.basename(aar)[:-4]), test_classes)

    def order(lib):
        name = os.path.basename(lib)
        ranks = [i for i, prefix in enumerate(RES_ORDER) if name.startswith(prefix + "-")]
        return (ranks[0] if ranks else len(RES_ORDER), name)
    libs.sort(key=order)

    gen = os.path.join(TARGET, "aapt")
    os.makedirs(gen, exist_ok=True)
    command = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
               "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK,
               "-F", os.path.join(TARGET, "resources.ap_"), "-J", gen, "--output-text-symbols", gen,
               "-S", "src/main/res"]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            command += ["-S", os.path.join(lib, "res")]
    subprocess.run(command, check=True)

    r_txt = open(os.path.join(gen, "R.txt"), "rb").read()
    stamp = os.path.join(TARGET, "r-classes.sha1")
    digest = hashlib.sha1(r_txt).hexdigest()
    if not os.path.isfile(stamp) or open(stamp).read() != digest:
        app_symbols = read_symbols(os.path.join(gen, "R.txt"))
        r_src = os.path.join(TARGET, "r-src")
        shutil.rmtree(r_src, ignore_errors=True)
        by_package = {}
        for lib in libs:
            if os.path.isfile(os.path.join(lib, "R.txt")) and package_of(lib) not in CHECKED_IN_R:
                symbols, styleables = by_package.setdefault(package_of(lib), ({}, {}))
                lib_symbols, lib_styleables = read_symbols(os.path.join(lib, "R.txt"))
                symbols.update(lib_symbols)
                styleables.update(lib_styleables)
        sources = []
        for package, symbols in by_package.items():
            path = os.path.join(r_src, *package.split("."), "R.java")
            os.makedirs(os.path.dirname(path), exist_ok=True)
            open(path, "w", encoding="utf-8").write(r_class(package, symbols, app_symbols))
            sources.append(path)
        subprocess.run(["javac", "-nowarn", "--release", "8", "-d", classes] + sources, check=True)
        open(stamp, "w").write(digest)

    assets = os.path.join(TARGET, "assets")
    os.makedirs(assets, exist_ok=True)
    config = os.path.join(classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.example.pos\n")


if __name__ == "__main__":
    main()
