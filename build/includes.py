#!/usr/bin/env python3
# Writes maven-compiler-plugin's <includes> in pom.xml from target/compiling-files.txt (made by
# `bash ../shared/compile-progress --set`): a folder where every file compiles, else single files.
import collections, os, re
roots = ['src/main/java', 'target/generated-sources/r', 'stubs/lib']
def rel(p):
    for r in roots:
        if p.startswith(r + '/'):
            return p[len(r) + 1:]
ok = {rel(l.strip()) for l in open('target/compiling-files.txt') if rel(l.strip())}
every = collections.defaultdict(set)
for r in roots:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.java'):
                every[os.path.relpath(d, r)].add(f)
pats = []
for d in sorted(every):
    files = {f for f in every[d] if os.path.join(d, f) in ok}
    if files and files == every[d]:
        pats.append(d + '/*.java')
    else:
        pats += sorted(os.path.join(d, f) for f in files)
xml = '<includes>\n' + ''.join('            <include>%s</include>\n' % p for p in pats) + '          </includes>'
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- BUILD-SET-START -->).*?(\s*<!-- BUILD-SET-END -->)',
             lambda m: m.group(1) + '\n          ' + xml + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(pats), 'include patterns for', len(ok), 'files')
