#!/usr/bin/env python3
"""Writes placeholder sprites (src/main/assets/epic/sprite/NAME.bin + NAME.png) from tools/sprites.txt.

Run from the project's root: python3 tools/make_sprites.py
Each line of sprites.txt: NAME W H COLOR SHAPE ORIGIN ACTIONS FRAMES [MS]
  COLOR RRGGBB or RRGGBBAA; SHAPE rect, circle or ring; ORIGIN center, topleft or bottom (where the
  frame origin sits on the shape); ACTIONS x FRAMES frames of MS ms each (default 100).
One image, one module of W x H, and every frame places it with a collision area over it. The .bin
follows the engine's ActionGroup reader: images, modules, frames (placed modules, collision areas),
actions (frame index and time per step), big-endian.
"""
import re, struct, zlib

ROOT = 'src/main/assets/epic/sprite/'


def pow2(n):
    p = 1
    while p < n:
        p *= 2
    return p


def png(path, w, h, pixel):
    """pixel(x, y) -> (r, g, b, a); the image is padded to power-of-two sides."""
    pw, ph = pow2(w), pow2(h)
    raw = b''.join(b'\0' + b''.join(bytes(pixel(x, y) if x < w and y < h else (0, 0, 0, 0))
                                     for x in range(pw)) for y in range(ph))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    open(path, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', pw, ph, 8, 6, 0, 0, 0))
                           + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def shape_pixel(w, h, rgba, shape):
    def inside(x, y):
        if shape == 'rect':
            return True
        dx, dy = (x + 0.5 - w / 2) / (w / 2), (y + 0.5 - h / 2) / (h / 2)
        d = dx * dx + dy * dy
        return d <= 1 and (shape == 'circle' or d >= 0.5)
    return lambda x, y: rgba if inside(x, y) else (0, 0, 0, 0)


def utf(s):
    d = s.encode('utf-8')
    return struct.pack('>H', len(d)) + d


def sprite_bin(name, images, modules, frames, actions):
    """modules: (img, x, y, w, h); frames: ([(module, x, y)], [(type, x, y, w, h)]);
    actions: [[(frame, ms)]]."""
    out = struct.pack('>b', len(images)) + b''.join(utf(i) for i in images)
    out += struct.pack('>h', len(modules)) + b''.join(struct.pack('>bhhhh', *m) for m in modules)
    out += struct.pack('>h', len(frames))
    for places, areas in frames:
        out += struct.pack('>h', len(places)) + b''.join(struct.pack('>hhh', *p) for p in places)
        out += struct.pack('>h', len(areas)) + b''.join(struct.pack('>bhhhh', *a) for a in areas)
    out += struct.pack('>h', len(actions))
    for steps in actions:
        out += struct.pack('>bh', 0, len(steps)) + b''.join(struct.pack('>hh', *s) for s in steps)
    open(ROOT + name + '.bin', 'wb').write(out)


def simple(name, w, h, color, shape, origin, actions, frames, ms=100):
    rgba = tuple(int(color[i:i + 2], 16) for i in range(0, len(color), 2)) + ((255,) if len(color) == 6 else ())
    png(ROOT + name + '.png', w, h, shape_pixel(w, h, rgba, shape))
    ox, oy = {'center': (-(w // 2), -(h // 2)), 'topleft': (0, 0), 'bottom': (-(w // 2), -h)}[origin]
    frame = ([(0, ox, oy)], [(0, ox, oy, w, h)])
    sprite_bin(name, [name], [(0, 0, 0, w, h)], [frame] * (actions * frames),
               [[(a * frames + f, ms) for f in range(frames)] for a in range(actions)])


ORIGINS = {'center': lambda w, h: (-(w // 2), -(h // 2)), 'topleft': lambda w, h: (0, 0),
           'bottom': lambda w, h: (-(w // 2), -h), 'left': lambda w, h: (0, -(h // 2))}


def composite(name, shapes, frames, actions):
    """A sprite of several solid shapes, packed side by side into one image, one module each.
    shapes: [(w, h, color, shape)]; frames: [(places, areas)] with places [(shape, x, y)] (top
    left relative to the frame origin) and areas [(x, y, w, h)] of type 0, or None for one area
    over each placed shape; actions: [[(frame, ms)]]."""
    pos, x, y, row = [], 0, 0, 0
    for w, h, _, _ in shapes:
        if x + w > 1024:
            x, y, row = 0, y + row, 0
        pos.append((x, y))
        x, row = x + w, max(row, h)
    iw = max(px + s[0] for (px, _), s in zip(pos, shapes))
    ih = max(py + s[1] for (_, py), s in zip(pos, shapes))
    buf = [[(0, 0, 0, 0)] * iw for _ in range(ih)]
    for (px, py), (w, h, color, shape) in zip(pos, shapes):
        rgba = tuple(int(color[i:i + 2], 16) for i in range(0, len(color), 2)) + ((255,) if len(color) == 6 else ())
        pixel = shape_pixel(w, h, rgba, shape)
        for yy in range(h):
            for xx in range(w):
                if pixel(xx, yy)[3]:
                    buf[py + yy][px + xx] = pixel(xx, yy)
    png(ROOT + name + '.png', iw, ih, lambda x, y: buf[y][x])
    modules = [(0, px, py, w, h) for (px, py), (w, h, _, _) in zip(pos, shapes)]
    frames = [(places, [(0,) + a for a in areas] if areas is not None else
               [(0, px, py, shapes[m][0], shapes[m][1]) for m, px, py in places]) for places, areas in frames]
    sprite_bin(name, [name], modules, frames, actions)


def at(shapes, i, origin='center', dx=0, dy=0):
    """Places shape i with the frame origin at its centre, bottom centre, top left or left middle."""
    ox, oy = ORIGINS[origin](shapes[i][0], shapes[i][1])
    return (i, ox + dx, oy + dy)


def each(shapes, origin='center'):
    """One frame per shape, placed at the origin."""
    return [([at(shapes, i, origin)], None) for i in range(len(shapes))]


THUNDER, WATER, WIND = 'FFD400', '3080FF', '40D060'


def level_sprites():
    """The level's sprites that need more than one shape, with the actions, frames and areas their
    classes (towers, BaseEnemy, bullets, EpicDefenseMap, Tutorial) index."""
    # Turret_Stone: frame 0 the base with areas 0-2 (stone slots) and 3 (core, where bullets leave);
    # frames 1-7 the core for no stone, wind, water, thunder, water+wind, thunder+wind,
    # thunder+water (AniId + 2); frames 8-10 wind, thunder, water in a side slot, 11-13 in the middle.
    sh = [(48, 48, '8A8A8A', 'rect')] + [(18, 18, c, 'circle') for c in
                                         ('505050', WIND, WATER, THUNDER, '40C0B0', 'B0E030', 'C080FF')]
    sh += [(12, 12, c, 'circle') for c in (WIND, THUNDER, WATER)] + [(14, 14, c, 'rect') for c in (WIND, THUNDER, WATER)]
    slots = [(-14, 10), (0, -12), (14, 10), (0, 2)]
    fr = [([at(sh, 0)], [(cx - 6, cy - 6, 12, 12) for cx, cy in slots])] + each(sh)[1:]
    composite('Turret_Stone', sh, fr, [[(0, 100)], [(0, 100)] * 3])
    # Turret_Holy: action n = holy buff n (0 none, 1 thunder, 2 water, 3 wind)
    sh = [(48, 48, c, 'ring') for c in ('FFF0A0', THUNDER, WATER, WIND)]
    composite('Turret_Holy', sh, each(sh), [[(i, 100)] for i in range(4)])
    # Enemy00-10: actions 0-3 walk down, up, left, right; 4-7 die; 8 caught by a typhoon. The body's
    # centre is bean.height above the foot (centerY); flyers float over a shadow.
    for i, (w, h, color, shape, height, fly) in enumerate([
            (28, 60, '6B8E23', 'rect', 30, 0), (34, 72, '2E8B57', 'rect', 36, 0), (44, 52, '808080', 'rect', 26, 0),
            (40, 40, '202020', 'circle', 20, 0), (44, 40, 'B22222', 'circle', 20, 0), (40, 30, '5A3A7A', 'circle', 60, 1),
            (44, 40, '8B4513', 'circle', 20, 0), (44, 40, 'D2691E', 'circle', 60, 1), (48, 88, '556B2F', 'rect', 44, 0),
            (70, 100, '696969', 'rect', 50, 0), (90, 60, 'C00000', 'circle', 70, 1)]):
        sh = [(w, h, color, shape)] + [(28, 8, '00000060', 'circle')] * fly
        places = ([at(sh, 1)] if fly else []) + [at(sh, 0, dy=-height)]
        composite('Enemy%02d' % i, sh, [(places, None)], [[(0, 100)]] * 9)
    # HP: frame 0 the bar, 1 the life, 2 the shield (36 px, clipped by BaseEnemy)
    sh = [(36, 5, '202020C0', 'rect'), (36, 5, '30D030', 'rect'), (36, 5, WATER, 'rect')]
    composite('HP', sh, [([(i, -18, -7)], None) for i in range(3)], [[(0, 100)]])
    # FW: frame halo - 1 under a boss (wind, ice, thunder, holy)
    sh = [(96, 96, c, 'ring') for c in ('40D060A0', '80C0FFA0', 'FFD400A0', 'FFFFFFA0')]
    composite('FW', sh, each(sh), [[(i, 100)] for i in range(4)])
    # Tower_Bullet: action n shows frame n; frame 79 the snowball in flight (ParabolaBullet)
    unused = (8, 8, 'FFFFFF', 'circle', 'center', 1, 100)
    spec = [unused, (24, 24, 'E0E0E0', 'ring', 'center', 4, 60),  # 1 stone bullet hit
            (6, 26, '40E0D0', 'rect', 'center', 1, 100), (30, 30, '40E0D0', 'ring', 'center', 4, 60),  # 2, 3 ice sword
            (128, 128, 'C0E0FF90', 'circle', 'center', 6, 60),  # 4 snowball burst
            (48, 64, '40D060A0', 'ring', 'bottom', 3, 100),  # 5 typhoon
            (64, 40, '606880C0', 'circle', 'center', 12, 50),  # 6 cloud strike, hurts on frame 11
            (18, 18, 'A0E040', 'circle', 'center', 1, 100), (40, 40, 'A0E040', 'ring', 'center', 4, 60),  # 7, 8 clear ball
            unused, (28, 28, THUNDER, 'ring', 'center', 4, 60),  # 10 thunder at the tower
            (10, 120, 'FFE860', 'rect', 'bottom', 4, 60), unused, unused,  # 11 thunder on the target
            (40, 40, 'F0A0FF', 'ring', 'center', 6, 80),  # 14 slowed by light / out of a typhoon
            (12, 12, 'F0A0FF', 'circle', 'center', 1, 100), (28, 28, 'F0A0FF', 'circle', 'center', 4, 60),  # 15, 16 light
            unused, unused, unused, (96, 96, 'FFFFFFC0', 'ring', 'center', 8, 60)]  # 20 stones merge
    sh = [s[:4] for s in spec] + [(16, 16, 'E0F0FF', 'circle')]
    fr = [([at(sh, i, s[4])], None) for i, s in enumerate(spec)] + [([], [])] * (79 - len(spec)) + [([at(sh, len(spec))], None)]
    composite('Tower_Bullet', sh, fr, [[(i, s[6])] * s[5] for i, s in enumerate(spec)])
    # T00: stone bullets, action AniId + 3 (2 no stone, 3 wind, 4 water, 5 thunder, 6 water+wind,
    # 7 thunder+wind, 8 thunder+water)
    sh = [(14, 14, c, 'circle') for c in ('E0E0E0', WIND, WATER, THUNDER, '40C0B0', 'B0E030', 'C080FF')]
    composite('T00', sh, each(sh), [[(0, 100)]] * 3 + [[(i, 100)] for i in range(1, 7)])
    # T01: action 1 the nova blast (hurts on frame 16), 3-7 the ice spell's pieces (AniId + 3, hurt on
    # that frame); one tick per frame
    sh = [(256, 256, '3060FF80', 'ring'), (56, 56, 'A0E0FFC0', 'rect')]
    composite('T01', sh, each(sh), [[(1, 100)], [(0, 50)] * 20, [(1, 100)]] + [[(1, 50)] * 12] * 5)
    # Tower_Cloud: the cloud spell, 18 actions (AniId) that hurt on frame AniId * 2 + 10
    sh = [(80, 48, '707890C0', 'circle')]
    composite('Tower_Cloud', sh, each(sh), [[(0, 50)] * 28] * 18)
    # Pickable: action 0 gold, 1 thunder, 2 water, 3 wind stone, 4 money
    sh = [(20, 20, 'FFC020', 'circle'), (16, 16, THUNDER, 'rect'), (16, 16, WATER, 'rect'), (16, 16, WIND, 'rect'),
          (20, 20, 'C0C0C0', 'circle')]
    composite('Pickable', sh, each(sh), [[(i, 100)] for i in range(5)])
    # ice: actions 0 and 2 an enemy frozen (at its foot), 1 and 3 the ice breaking
    sh = [(40, 50, 'A0E0FFC0', 'rect'), (56, 56, 'C0F0FF', 'ring')]
    composite('ice', sh, [([at(sh, 0, 'bottom')], None), ([at(sh, 1, dy=-25)], None)],
              [[(0, 100)] * 8, [(1, 60)] * 4] * 2)
    # Tower_BulletFrost: action 0 the beam (from its left end, scaled to the enemy), 1 and 2 the glow
    # at both ends
    sh = [(256, 12, '80C0FFA0', 'rect'), (48, 48, '80C0FF', 'circle')]
    composite('Tower_BulletFrost', sh, [([at(sh, 0, 'left')], None), ([at(sh, 1)], None)],
              [[(0, 100)], [(1, 100)], [(1, 100)]])
    # UI_Tut: frame 55 the pointer, 56 + step the step's art (a band at the top of the 800 x 480 HUD)
    sh = [(36, 36, 'FFFFFFC0', 'circle'), (800, 28, '00000040', 'rect')]
    composite('UI_Tut', sh, [([], [])] * 55 + [([at(sh, 0)], None)] + [([(1, 0, 0)], None)] * 32, [[(55, 100)]])
    # Line (green) and Line2 (red): frame 0 a dashed row, frame 1 a dashed column through the origin,
    # 180 px apart like EpicDefenseMap's sliding offset
    for name, color in (('Line', '00FF0088'), ('Line2', 'FF000088')):
        sh = [(120, 6, color, 'rect'), (6, 120, color, 'rect')]
        composite(name, sh, [([(0, -1800 + 180 * k, -3) for k in range(21)], []),
                             ([(1, -3, -1800 + 180 * k) for k in range(21)], [])], [[(0, 100)]])


def read_png(path):
    """8-bit, non-interlaced grey+alpha or RGBA PNG -> (w, h, rows of (r, g, b, a))."""
    data = open(path, 'rb').read()
    pos, idat, w = 8, b'', 0
    while pos < len(data):
        n, kind = struct.unpack('>I4s', data[pos:pos + 8])
        body = data[pos + 8:pos + 8 + n]
        if kind == b'IHDR':
            w, h, _, ctype = struct.unpack('>IIBB', body[:10])
        elif kind == b'IDAT':
            idat += body
        pos += 12 + n
    bpp = {4: 2, 6: 4}[ctype]
    raw, prev, rows, i = zlib.decompress(idat), bytearray(w * bpp), [], 0
    for _ in range(h):
        f, line = raw[i], bytearray(raw[i + 1:i + 1 + w * bpp])
        i += 1 + w * bpp
        for x in range(len(line)):
            a, b, c = line[x - bpp] if x >= bpp else 0, prev[x], prev[x - bpp] if x >= bpp else 0
            p = a + b - c
            pred = [0, a, b, (a + b) // 2, a if abs(p - a) <= abs(p - b) and abs(p - a) <= abs(p - c) else
                    b if abs(p - b) <= abs(p - c) else c][f]
            line[x] = (line[x] + pred) & 255
        rows.append([tuple(line[x:x + bpp]) if bpp == 4 else (line[x],) * 3 + (line[x + 1],)
                     for x in range(0, len(line), bpp)])
        prev = line
    return w, h, rows


def font_glyphs(name='font'):
    """The glyphs of src/main/assets/epic/font/NAME (made by tools/make_fonts.py): base and
    {char: (x, y, w, h, xoffset, yoffset, xadvance)}, with the font image."""
    glyphs, base = {}, 0
    for line in open('src/main/assets/epic/font/' + name + '.fnt'):
        kv = dict(t.split('=', 1) for t in line.split()[1:] if '=' in t)
        if line.startswith('common'):
            base = int(kv['base'])
        elif line.startswith('char '):
            glyphs[chr(int(kv['id']))] = tuple(int(kv[k]) for k in ('x', 'y', 'width', 'height', 'xoffset', 'yoffset', 'xadvance'))
    return base, glyphs, read_png('src/main/assets/epic/font/' + name + '.png')[2]


def text_pixels(text, font, scale, w, h, color, outline=True):
    """Alpha of text cut out of the font image, scaled (4 x 4 samples a pixel), centred in a w x h
    box, in color with a dark outline: pixel(x, y) -> (r, g, b, a)."""
    base, glyphs, img = font
    width = sum(glyphs[c][6] for c in text) * scale
    pen, baseline = (w - width) / 2, (h + base * scale) / 2
    alpha = [[0.0] * w for _ in range(h)]
    for c in text:
        gx, gy, gw, gh, xo, yo, adv = glyphs[c]
        left, top = pen + xo * scale, baseline - (base - yo) * scale
        for y in range(max(0, int(top)), min(h, int(top + gh * scale) + 2)):
            for x in range(max(0, int(left)), min(w, int(left + gw * scale) + 2)):
                total = 0
                for sy in range(4):
                    for sx in range(4):
                        u, v = int((x + (sx + .5) / 4 - left) / scale), int((y + (sy + .5) / 4 - top) / scale)
                        if 0 <= u < gw and 0 <= v < gh:
                            total += img[gy + v][gx + u][3]
                alpha[y][x] = max(alpha[y][x], total / 16 / 255)
        pen += adv * scale
    rgb = tuple(int(color[i:i + 2], 16) for i in (0, 2, 4))

    def pixel(x, y):
        a = alpha[y][x]
        o = max(alpha[yy][xx] for yy in range(max(0, y - 1), min(h, y + 2))
                for xx in range(max(0, x - 1), min(w, x + 2))) if outline else 0
        out = a + o * (1 - a)
        if out <= 0:
            return (0, 0, 0, 0)
        return tuple(int(ch * a / out) for ch in rgb) + (int(out * 255),)
    return pixel


def atlas(name, parts):
    """Packs parts [(w, h, pixel)] side by side into NAME.png, each with its edge pixels repeated
    around it (so a stretched module keeps sharp edges); returns their modules."""
    pos, x, y, row = [], 1, 1, 0
    for w, h, _ in parts:
        if x + w + 1 > 512:
            x, y, row = 1, y + row + 3, 0
        pos.append((x, y))
        x, row = x + w + 3, max(row, h)
    iw, ih = max(px + p[0] for (px, _), p in zip(pos, parts)) + 1, max(py + p[1] for (_, py), p in zip(pos, parts)) + 1
    buf = [[(0, 0, 0, 0)] * iw for _ in range(ih)]
    for (px, py), (w, h, pixel) in zip(pos, parts):
        for yy in range(-1, h + 1):
            for xx in range(-1, w + 1):
                buf[py + yy][px + xx] = pixel(min(max(xx, 0), w - 1), min(max(yy, 0), h - 1))
    png(ROOT + name + '.png', iw, ih, lambda x, y: buf[y][x])
    return [(0, px, py, w, h) for (px, py), (w, h, _) in zip(pos, parts)]


def solid(w, h, color, shape='rect'):
    rgba = tuple(int(color[i:i + 2], 16) for i in range(0, len(color), 2)) + ((255,) if len(color) == 6 else ())
    return (w, h, shape_pixel(w, h, rgba, shape))


def arc(size, color, width):
    """A ring of the given width with a quarter cut out, so its turning shows."""
    rgba = tuple(int(color[i:i + 2], 16) for i in (0, 2, 4)) + (255,)

    def pixel(x, y):
        dx, dy = x + .5 - size / 2, y + .5 - size / 2
        d = (dx * dx + dy * dy) ** .5
        return rgba if size / 2 - width <= d <= size / 2 and not (dx > 0 and dy < 0) else (0, 0, 0, 0)
    return (size, size, pixel)


def tiles(module, x, y, w, h, size):
    """Places a size x size module over the rectangle x, y, w, h."""
    return [(module, x + i, y + j) for j in range(0, h, size) for i in range(0, w, size)]


def cover_sprites():
    """The cover's sprites: the UI_Char4/5/6 glyph sheets of Lan's tables, the loading screen and
    the menus' shapes."""
    lan = open('src/main/java/com/ralrelio/epicdefense/lan/Lan.java', encoding='utf-8').read()
    get = lambda key: re.search(r'\b' + key + r'\s*=\s*"?([^";]*)"?', lan).group(1)
    font = font_glyphs()
    # Glyph sheets: frame i draws table character i, centred in a cell of the table's width and
    # height (the cell is module 0, its size AniFont's realWidth/Height); one empty frame more, as
    # AniFont draws glyph j only when the sprite has more than j + 1 frames.
    for name, table, size, color in (('UI_Char4', 'chr4', 'chr4', 'FFFFFF'), ('UI_Char5', 'chr5', 'chr5', 'A0E0FF'),
                                     ('UI_Char6', 'chr6', 'chr4', 'FFD040')):
        chars, w, h = get(table), int(get(size + 'Width')) + 4, int(get(size + 'Height'))
        modules = atlas(name, [(w, h, text_pixels(c, font, .75, w, h, color)) for c in chars])
        frames = [([(i, -(w // 2), -(h // 2))], []) for i in range(len(chars))] + [([], [])]
        sprite_bin(name, [name], modules, frames, [[(0, 100)]])
    # UI_Load (EpicDefenseGame.drawLoading, EpicDefenseCover.loadrect = 150, 380, 500 x 20 on the
    # 800 x 480 HUD): frame 0 the back (screen and bar track at screen positions); action 0 the bar,
    # frames 1 and 4 (stripes, origin at the HUD's centre); frames 2 and 3 the rings and 5 the label,
    # origin at their centre.
    label = text_pixels('LOADING', font, 1, 160, 36, 'FFFFFF')
    modules = atlas('UI_Load', [solid(32, 32, '101820'), solid(24, 24, '303840'), solid(20, 20, '3FA0FF'),
                                solid(20, 20, '8FD0FF'), arc(160, '40E0FF', 10), arc(112, 'FFA040', 8), (160, 36, label)])
    stripes = lambda first: [(2 + (i + first) % 2, -250 + 20 * i, 140) for i in range(25)]
    frames = [(tiles(0, 0, 0, 800, 480, 32) + tiles(1, 148, 378, 504, 24, 24), []), (stripes(0), []),
              ([(4, -80, -80)], []), ([(5, -56, -56)], []), (stripes(1), []), ([(6, -80, -18)], [])]
    sprite_bin('UI_Load', ['UI_Load'], modules, frames, [[(1, 150), (4, 150)]])
    # UI_Cover (EpicDefenseCover's F_ constants): frame 0 the menus' back at screen positions; the
    # others one shape each from the top left, which the cover stretches: 1 button, 2 button pressed,
    # 3 button disabled, 4 button selected, 5 panel, 6 star, 7 star not got, 8 lock, 9 coin, 10 open
    # level, 11 locked level.
    parts = [solid(32, 32, '1B2A44'), solid(32, 32, '23402A'), solid(16, 16, '3A6EA5'), solid(16, 16, '1F3C5E'),
             solid(16, 16, '505050'), solid(16, 16, 'C8961E'), solid(16, 16, '000000A0'), solid(20, 20, 'FFD700', 'circle'),
             solid(20, 20, '5A5A5A', 'circle'), solid(16, 20, '8A8A8A', 'ring'), solid(20, 20, 'E0A020', 'circle'),
             solid(16, 16, '2F7D46'), solid(16, 16, '3A3A3A')]
    modules = atlas('UI_Cover', parts)
    frames = [(tiles(0, 0, 0, 800, 384, 32) + tiles(1, 0, 384, 800, 96, 32), [])] + [([(i, 0, 0)], []) for i in range(2, 13)]
    sprite_bin('UI_Cover', ['UI_Cover'], modules, frames, [[(0, 100)]])


def hud_sprites():
    """EpicDefenseMapManager's HUD, UI_Control (its F_ constants), one shape per frame at the
    origin: 0 the stone tower; 1-3 the thunder, water and wind stones; 4-6 the cloud, ice and wind
    spells; 7 pause; 8 next wave; 9 sell; 10-12 coin, money and life icons; 13-15 the holy buffs
    BaseTurret draws round a tower (water, thunder, wind); 16 a dialog button; 17 a star, 18 one not
    got; 19 a spell's cooldown shade. UI_Flag: the next wave's flag, standing on its foot, waving."""
    sh = [(56, 56, '8A8A8A', 'circle')] + [(44, 44, c, 'circle') for c in (THUNDER, WATER, WIND)]
    sh += [(52, 52, c, 'rect') for c in (THUNDER, WATER, WIND)]
    sh += [(30, 26, 'E0E0E0', 'rect'), (52, 52, 'FF8020', 'circle'), (52, 52, 'D03030', 'circle'),
           (22, 22, 'FFC020', 'circle'), (22, 22, '40C040', 'rect'), (22, 22, 'FF4040', 'circle')]
    sh += [(64, 64, c + '90', 'ring') for c in (WATER, THUNDER, WIND)]
    sh += [(140, 44, '405070', 'rect'), (30, 30, 'FFD700', 'circle'), (30, 30, '505050', 'circle'),
           (52, 52, '000000A0', 'rect')]
    composite('UI_Control', sh, each(sh), [[(0, 100)]])
    sh = [(6, 44, 'D0D0D0', 'rect'), (30, 20, 'FF8020', 'rect'), (30, 16, 'FF8020', 'rect')]
    composite('UI_Flag', sh, [([at(sh, 0, 'bottom'), (1, 3, -44)], None), ([at(sh, 0, 'bottom'), (2, 3, -42)], None)],
              [[(0, 300), (1, 300)]])


if __name__ == '__main__':
    for line in open('tools/sprites.txt'):
        f = line.split('#')[0].split()
        if f:
            simple(f[0], int(f[1]), int(f[2]), f[3], f[4], f[5], int(f[6]), int(f[7]), *map(int, f[8:9]))
    level_sprites()
    cover_sprites()
    hud_sprites()
