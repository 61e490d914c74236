#!/usr/bin/env python3
"""Build helper run by Maven (exec-maven-plugin, generate-sources); not part of the app.

1. Copies src/main/java into target/generated-sources/app, leaving out every file or folder
   that README.md lists between the left-out markers: that folder is what Maven compiles.
2. Unzips each AAR's classes.jar and libs/*.jar (copied to target/aar/<scope>/ by
   maven-dependency-plugin) into target/classes, test-scope AARs into target/test-classes.
3. Runs Debian's aapt on src/main/res and the AARs' res, writing R for the app, for the
   project's own R packages and for every library package, and target/android/resources.ap_.
4. Writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.dravenor.projectorcontrol"
OWN_PACKAGES = ["com.selnolix.tool", "com.selnolix.common", "com.selnolix.yimultiscreen",
                "com.selnolix.media.library"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# framework attributes newer than the framework-res.apk that aapt reads (API 29)
NEWER_ATTRS = ["lStar"]


def left_out():
    text = open(os.path.join(BASE, "README.md"), encoding="utf-8").read()
    part = text.split("<!-- left-out:begin -->", 1)[1].split("<!-- left-out:end -->", 1)[0]
    return [m.group(1) for m in re.finditer(r"^- `([^`]+)`", part, re.M)]


def copy_sources():
    src = os.path.join(BASE, "src", "main", "java")
    out = os.path.join(TARGET, "generated-sources", "app")
    shutil.rmtree(out, ignore_errors=True)
    skipped = [os.path.relpath(os.path.join(BASE, p), src) for p in left_out()]
    for missing in [p for p in skipped if not os.path.exists(os.path.join(src, p))]:
        sys.exit("README left-out list names a path that is not there: " + missing)
    for root, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(root, name), src)
            if any(rel == p or rel.startswith(p.rstrip("/") + "/") for p in skipped):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(root, name), dest)


def explode_aars():
    """Returns [(aar name, exploded folder)] of the main-scope AARs."""
    main = []
    for scope in sorted(os.listdir(os.path.join(TARGET, "aar"))):
        classes = os.path.join(TARGET, "test-classes" if scope == "test" else "classes")
        os.makedirs(classes, exist_ok=True)
        stamp = os.path.join(classes, ".aars")
        done = set(open(stamp).read().split()) if os.path.exists(stamp) else set()
        for aar in sorted(os.listdir(os.path.join(TARGET, "aar", scope))):
            name = aar[:-4]
            folder = os.path.join(TARGET, "aar-x", name)
            if scope != "test":
                main.append((name, folder))
            if not os.path.isdir(folder):
                with zipfile.ZipFile(os.path.join(TARGET, "aar", scope, aar)) as z:
                    z.extractall(folder)
                fix_resources(os.path.join(folder, "res"))
            if aar in done:
                continue
            jars = [os.path.join(folder, "classes.jar")]
            libs = os.path.join(folder, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith("/"):
                            continue
                        dest = entry
                        if entry.startswith("META-INF/") and entry.endswith(".kotlin_module"):
                            dest = "META-INF/" + name + "-" + os.path.basename(entry)
                        path = os.path.join(classes, dest)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with z.open(entry) as f, open(path, "wb") as o:
                            o.write(f.read())
            done.add(aar)
            with open(stamp, "w") as f:
                f.write("\n".join(sorted(done)))
    return main


def fix_resources(res):
    """aapt 10 against current AAR resources: folders and framework attrs newer than API 29, old
    id and fraction syntax, formats given again for framework attrs, forward id references, macros."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    paths = [os.path.join(root, name) for root, _, files in os.walk(res)
             for name in files if name.endswith(".xml")]
    macros = {}
    for path in paths:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                 open(path, encoding="utf-8").read()))
    for path in paths:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id name=", '<item type="id" name=', text)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        for attr in NEWER_ATTRS:
            new = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_attrs, new, flags=re.S)
        if macros:
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def dedupe_attrs(styleable):
    """aapt 10 refuses an attr that a declare-styleable names twice."""
    seen = set()

    def once(m):
        if m.group(1) in seen:
            return ""
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'\s*<attr name="([^"]+)"\s*/>', once, styleable.group(0))


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def run_aapt(aars):
    out = os.path.join(TARGET, "android")
    gen = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(out, exist_ok=True)
    os.makedirs(gen, exist_ok=True)
    # the manifest given to aapt (and Robolectric) also holds the activity that Compose tests host
    manifest = open(os.path.join(BASE, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    manifest = manifest.replace("</application>",
                                '    <activity android:name="androidx.activity.ComponentActivity" />\n'
                                "    </application>")
    test_manifest = os.path.join(out, "AndroidManifest.xml")
    open(test_manifest, "w", encoding="utf-8").write(manifest)
    packages = list(OWN_PACKAGES)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", test_manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(out, "resources.ap_")]
    res = os.path.join(BASE, "src", "main", "res")
    if os.path.isdir(res):
        cmd += ["-S", res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for _, folder in aars:
        if os.path.isdir(os.path.join(folder, "res")):
            cmd += ["-S", os.path.join(folder, "res")]
        pkg = package_of(os.path.join(folder, "AndroidManifest.xml"))
        if pkg and pkg not in packages and pkg != APP_PACKAGE:
            packages.append(pkg)
    cmd += ["--extra-packages", ":".join(packages)]
    if subprocess.run(cmd).returncode != 0:
        sys.exit("aapt failed")
    for root, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            for attr in NEWER_ATTRS:
                # core's code falls back to the library attr when the framework one is absent
                text = re.sub(r"(public static final int (\w+)_%s=(\w+);)" % attr,
                              r"\1\n        public static final int \2_android_%s=\3;" % attr, text)
            open(path, "w", encoding="utf-8").write(text)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % test_manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(out, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)


if __name__ == "__main__":
    copy_sources()
    run_aapt(explode_aars())
