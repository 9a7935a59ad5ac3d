#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the literal 0x7f ids of com/sybelio/library/callbacklog/R.java (a
checked-in R) for the resources that are defined (ids are declared in values/ids_appbase.xml), then those of
com/sybelio/library/checknetwork/R.java (another checked-in R, decimal literals) that are defined. Run after a
build (it reads app/target/generated-res/R.txt); it prints the resources still undefined. Rerun when they are."""
import re, os
import subprocess
W = subprocess.run(["git", "rev-parse", "--show-toplevel"], capture_output=True, text=True).stdout.strip() + "/"
s = open(W + 'src/main/java/com/sybelio/library/callbacklog/R.java').read()
cur = None; items = []
for l in s.split('\n'):
    m = re.search(r'class (\w+) \{', l)
    if m and 'final class R' not in l: cur = m.group(1)
    m = re.search(r'int (\w+) = (0x7f[0-9a-fA-F]+)', l)
    if m and cur != 'styleable': items.append((cur, m.group(1), m.group(2)))
R = open(W + 'app/target/generated-res/R.txt').read()
have = set(re.findall(r'int (\w+) (\w+) ', R))
# resources defined by public.xml itself count as defined only if another file defines them
out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- The ids that com.sybelio.library.callbacklog.R (a checked-in R) holds as literals: each',
       '     resource keeps that id. Written for the resources that are defined; missing ones are listed below. -->',
       '<resources>']
miss = []
for t, n, v in items:
    if (t, n) in have or t == 'id':
        out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, v.lower()))
    else:
        miss.append((t, n, v))
out.append('    <!-- com.sybelio.library.checknetwork.R (also a checked-in R): the resources its pages use -->')
cur = None
for l in open(W + 'src/main/java/com/sybelio/library/checknetwork/R.java').read().split('\n'):
    m = re.search(r'class (\w+) \{', l)
    if m and 'final class R' not in l: cur = m.group(1)
    m = re.search(r'int (\w+) = (\d+);', l)
    if m and (cur, m.group(1)) in have:
        out.append('    <public type="%s" name="%s" id="0x%08x" />' % (cur, m.group(1), int(m.group(2))))
out.append('</resources>')
open(W + 'src/main/res/values/public.xml', 'w').write('\n'.join(out) + '\n')
print(len(items) - len(miss), 'pinned;', len(miss), 'not defined yet')
open('/dev/stderr', 'w').write('\n'.join('%s/%s %s' % m for m in miss) + '\n')
