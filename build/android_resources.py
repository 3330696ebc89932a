#!/usr/bin/env python3
"""Puts the AARs that Maven copied to target/aar on the class path and compiles the resources.

Maven cannot put an AAR on a class path, so their classes are unpacked into target/aar-classes
(test ones into target/test-classes). The app's resources and those of every AAR are compiled by
Debian's aapt into R classes (one per library package) and a resource apk for Robolectric.
"""
import os
import re
import subprocess
import sys
import zipfile

target = sys.argv[1]
root = os.path.dirname(target)
aar_dir = os.path.join(target, "aar")
r_dir = os.path.join(target, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

# The tree lists dependents before their dependencies, which is the order in which resources win.
aars = []
for line in open(os.path.join(aar_dir, "tree.txt")):
    m = re.search(r"[\w.\-]+:([\w.\-]+):aar:([\w.\-]+):(\w+)", line)
    if m and m.group(0) not in aars:
        aars.append(m.group(0))


def unpack_jar(data, out):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.endswith("module-info.class") or re.match(
                    r"META-INF/.*\.(SF|RSA|DSA|EC)$|META-INF/MANIFEST.MF$", name):
                continue
            path = os.path.join(out, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(name))


def fix_values(text, in_values):
    # aapt v1 does not read these habits of aapt2.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    if not in_values:
        text = text.replace('"@id/', '"@+id/')
    return text


res_dirs, libraries = [], []
for coordinate in aars:
    _, artifact, _, version, scope = coordinate.split(":")
    classes = os.path.join(target, "test-classes" if scope == "test" else "aar-classes")
    out = os.path.join(aar_dir, artifact)
    with zipfile.ZipFile(os.path.join(aar_dir, f"{artifact}-{version}.aar")) as aar:
        for name in aar.namelist():
            if name == "classes.jar" or re.match(r"libs/[^/]+\.jar$", name):
                unpack_jar(aar.open(name), classes)
            elif name.startswith("res/") and not name.endswith("/"):
                data = aar.read(name)
                if name.endswith(".xml"):
                    data = fix_values(data.decode("utf-8"), "/values" in name).encode("utf-8")
                path = os.path.join(out, name)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
        symbols = aar.read("R.txt").decode() if "R.txt" in aar.namelist() else ""
        package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
    if os.path.isdir(os.path.join(out, "res")):
        res_dirs += ["-S", os.path.join(out, "res")]
    if symbols.strip():
        libraries.append((package, symbols))

os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, "resources.ap_")
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", os.path.join(root, "src/main/AndroidManifest.xml"),
                "-S", os.path.join(root, "src/main/res"), *res_dirs, "-I", FRAMEWORK,
                "-A", os.path.join(root, "src/main/assets"), "-J", r_dir, "-F", apk,
                "--output-text-symbols", target], check=True)

# Each library's R holds its own symbols with the values of the merged table.
merged = {}
for line in open(os.path.join(target, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    merged[(rtype, name)] = (kind, value)
for package, symbols in libraries:
    if package == "com.fennelin.practice.paste":
        continue
    types = {}
    for line in symbols.splitlines():
        if not line.strip():
            continue
        _, rtype, name = line.split(" ", 3)[:3]
        if (rtype, name) in merged:
            types.setdefault(rtype, set()).add(name)
    lines = [f"package {package};", "public final class R {"]
    for rtype in sorted(types):
        lines.append(f"  public static final class {rtype} {{")
        for name in sorted(types[rtype]):
            kind, value = merged[(rtype, name)]
            lines.append(f"    public static final {kind} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(r_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")

# Compiled here, ahead of the sources: kotlinc then reads them as classes, so the R classes do not
# hide the library packages that share their names.
r_sources = [os.path.join(d, f) for d, _, files in os.walk(r_dir) for f in files if f == "R.java"]
subprocess.run(["javac", "-nowarn", "--release", "17", "-d", os.path.join(target, "aar-classes"), *r_sources],
               check=True)

# Robolectric reads the compiled resources through this file on the test class path.
config = os.path.join(target, "test-config", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={root}/src/main/AndroidManifest.xml\n"
            f"android_resource_apk={apk}\nandroid_custom_package=com.fennelin.practice.paste\n")
