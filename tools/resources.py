#!/usr/bin/env python3
"""Android resource step of the Maven build (maven-antrun-plugin runs it in generate-sources).

target/aar-files holds every AAR of the build (maven-dependency-plugin). This script
 1. unpacks each into target/aar/<name> and its classes.jar and libs/*.jar into target/classes,
    which puts the library classes onto the compile and test class path (the tests' own AARs,
    in target/aar-test-files, into target/test-classes),
 2. copies each AAR's res/ into target/aar-res, in the form that API 29's aapt reads: folders for
    API 30 and later left out, attributes newer than API 29 dropped, <id> tags written as items,
    aapt2 macros expanded where they are used, attributes declared twice in a styleable once,
    framework attributes without a format of their own, percentages as fractions, ids that layouts use declared there,
 3. links src/main/res and the AARs' res against Debian's framework-res.apk (API 29) with aapt,
    making in one run the R classes of the app's and the libraries' packages (one set of ids) and
    the resource package that Robolectric loads (target/resources.ap_),
 4. compiles R into target/classes and writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'de.talnolor.android'
# packages whose R the app's code reads, beside the AARs' own
EXTRA_PACKAGES = ['de.talnolor.common', 'de.tickeos.mobile.android', 'eos.uptrade.ui_components',
                  'com.siemens.sdk.flow', 'androidx.compose.ui.viewbinding', 'de.talnolor.android.nxtcomponents',
                  'de.talnolor.mapcore', 'de.talnolor.style', 'de.talnolor.spf', 'de.talnolor.widget.nearbydepartures']
def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', out))


def unpack_test_classes(target):
    test_classes = os.path.join(target, 'test-classes')
    for f in glob.glob(os.path.join(target, 'aar-test-files', '*.aar')):
        with zipfile.ZipFile(f) as z:
            if 'classes.jar' in z.namelist():
                jar = z.extract('classes.jar', os.path.join(target, 'aar-test', os.path.basename(f)[:-4]))
                with zipfile.ZipFile(jar) as j:
                    j.extractall(test_classes, [n for n in j.namelist() if not n.startswith('META-INF/MANIFEST')])


def unpack(target):
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    for f in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
        d = os.path.join(target, 'aar', os.path.basename(f)[:-4])
        if os.path.isdir(d):
            continue
        with zipfile.ZipFile(f) as z:
            for n in z.namelist():
                if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith(('res/', 'libs/')):
                    z.extract(n, d)
        for j in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if not n.startswith('META-INF/MANIFEST') and not n.endswith(('.SF', '.RSA')):
                            z.extract(n, classes)
    return sorted(glob.glob(os.path.join(target, 'aar', '*', '')))


def api_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def filter_res(aars, target, known):
    macros, copies = {}, []
    newer = lambda m: '' if m.group(1) not in known else m.group(0)
    for d in aars:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res):
            continue
        out = os.path.join(target, 'aar-res', os.path.basename(d.rstrip('/')))
        copies.append(out)
        if os.path.isdir(out):
            continue
        for q in sorted(os.listdir(res)):
            if api_of(q) <= 29:
                shutil.copytree(os.path.join(res, q), os.path.join(out, q))
        for v in glob.glob(os.path.join(out, 'values*', '*.xml')):
            text = open(v, encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
    for out in copies:
        for f in glob.glob(os.path.join(out, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            if os.path.basename(os.path.dirname(f)).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            new = re.sub(r'\s(?<![@?])android:(\w+)="[^"]*"', newer, new)
            new = re.sub(r'<attr name="android:(\w+)"\s*/>', newer, new)
            new = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', newer, new)
            new = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe_styleable, new, flags=re.S)
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)
    return copies


def patch_styleables(aars, sources, known):
    """Puts the framework attributes newer than API 29 back into the styleables that the libraries
    read them from (R.txt gives their ids, which SDK 35 has), in id order as aapt would."""
    missing = {}
    for d in aars:
        rtxt = os.path.join(d, 'R.txt')
        if not os.path.isfile(rtxt):
            continue
        text = open(rtxt, encoding='utf-8').read()
        arrays = {n: v.split(',') for n, v in re.findall(r'int\[\] styleable (\w+) \{([^}]*)\}', text)}
        for s, attr, i in re.findall(r'int styleable (\w+?)_android_(\w+) (\d+)', text):
            if attr not in known and s in arrays:
                missing.setdefault(s, {})['%s_android_%s' % (s, attr)] = int(arrays[s][int(i)].strip(), 16)
    for src in sources:
        text = open(src, encoding='utf-8').read()
        names = set(re.findall(r'public static final int\[\] (\w+) = \{', text))
        for s, extra in missing.items():
            m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % s, text)
            if not m:
                continue
            ids = [int(x.strip(), 16) for x in m.group(2).split(',') if x.strip()]
            fields = {}
            for f, i in re.findall(r'public static (?:final )?int (%s_\w+)\s*=\s*(\d+);' % s, text):
                if not any(n != s and n.startswith(s + '_') and f.startswith(n + '_') for n in names):
                    fields[f] = ids[int(i)]
            fields.update(extra)
            order = sorted(fields.items(), key=lambda kv: kv[1])
            text = text[:m.start()] + m.group(1) + ', '.join('0x%08x' % v for _, v in order) + m.group(3) + text[m.end():]
            for i, (f, _) in enumerate(order):
                if re.search(r'int %s\s*=' % f, text):
                    text = re.sub(r'(int %s\s*=\s*)\d+;' % f, r'\g<1>%d;' % i, text)
                else:
                    text = text.replace(m.group(1), 'public static final int %s = %d;\n        %s' % (f, i, m.group(1)), 1)
        open(src, 'w', encoding='utf-8').write(text)


def dedupe_styleable(m):
    seen, kept = set(), []
    for line in m.group(2).split('\n'):
        n = re.search(r'<attr [^>]*name="([^"]+)"', line)
        if n and n.group(1) in seen:
            continue
        if n:
            seen.add(n.group(1))
        kept.append(line)
    return m.group(1) + '\n'.join(kept) + m.group(3)


def main():
    target = sys.argv[1] if len(sys.argv) > 1 else 'target'
    base = os.getcwd()
    aars = unpack(target)
    unpack_test_classes(target)
    known = framework_attrs()
    res_dirs = filter_res(aars, target, known)
    packages = list(EXTRA_PACKAGES)
    for d in aars:
        manifest, rtxt = os.path.join(d, 'AndroidManifest.xml'), os.path.join(d, 'R.txt')
        if os.path.isfile(manifest) and os.path.isfile(rtxt) and os.path.getsize(rtxt):
            pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
            if pkg not in packages and pkg != APP_PACKAGE:
                packages.append(pkg)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages),
            '-F', os.path.join(target, 'resources.ap_')]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    subprocess.run(cmd, check=True)
    sources = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    patch_styleables(aars, sources, known)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(target, 'classes')] + sources, check=True)
    tools = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s/src/main/AndroidManifest.xml\n' % base)
        f.write('android_merged_resources=%s/src/main/res\n' % base)
        f.write('android_merged_assets=%s/src/main/assets\n' % base)
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
