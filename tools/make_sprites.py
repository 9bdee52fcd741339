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
import struct, zlib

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


if __name__ == '__main__':
    for line in open('tools/sprites.txt'):
        f = line.split('#')[0].split()
        if f:
            simple(f[0], int(f[1]), int(f[2]), f[3], f[4], f[5], int(f[6]), int(f[7]), *map(int, f[8:9]))
