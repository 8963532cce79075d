#!/usr/bin/env python3
"""R and the resource apk, as Android's build makes them: aapt2 compiles the app's res and each AAR's res,
links them against android-all 14 into target/resources.ap_, writes de.fenmenia.R and one R class per AAR
package (from that AAR's R.txt, with the final ids of the link), and writes Robolectric's test_config.properties."""
import os, re, subprocess, sys
from pathlib import Path

root = Path(__file__).resolve().parent.parent
target = root / "target"
aars = target / "aar"
compiled = target / "res-compiled"
gen = target / "generated-sources" / "r"
compiled.mkdir(parents=True, exist_ok=True)


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit(f"{' '.join(map(str, cmd))}\n{r.stdout}{r.stderr}")


def inline_macros(res):
    """aapt2 2.19 knows no <macro>: put each macro's value where it is used, and drop the macros."""
    macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
    values = {}
    for f in res.rglob("*.xml"):
        values.update(dict(macro.findall(f.read_text())))
    if not values:
        return
    for f in res.rglob("*.xml"):
        text = f.read_text()
        new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: values[m.group(1)], macro.sub("", text))
        if new != text:
            f.write_text(new)


def fix_framework_refs(res):
    """aapt2 2.19 crashes linking @android:drawable/sym_def_app_icon (core-splashscreen): since API 26 it is a mipmap."""
    for f in res.rglob("*.xml"):
        text = f.read_text()
        if "@android:drawable/sym_def_app_icon" in text:
            f.write_text(text.replace("@android:drawable/sym_def_app_icon", "@android:mipmap/sym_def_app_icon"))


libraries = []
for aar in sorted(aars.iterdir()) if aars.is_dir() else []:
    res = aar / "res"
    if aar.name.startswith("com.android.support_") or not res.is_dir() or not any(res.iterdir()):
        continue
    out = compiled / (aar.name + ".zip")
    if not out.exists():
        inline_macros(res)
        fix_framework_refs(res)
        run("aapt2", "compile", "--dir", res, "-o", out)
    libraries.append(out)

app = compiled / "app.zip"
run("aapt2", "compile", "--dir", root / "src/main/res", "-o", app)
gen.mkdir(parents=True, exist_ok=True)
link = ["aapt2", "link", "-o", target / "resources.ap_", "-I", target / "plugins/android-all-14.jar",
        "--manifest", root / "src/main/AndroidManifest.xml", "--java", gen,
        "--output-text-symbols", target / "R.txt", "--auto-add-overlay"]
for lib in libraries:
    link += ["-R", lib]
if (root / "src/main/assets").is_dir():
    link += ["-A", root / "src/main/assets"]  # the app's assets go into the resource apk, where Robolectric reads them
run(*link, "-R", app)

final = {}
for line in (target / "R.txt").read_text().splitlines():
    kind, typ, name, value = line.split(" ", 3)
    final[(typ, name)] = (kind, value)

done = {"de.fenmenia"}
for aar in sorted(aars.iterdir()):
    symbols, manifest = aar / "R.txt", aar / "AndroidManifest.xml"
    if aar.name.startswith("com.android.support_") or not symbols.exists() or not manifest.exists():
        continue
    package = re.search(r'package="([^"]+)"', manifest.read_text()).group(1)
    if package in done or not symbols.read_text().strip():
        continue
    done.add(package)
    classes = {}
    for line in symbols.read_text().splitlines():
        kind, typ, name, value = line.split(" ", 3)
        kind, value = final.get((typ, name), (kind, value))
        classes.setdefault(typ, []).append(f"    public static final {kind} {name} = {value};")
    body = "".join(f"  public static final class {t} {{\n" + "\n".join(v) + "\n  }\n" for t, v in classes.items())
    out = gen / package.replace(".", "/") / "R.java"
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_text(f"package {package};\n\npublic final class R {{\n{body}}}\n")

config = target / "test-classes/com/android/tools/test_config.properties"
config.parent.mkdir(parents=True, exist_ok=True)
config.write_text(f"""android_merged_manifest={root}/src/main/AndroidManifest.xml
android_merged_resources={root}/src/main/res
android_merged_assets={root}/src/main/assets
android_resource_apk={target}/resources.ap_
android_custom_package=de.fenmenia
""")
