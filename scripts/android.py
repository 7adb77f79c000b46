#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources (see pom.xml).

Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes (javac,
kotlinc and Surefire read no .aar, and that folder is on all their classpaths),
compiles the app's and the AARs' resources with Debian's aapt into target/resources.ap_, writes an R
class for the app, the core framework and each AAR package, and points Robolectric at the merged
resources, manifest and assets (com/android/tools/test_config.properties).
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

EXTRA_PACKAGES = ["com.jalsavex.core"]


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    # aapt 1 knows no android:lStar (API 31), no <id> tag, no format on a framework attr and
    # no @id/ reference ahead of its @+id/
    for path in glob.glob(os.path.join(dest, "res", "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
        fixed = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', fixed)
        fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
        fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def extract_classes(jars, out):
    for jar in jars:
        with zipfile.ZipFile(jar) as src:
            src.extractall(out, [n for n in src.namelist() if n.endswith((".class", ".kotlin_module"))])


def read_symbols(path):
    """R.txt rows: (type, name) -> (java type, value)."""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.strip().split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, wanted, final, out_dir):
    by_type = {}
    for (rtype, name) in wanted:
        # android:lStar was dropped from the styleables: its index reads the compat lStar
        value = final.get((rtype, name)) or final.get((rtype, name.replace("_android_lStar", "_lStar")))
        if value:
            by_type.setdefault(rtype, []).append((name, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("    public static final class %s {" % rtype)
        for name, (jtype, value) in sorted(by_type[rtype]):
            lines.append("        public static %s %s = %s;" % (jtype, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    base, target, framework = sys.argv[1], sys.argv[2], sys.argv[3]
    work = os.path.join(target, "aar")
    shutil.rmtree(work, ignore_errors=True)
    res_dirs, asset_dirs, jars, libraries = [], [os.path.join(base, "src/main/assets")], [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        dest = os.path.join(work, os.path.basename(aar)[:-4])
        unpack(aar, dest)
        jars += [p for p in [os.path.join(dest, "classes.jar")] if os.path.exists(p)]
        jars += sorted(glob.glob(os.path.join(dest, "libs", "*.jar")))
        if glob.glob(os.path.join(dest, "res", "*", "*")):
            res_dirs.append(os.path.join(dest, "res"))
        if os.path.isdir(os.path.join(dest, "assets")):
            asset_dirs.append(os.path.join(dest, "assets"))
        rtxt = os.path.join(dest, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            libraries.append((package_of(os.path.join(dest, "AndroidManifest.xml")), rtxt))
    extract_classes(jars, os.path.join(target, "classes"))

    assets = os.path.join(target, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    for d in asset_dirs:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", framework, "-J", gen, "--output-text-symbols", target, "-F", apk, "-A", assets,
           "--extra-packages", ":".join(EXTRA_PACKAGES), "-S", os.path.join(base, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)

    final = read_symbols(os.path.join(target, "R.txt"))
    wanted = {}
    for package, rtxt in libraries:
        wanted.setdefault(package, {}).update(read_symbols(rtxt))
    for package, symbols in wanted.items():
        if package != package_of(manifest) and package not in EXTRA_PACKAGES:
            write_r(package, symbols, final, gen)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=%s\n" % (os.path.abspath(apk), os.path.abspath(manifest),
                                                 os.path.abspath(assets), package_of(manifest)))


if __name__ == "__main__":
    main()
