#!/usr/bin/env python3
"""The Android part of the Maven build (no Android SDK or Gradle here).

unpack LIBS_TARGET: the AARs and jars that libs/pom.xml copied to LIBS_TARGET/aars: their classes go to
  LIBS_TARGET/classes, each AAR's res/ to LIBS_TARGET/aar-res/<name>/ with its package in packages.txt.
resources ROOT LIBS_TARGET APP_TARGET: compiles src/main/res with the AARs' res by Debian's aapt1
  against its framework-res.apk into APP_TARGET/resources.ap_, writes the R classes of the libraries'
  packages and Robolectric's test_config.properties.

aapt1 insists that attr is type 0x01, while the given R.java has anim at 0x7f01 and attr at 0x7f04:
aapt gets the two types swapped in public.xml, and the compiled table, the compiled XML files and the
generated R ids are swapped back afterwards, so the given R.java stays as it is.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.beltevel.topten10"
SDK_PACKAGE = "com.belnovex.android.ssts"  # the push SDK's FingerNotification uses its own R
GEN_PACKAGE = "res.all"


def unpack(target):
    classes = os.path.join(target, "classes")
    res_root = os.path.join(target, "aar-res")
    shutil.rmtree(classes, ignore_errors=True)
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(res_root)
    packages = []
    for name in sorted(os.listdir(os.path.join(target, "aars"))):
        path = os.path.join(target, "aars", name)
        if name.endswith(".jar"):
            extract_jar(zipfile.ZipFile(path), classes)
            continue
        aar = zipfile.ZipFile(path)
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                extract_jar(zipfile.ZipFile(aar.open(entry)), classes)
        res = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
        if res:
            base = name[:-4]
            aar.extractall(os.path.join(res_root, base), res)
            manifest = aar.read("AndroidManifest.xml").decode()
            packages.append(base + " " + re.search(r'package="([^"]+)"', manifest).group(1))
    with open(os.path.join(res_root, "packages.txt"), "w") as f:
        f.write("\n".join(packages) + "\n")


def extract_jar(jar, dest):
    for entry in jar.namelist():
        if entry.endswith("/") or entry.endswith("module-info.class") or re.match(r"META-INF/.*\.(SF|RSA|DSA|EC)$", entry):
            continue
        out = os.path.join(dest, entry)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(jar.read(entry))


def swap_id(value):
    """0x7f01xxxx <-> 0x7f04xxxx."""
    if value >> 24 == 0x7F and (value >> 16) & 0xFF in (1, 4):
        return value ^ (5 << 16)
    return value


def fix_library_res(src, dest):
    """The rewrites aapt1 (API 29 framework) needs in the libraries' res/."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(src, folder)):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(src, folder, name), encoding="utf-8").read()))
    for folder in os.listdir(src):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) > 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, os.path.join(dest, folder, name))
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
                text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = re.sub(r'<dimen name="([^"]+)">([-\d.]+)</dimen>',
                              r'<item type="dimen" format="float" name="\1">\2</item>', text)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
            with open(os.path.join(dest, folder, name), "w", encoding="utf-8") as f:
                f.write(text)


def aapt(*args):
    subprocess.run(["aapt", *args], check=True)


def lstar_package(work):
    """androidx.core reads android:lStar (API 31), which the API 29 framework lacks."""
    res = os.path.join(work, "lstar", "res", "values")
    os.makedirs(res, exist_ok=True)
    with open(os.path.join(res, "values.xml"), "w") as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    manifest = os.path.join(work, "lstar", "AndroidManifest.xml")
    with open(manifest, "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    out = os.path.join(work, "lstar.apk")
    aapt("package", "-f", "-x", "-M", manifest, "-S", os.path.dirname(res), "-I", FRAMEWORK, "-F", out)
    return out


# ---- compiled resources: chunk walking ----

def u16(b, o):
    return struct.unpack_from("<H", b, o)[0]


def u32(b, o):
    return struct.unpack_from("<I", b, o)[0]


def swap_at(b, o):
    struct.pack_into("<I", b, o, swap_id(u32(b, o)))


def swap_value(b, o):
    """A Res_value at o: data of references and attributes."""
    if b[o + 3] in (1, 2, 7, 8):
        swap_at(b, o + 4)


def fix_table(b):
    pos = u16(b, 2)
    while pos < len(b):
        if u16(b, pos) == 0x0200:
            fix_package(b, pos)
        pos += u32(b, pos + 4)


def fix_package(b, start):
    header = u16(b, start + 2)
    types = start + u32(b, start + 268)
    offsets = types + u16(b, types + 2)
    first, fourth = u32(b, offsets), u32(b, offsets + 12)
    struct.pack_into("<I", b, offsets, fourth)
    struct.pack_into("<I", b, offsets + 12, first)
    end = start + u32(b, start + 4)
    pos = start + header
    while pos < end:
        kind = u16(b, pos)
        if kind in (0x0201, 0x0202) and b[pos + 8] in (1, 4):
            b[pos + 8] ^= 5
        if kind == 0x0201:
            fix_type(b, pos)
        pos += u32(b, pos + 4)


def fix_type(b, pos):
    count = u32(b, pos + 12)
    entries = pos + u32(b, pos + 16)
    offsets = pos + u16(b, pos + 2)
    for i in range(count):
        off = u32(b, offsets + 4 * i)
        if off == 0xFFFFFFFF:
            continue
        entry = entries + off
        if u16(b, entry + 2) & 1:
            swap_at(b, entry + 8)
            item = entry + u16(b, entry)
            for _ in range(u32(b, entry + 12)):
                swap_at(b, item)
                swap_value(b, item + 4)
                item += 12
        else:
            swap_value(b, entry + u16(b, entry))


def fix_xml(b):
    pos = u16(b, 2)
    while pos < len(b):
        kind, header, size = u16(b, pos), u16(b, pos + 2), u32(b, pos + 4)
        if kind == 0x0180:
            for o in range(pos + header, pos + size, 4):
                swap_at(b, o)
        elif kind == 0x0102:
            ext = pos + header
            attrs, attr_size, count = ext + u16(b, ext + 8), u16(b, ext + 10), u16(b, ext + 12)
            for i in range(count):
                swap_value(b, attrs + i * attr_size + 12)
        elif kind == 0x0104:
            swap_value(b, pos + header + 4)
        pos += size


def resources(root, libs_target, target):
    work = os.path.join(target, "res-work")
    shutil.rmtree(work, ignore_errors=True)
    app_res = os.path.join(work, "app")
    shutil.copytree(os.path.join(root, "src", "main", "res"), app_res)
    public = os.path.join(app_res, "values", "public.xml")
    text = open(public, encoding="utf-8").read()
    with open(public, "w", encoding="utf-8") as f:
        f.write(re.sub(r'id="0x7f0([14])', lambda m: 'id="0x7f0' + ("4" if m.group(1) == "1" else "1"), text))
    dirs = ["-S", app_res]
    packages = [SDK_PACKAGE]
    res_root = os.path.join(libs_target, "aar-res")
    for line in open(os.path.join(res_root, "packages.txt")).read().split("\n"):
        if line:
            name, package = line.split()
            fix_library_res(os.path.join(res_root, name, "res"), os.path.join(work, "libs", name))
            dirs += ["-S", os.path.join(work, "libs", name)]
            packages.append(package)
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    gen = os.path.join(work, "gen")
    os.makedirs(gen)
    raw = os.path.join(work, "raw.ap_")
    aapt("package", "-f", "--auto-add-overlay", "--non-constant-id", "-M", manifest, *dirs, "-I", FRAMEWORK,
         "-I", lstar_package(work), "-F", raw, "-J", gen, "--custom-package", GEN_PACKAGE)

    apk = os.path.join(target, "resources.ap_")
    with zipfile.ZipFile(raw) as zin, zipfile.ZipFile(apk, "w") as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == "resources.arsc":
                fix_table(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                fix_xml(data)
            zout.writestr(info, bytes(data))

    r_text = open(os.path.join(gen, "R.java"), encoding="utf-8").read()
    r_text = re.sub(r"0x7f0([14])", lambda m: "0x7f0" + ("4" if m.group(1) == "1" else "1"), r_text)
    r_text = r_text.replace("public static final class", "public static class")
    out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)
    write(os.path.join(out, *GEN_PACKAGE.split("."), "R.java"), r_text)
    nested = re.findall(r"public static class (\w+) \{", r_text)
    for package in sorted(set(packages) - {APP_PACKAGE}):
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (n, GEN_PACKAGE, n) for n in nested)
        write(os.path.join(out, *package.split("."), "R.java"),
              "package %s;\n\npublic final class R {\n%s}\n" % (package, body))

    assets = os.path.join(root, "src", "main", "assets")
    write(os.path.join(target, "generated-test-resources", "com", "android", "tools", "test_config.properties"),
          "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
          % (apk, manifest, assets, APP_PACKAGE))


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2])
    else:
        resources(*sys.argv[2:5])
