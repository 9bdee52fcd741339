#!/usr/bin/env python3
"""Writes the game's definition tables, level maps and map backgrounds under src/main/assets/epic/.

Run from the project's root: python3 tools/make_epic_data.py   (needs ImageMagick's convert;
CONVERT=/path/to/convert picks another one)
Every file is big-endian, field by field as the readers in com.ralrelio.epicdefense.def,
EpicDefenseMap/BlankMap and Global.loadBin read it. Table files: int column count, one type byte
per column (0 byte, 1 short, 2 int or float, 3 string), int row count, then the rows.
"""
import os, struct, subprocess

CONVERT = os.environ.get('CONVERT', 'convert')

ROOT = 'src/main/assets/epic/'
TILE, W, H = 60, 25, 15  # 25 x 15 tiles of 60 px: the 1500 x 900 that EpicDefenseMap draws
B, I, F, S = 'b', 'i', 'f', 's'


def pack(kind, v):
    if kind == S:
        d = v.encode('utf-8')
        return struct.pack('>H', len(d)) + d
    return struct.pack('>' + kind, v)


def table(name, cols, rows):
    out = struct.pack('>i', len(cols)) + bytes({B: 0, I: 2, F: 2, S: 3}[c] for c in cols)
    out += struct.pack('>i', len(rows))
    for r in rows:
        out += b''.join(pack(c, v) for c, v in zip(cols, r))
    open(ROOT + 'def/' + name, 'wb').write(out)


# Tower.bin: name, descript, area, anim, bulletType (0 ground, 1 sky, 2 both), buildMoney, att,
# sight (px), delay (ticks), slowEff, slowTime (ticks), slowPercent, hurtRange (px).
TOWERS = [
    ('Stone Tower', 'Holds three stones; a full set turns it into a combined tower.', 0, 'Turret_Stone', 2, 100, 15, 160, 20, 0.0, 30, 1.0, 0),
    ('Typhoon Tower', 'Whirlwinds that sweep ground enemies away.', 1, 'Turret_Typhoon', 0, 200, 40, 180, 50, 0.3, 30, 1.0, 60),
    ('Clear Ball Tower', 'Heavy orbs, strongest against bosses.', 0, 'Turret_ClearBall', 2, 200, 70, 210, 35, 0.0, 0, 0.0, 0),
    ('Ice Sword Tower', 'Ice blades that slow what they cut.', 1, 'Turret_IceSword', 2, 200, 45, 200, 30, 0.25, 45, 1.0, 50),
    ('Cloud Tower', 'Storm clouds over the enemy.', 1, 'Turret_Cloud', 2, 200, 50, 200, 40, 0.0, 0, 0.0, 60),
    ('Thunder Tower', 'Lightning strikes from afar.', 0, 'Turret_Thunder', 2, 200, 90, 220, 45, 0.0, 0, 0.0, 0),
    ('Light Tower', 'Fast beams of light.', 0, 'Turret_Light', 2, 200, 30, 200, 12, 0.0, 0, 0.0, 0),
    ('Snow Tower', 'Snowballs that chill a whole group.', 1, 'Turret_Snow', 2, 200, 35, 190, 35, 0.4, 60, 1.0, 70),
    ('Frost Tower', 'Freezing beams on up to three enemies.', 0, 'Turret_Frost', 2, 200, 12, 180, 10, 0.3, 30, 1.0, 0),
    ('Nova Tower', 'Ice blasts all around it.', 1, 'Turret_Nova', 2, 200, 60, 150, 60, 0.3, 60, 1.0, 150),
    ('Holy Tower', 'Strengthens the towers around it.', 0, 'Turret_Holy', 2, 200, 0, 150, 0, 0.0, 0, 0.0, 0),
]
# Enemys.bin: name, descript, anim, life, hp, shield, money, speed (px/tick), walkType
# (0 ground, 1 sky), special, score, height (px).
ENEMIES = [
    ('Goblin', 'A common raider.', 'Enemy00', 1, 100, 0, 5, 2.0, 0, 0, 10, 30),
    ('Orc', 'Tougher and slower.', 'Enemy01', 1, 160, 0, 6, 1.6, 0, 0, 15, 36),
    ('Wolf', 'Fast and frail.', 'Enemy02', 1, 80, 0, 5, 3.0, 0, 0, 12, 26),
    ('Spider', 'Crawls low and quick.', 'Enemy03', 1, 120, 0, 6, 2.4, 0, 0, 14, 20),
    ('Scorpion', 'Armoured crawler.', 'Enemy04', 1, 180, 0, 7, 1.8, 0, 0, 16, 20),
    ('Bat', 'Flies over everything.', 'Enemy05', 1, 70, 0, 5, 2.6, 1, 0, 12, 60),
    ('Beetle', 'Slow, with a hard shell.', 'Enemy06', 1, 260, 0, 8, 1.4, 0, 0, 18, 20),
    ('Harpy', 'A hardy flyer.', 'Enemy07', 1, 120, 0, 7, 2.2, 1, 0, 16, 60),
    ('Troll', 'Big and strong.', 'Enemy08', 2, 400, 0, 10, 1.2, 0, 0, 25, 44),
    ('Golem', 'A walking fortress.', 'Enemy09', 10, 1000, 0, 50, 1.0, 0, 0, 100, 50),
    ('Dragon', 'Lord of the sky.', 'Enemy10', 10, 800, 0, 50, 1.4, 1, 0, 100, 70),
]
GROUND, FLYING = [0, 1, 2, 3, 4, 6, 8], [5, 7]

# Maps: roads as waypoint lists joined by straight runs of open tiles (pass 0); every other tile
# is 1. Each road runs from its first point (born tile) to its last (target tile).
MAPS = [
    [[(0, 2), (21, 2), (21, 7), (3, 7), (3, 12), (24, 12)]],
    [[(0, 3), (12, 3), (12, 11), (24, 11)], [(0, 11), (6, 11), (6, 6), (18, 6), (18, 3), (24, 3)]],
    [[(0, 7), (6, 7), (6, 2), (12, 2), (12, 12), (18, 12), (18, 7), (24, 7)]],
    [[(0, 2), (10, 2), (10, 7), (24, 7)], [(0, 12), (10, 12), (10, 7), (24, 7)]],
    [[(0, 12), (4, 12), (4, 2), (9, 2), (9, 12), (14, 12), (14, 2), (19, 2), (19, 12), (24, 12)]],
    [[(0, 5), (8, 5), (8, 10), (16, 10), (16, 5), (24, 5)], [(0, 10), (4, 10), (4, 13), (20, 13), (20, 10), (24, 10)]],
    [[(0, 1), (23, 1), (23, 13), (2, 13), (2, 4), (19, 4), (19, 10), (11, 10)]],
]


def road_tiles(road):
    for (x0, y0), (x1, y1) in zip(road, road[1:]):
        for x in range(min(x0, x1), max(x0, x1) + 1):
            for y in range(min(y0, y1), max(y0, y1) + 1):
                yield x, y


def write_map(i, roads):
    name = 'map%02d' % i
    passable = {t for r in roads for t in road_tiles(r)}
    out = pack(B, 1) + pack(S, name) + pack(S, 'Level map %d' % i)  # image names, mapPlace
    out += struct.pack('>iiiib', TILE, TILE, W, H, 0)  # tile w, h; tiles x, y; 0 tile layers
    out += bytes(0 if (x, y) in passable else 1 for x in range(W) for y in range(H))  # x outer
    out += pack('?', False) + struct.pack('>iii', 0, 0, 0)  # no AI; no bottom/normal/top sprites
    out += struct.pack('>iib', 0, 0, 0) + struct.pack('>b', 0) + struct.pack('>I', 0xFF000000)
    # ^ NPCs, events, map links, layers, bgColor
    open(ROOT + 'map/' + name + '.map', 'wb').write(out)
    # Background: grass with the roads in sand, 1024 x 512, stretched to 1500 x 900 when drawn.
    sx, sy = 1024 / W, 512 / H
    draw = []
    for r in roads:
        for (x0, y0), (x1, y1) in zip(r, r[1:]):
            draw += ['-draw', 'rectangle %d,%d %d,%d' % (round(min(x0, x1) * sx), round(min(y0, y1) * sy),
                                                         round((max(x0, x1) + 1) * sx) - 1, round((max(y0, y1) + 1) * sy) - 1)]
    subprocess.run([CONVERT, '-size', '1024x512', 'xc:#3c6e3c', '-fill', '#b0956a'] + draw +
                   ['-quality', '80', ROOT + 'img/' + name + '.jpg'], check=True)


def level(lv):
    roads = MAPS[lv % len(MAPS)]
    ends = [roads[k % len(roads)] for k in range(4)]  # entrances 0..3 cycle over the roads
    waves = 7 + lv // 4
    born = [v for r in ends for v in r[0]]
    target = [v for r in ends for v in r[-1]]
    row = ['Level %d' % (lv + 1), 'Hold the road for %d waves.' % waves, 300 + 20 * lv, waves,
           'map%02d' % (lv % len(MAPS))] + born + target + [0]
    pool = GROUND[:min(7, 3 + lv // 3)]
    money = 3 + lv // 4
    rows = []
    for w in range(1, waves + 1):
        hp = 1 + 0.25 * (w - 1)
        # wave, path, enemyId, sum, divide, hpPercent, delay, money, stone, gold0, gold1, halo
        rows.append([w, (w - 1) % 4, pool[(w - 1) % len(pool)], 4 + w + lv // 3, 90, hp, 0, money, 1, 0, 1, 0])
        rows.append([w, w % 4, pool[(w + lv) % len(pool)], 2 + w // 2 + lv // 4, 90, hp, 60, money, 1, 0, 1, 0])
        rows.append([w, (w + 1) % 4, FLYING[(w + lv) % 2 if lv >= 3 else 0], 1 + w // 2, 120, hp, 150, money, 0, 0, 1, 0])
    # the boss (halo 1..4) closes the last wave: a golem on even levels, a dragon on odd ones
    rows.append([waves, lv % 4, 9 if lv % 2 == 0 else 10, 1, 90, hp, 300, 50, 3, 2, 5, 1 + lv % 4])
    table('Lv%d.bin' % lv, [I, I, I, I, I, F, I, I, I, I, I, I], rows)
    return row


if __name__ == '__main__':
    for d in ('def', 'map', 'img'):
        os.makedirs(ROOT + d, exist_ok=True)
    table('Tower.bin', [S, S, B, S, I, I, I, I, I, F, I, F, I], TOWERS)
    table('Enemys.bin', [S, S, S, B, I, I, I, F, I, I, I, I], ENEMIES)
    table('Level.bin', [S, S, I, I, S] + [I] * 17, [level(lv) for lv in range(21)])
    for i, roads in enumerate(MAPS):
        write_map(i, roads)
    # Grid overlay drawn at 1920 x 960 when Statics.showTile is on: 32 x 16 cells of 60 px.
    subprocess.run([CONVERT, '-size', '1024x512', 'xc:none', '-fill', 'none', '-stroke', '#FFFFFF60',
                    '-draw', ' '.join('line %d,0 %d,511' % (x, x) for x in range(0, 1024, 32)),
                    '-draw', ' '.join('line 0,%d 1023,%d' % (y, y) for y in range(0, 512, 32)),
                    '-define', 'png:exclude-chunk=date,time', ROOT + 'img/tile.png'], check=True)
    # global.bin for Global.loadBin: no items, missions or NPCs.
    open(ROOT + 'def/global.bin', 'wb').write(struct.pack('>iii', 0, 0, 0))
