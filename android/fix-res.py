"""Rewrites the build's copy of library resources where Debian's aapt 1 can't read them: AAPT2's
<id> tags, <macro> values (inlined where @macro/ names them),
fractions given as dimens and formats given to android: attrs,
ids that layouts name before any file defines them."""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in files:
    macros.update(macro.findall(open(f, encoding='utf-8').read()))
for f in files:
    text = open(f, encoding='utf-8').read()
    new = macro.sub('', text).replace('<id name=', '<item type="id" name=')
    new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    if os.path.basename(os.path.dirname(f)).startswith('layout'):
        new = new.replace('"@id/', '"@+id/')  # aapt 1 wants ids defined before they are named
    for _ in range(3):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)
