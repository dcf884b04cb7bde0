#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies src/main/java to target/app-src, less the files that not-built.txt names.
2. Unpacks the classes of the AARs that Maven copied to target/aars (Maven puts no AAR on a class path):
   main AARs into target/classes, test-only ones into target/test-classes.
3. Links src/main/res with the AARs' resources through Debian's aapt (v1): the R classes go to
   target/generated-sources/r, the resource package that Robolectric reads to target/resources.ap_.
4. Writes com/android/tools/test_config.properties, where Robolectric finds the resources.
5. Builds the native stand-ins in stubs/native with gcc into target/native (the tests' java.library.path).
"""
import filecmp
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PACKAGE = "com.rentavan.melo"
# R classes the code names beside the app's own and the AARs'
OWN_R_PACKAGES = ["com.mt.httpclient", "com.mt.sdk.res", "com.appsflyer", "com.mt.reportor"]


def sync_sources():
    src = os.path.join(ROOT, "src", "main", "java")
    dst = os.path.join(T, "app-src")
    left_out = set()
    with open(os.path.join(ROOT, "not-built.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                left_out.add(line)
    wanted = set()
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            if rel not in left_out:
                wanted.add(rel)
    for d, _, files in os.walk(dst):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), dst)
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    for rel in wanted:
        a, b = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(b) or not filecmp.cmp(a, b, shallow=False):
            os.makedirs(os.path.dirname(b), exist_ok=True)
            shutil.copy2(a, b)


def unpack_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, dest)
            elif n.startswith("META-INF/") and n.endswith(".kotlin_module"):
                z.extract(n, dest)


def aar_list(kind):
    d = os.path.join(T, "aars", kind)
    return sorted(os.path.join(d, n) for n in os.listdir(d) if n.endswith(".aar")) if os.path.isdir(d) else []


def unpack_aars():
    main = aar_list("main")
    main_names = {os.path.basename(a) for a in main}
    test_only = [a for a in aar_list("test") if os.path.basename(a) not in main_names]
    for aars, dest in ((main, os.path.join(T, "classes")), (test_only, os.path.join(T, "test-classes"))):
        for aar in aars:
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        unpack_jar(z.read(n), dest)
    return main


def rewrite_values(text):
    """aapt v1 rejects some AAPT2-era values XML: rewrite it to the older form."""
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">([0-9.]+%)</dimen>", r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r"<overlayable\b.*?</overlayable>", "", text, flags=re.S)
    text = re.sub(r"<staging-public-group\b.*?</staging-public-group>", "", text, flags=re.S)
    text = re.sub(r"<attr\b[^>]*name=\"android:[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)

    def dedupe(m):
        seen = set()

        def one(a):
            name = a.group(1)
            if name in seen:
                return ""
            seen.add(name)
            return a.group(0)
        return re.sub(r"<attr\b[^>]*?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)", one, m.group(0), flags=re.S)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def aar_resources(main):
    res_dirs, packages = [], []
    for aar in main:
        out = os.path.join(T, "aar-res", os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            r_txt = z.read("R.txt").decode() if "R.txt" in names else ""
            manifest = z.read("AndroidManifest.xml").decode()
            if not os.path.isdir(out):
                res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
                # aapt v1 knows no <macro>: its uses are replaced by its value
                macros = {}
                for n in res:
                    if n.startswith("res/values") and n.endswith(".xml"):
                        for m in re.finditer(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", z.read(n).decode("utf-8"), re.S):
                            macros[m.group(1)] = m.group(2).strip()
                for n in res:
                    path = os.path.join(out, n)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    data = z.read(n)
                    if n.endswith(".xml"):
                        text = data.decode("utf-8")
                        text = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                        if n.startswith("res/values"):
                            text = rewrite_values(text)
                        elif n.startswith("res/layout"):
                            # aapt v1 wants an id declared before it is referenced in a layout
                            text = text.replace("\"@id/", "\"@+id/")
                        data = text.encode("utf-8")
                    with open(path, "wb") as f:
                        f.write(data)
        if r_txt.strip():
            packages.append(re.search(r"package=\"([^\"]+)\"", manifest).group(1))
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
    return res_dirs, packages


def link(res_dirs, packages):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = [p for p in packages + OWN_R_PACKAGES if p != APP_PACKAGE]
    cmd += ["-I", os.path.join(T, "android-link.jar"), "-J", gen, "-F", os.path.join(T, "resources.ap_"),
            "--custom-package", APP_PACKAGE, "--extra-packages", ":".join(sorted(set(extra)))]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    # javac copies resource ids into the classes that use them: when the ids change, every app and test source
    # is made newer than its class so that all of them are compiled again.
    digest = hashlib.sha1(open(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"), "rb").read()).hexdigest()
    stamp = os.path.join(T, "r.sha1")
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        for top in (os.path.join(T, "app-src"), os.path.join(ROOT, "src", "test", "java")):
            for d, _, files in os.walk(top):
                for name in files:
                    os.utime(os.path.join(d, name))
        with open(stamp, "w") as f:
            f.write(digest)


def robolectric_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src", "main", "assets"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def native_stubs():
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    out = os.path.join(T, "native")
    os.makedirs(out, exist_ok=True)
    src = os.path.join(ROOT, "stubs", "native")
    for name in sorted(os.listdir(src)):
        if name.endswith(".c"):
            lib = os.path.join(out, "lib%s.so" % name[:-2])
            subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include, "-I", os.path.join(include, "linux"),
                            "-o", lib, os.path.join(src, name)], check=True)


if __name__ == "__main__":
    sync_sources()
    main_aars = unpack_aars()
    link(*aar_resources(main_aars))
    robolectric_config()
    native_stubs()
