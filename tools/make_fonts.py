#!/usr/bin/env python3
"""Writes the BMFonts src/main/assets/epic/font/font, font_bold, font_italic (.fnt + power-of-two .png).

Run from the project's root: python3 tools/make_fonts.py   (needs ImageMagick's convert, CONVERT=/path
picks another one, and the machine fonts below: Debian fonts-urw-base35, fonts-droid-fallback,
fonts-nanum). The fonts hold printable ASCII and every character of the string literals in
src/main/java/com/ralrelio/epicdefense/lan/, so all five languages' texts can be drawn. Each glyph
comes from the first font of its list that has it: Latin from Nimbus Sans, Chinese and Japanese from
Droid Sans Fallback, Korean from NanumGothic.
"""
import glob, os, re, subprocess, tempfile

CONVERT = os.environ.get('CONVERT', '/usr/bin/convert')
OUT = 'src/main/assets/epic/font/'
SIZE = 28  # point size (pixels)
URW, DROID, NANUM = '/usr/share/fonts/opentype/urw-base35/', '/usr/share/fonts/truetype/droid/', '/usr/share/fonts/truetype/nanum/'
FONTS = {
    'font': [URW + 'NimbusSans-Regular.otf', DROID + 'DroidSansFallbackFull.ttf', NANUM + 'NanumGothic.ttf'],
    'font_bold': [URW + 'NimbusSans-Bold.otf', DROID + 'DroidSansFallbackFull.ttf', NANUM + 'NanumGothicBold.ttf'],
    'font_italic': [URW + 'NimbusSans-Italic.otf', DROID + 'DroidSansFallbackFull.ttf', NANUM + 'NanumGothic.ttf'],
}
PAD, BASE, CANVAS = SIZE // 2, SIZE * 2, (SIZE * 3, SIZE * 3)  # pen start and baseline on the render canvas


def charset(font):
    out = subprocess.run(['fc-query', '--format=%{charset}', font], capture_output=True, text=True).stdout
    return [tuple(int(v, 16) for v in (p.split('-') * 2)[:2]) for p in out.split()]


def characters():
    chars = {chr(c) for c in range(32, 127)}
    for f in glob.glob('src/main/java/com/ralrelio/epicdefense/lan/*.java'):
        for lit in re.findall(r'"((?:[^"\\]|\\.)*)"', open(f, encoding='utf-8').read()):
            chars.update(re.sub(r'\\u([0-9a-fA-F]{4})', lambda m: chr(int(m.group(1), 16)), lit))
    return sorted(chars)


def annotate(font, text, path):
    """Draws text with its baseline at BASE; returns (w, h, x, y) of the trimmed ink and the advance."""
    text = text.replace('\\', '\\\\').replace('%', '%%').replace('@', '\\@')
    r = subprocess.run([CONVERT, '-size', '%dx%d' % CANVAS, 'xc:none', '-font', font, '-pointsize', str(SIZE),
                        '-fill', 'white', '-debug', 'annotate', '-annotate', '+%d+%d' % (PAD, BASE), text,
                        '-trim', '-format', '%w %h %X %Y', '-write', 'info:-', '+repage', path],
                       capture_output=True, text=True)
    w, h, x, y = r.stdout.split()
    origin = re.search(r'origin: ([-\d.]+),', r.stderr)
    return int(w), int(h), int(x) - PAD, int(y), int(float(origin.group(1))) if origin else 0


def render(font, ch, path):
    w, h, x, y, advance = annotate(font, ch, path)
    if ch == ' ':  # a space draws nothing: its advance is that of "M M" less that of "MM"
        w = h = x = 0
        y = BASE
        advance = annotate(font, 'M M', path)[4] - annotate(font, 'MM', path)[4]
    return w, h, x, y, advance


def metrics(font):
    r = subprocess.run([CONVERT, 'xc:', '-font', font, '-pointsize', str(SIZE), '-debug', 'annotate',
                        '-annotate', '0', 'M', 'null:'], capture_output=True, text=True)
    m = re.search(r'ascent: ([-\d.]+); descent: ([-\d.]+)', r.stderr)
    return int(float(m.group(1))), int(float(m.group(2)))


def make(name, fonts, chars, tmp):
    sets = [charset(f) for f in fonts]
    ascent, descent = metrics(fonts[0])
    line, top = ascent - descent + 2, BASE - ascent  # the line's top on the render canvas
    glyphs = []
    for i, ch in enumerate(chars):
        font = next((f for f, s in zip(fonts, sets) if any(a <= ord(ch) <= b for a, b in s)), fonts[0])
        path = '%s/%s_%d.png' % (tmp, name, i)
        w, h, x, y, adv = render(font, ch, path)
        glyphs.append([ord(ch), path, w, h, x, y - top, adv])
    # shelf packing, tallest first, 1px apart, into a power-of-two sheet
    width = 1024
    x = y = shelf = 0
    for g in sorted(glyphs, key=lambda g: -g[3]):
        if x + g[2] + 1 > width:
            x, y, shelf = 0, y + shelf + 1, 0
        g.append((x, y))
        x, shelf = x + g[2] + 1, max(shelf, g[3])
    height = 1
    while height < y + shelf + 1:
        height *= 2
    cmd = [CONVERT, '-size', '%dx%d' % (width, height), 'xc:none']
    for g in glyphs:
        if g[2]:
            cmd += [g[1], '-geometry', '+%d+%d' % g[7], '-composite']
    subprocess.run(cmd + ['-define', 'png:exclude-chunk=date,time', OUT + name + '.png'], check=True)
    with open(OUT + name + '.fnt', 'w') as f:
        f.write('info face="%s" size=%d bold=0 italic=0 charset="" unicode=1 stretchH=100 smooth=1 aa=1 '
                'padding=0,0,0,0 spacing=1,1\n' % (os.path.basename(fonts[0]), SIZE))
        f.write('common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=1 packed=0\n' % (line, ascent, width, height))
        f.write('page id=0 file="%s.png"\nchars count=%d\n' % (name, len(glyphs)))
        for c, _, w, h, gx, gy, adv, (px, py) in glyphs:
            f.write('char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0\n'
                    % (c, px, py, w, h, gx, gy, adv))


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    chars = characters()
    with tempfile.TemporaryDirectory() as tmp:
        for name, fonts in FONTS.items():
            make(name, fonts, chars, tmp)
