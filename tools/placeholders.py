#!/usr/bin/env python3
"""python3 tools/placeholders.py -- regenerate the placeholders of /work/shared/gaps/art.md:
res/drawable-nodpi/NAME.png (one solid rect + 5x7-font label), res/raw/NAME.wav (silent PCM)."""
import itertools, os, re, struct, zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'res')

# 5x7 font: char + 7 rows, each row a base-32 digit (bit 4 = left column).
F = ('AehhvhhhBuhhuhhuCehgggheDuhhhhhuEvgguggvFvggugggGehgnhhfHhhhvhhhIe44444eJ72222ic'
     'KhikokihLggggggvMhrllhhhNhhpljhhOehhhhhePuhhugggQehhhlidRuhhukihSfgge11uTv444444'
     'UhhhhhheVhhhhha4WhhhlllaXhha4ahhYhha4444Zv1248gv0ehjlphe14c4444e2eh1248v3v2421he'
     '426aiv225vgu11he668guhhe7v1248888ehhehhe9ehhf12c<248g842>8421248^4el4444$4fke5u4'
     '+044v440-000v000?eh12404.00000ccx00ha4ahv00hhha4 0000000')
FONT = {F[i]: [int(c, 32) for c in F[i + 1:i + 8]] for i in range(0, len(F), 8)}


def C(h, a=255):
    return (int(h[1:3], 16), int(h[3:5], 16), int(h[5:7], 16), a)


def mix(c, t, f):
    return tuple(round(c[i] + (t[i] - c[i]) * f) for i in range(3)) + (c[3],)


def lt(c, f=.35): return mix(c, (255,) * 3, f)
def dk(c, f=.35): return mix(c, (0,) * 3, f)


# Colour classes (art.md)
HERO, HEROL = C('#2F6FE0'), C('#86AEF2')
GUN, GUND = C('#5F7A8C'), C('#3E5260')
SHOT, SHOTL = C('#FF8A1F'), C('#FFC27A')
AA, AB, AC = C('#3DBE4B'), C('#A6CE39'), C('#1F7A35')
BOSS = C('#8E44AD')
HBL, ABL, DUST, SHADOW = C('#C62828'), C('#9E9D24'), C('#9E9E9E'), C('#000000', 102)
ITEM, EMPTY = C('#F5C518'), C('#8A7A3A')
ROADA, ROADB, LINE = C('#5A5A5A'), C('#666666'), C('#BDBDBD')
HOUSE, DOOR, WIN, MOUND = C('#8D6E63'), C('#4E342E'), C('#FFF3B0'), C('#7B5231')
BG, LOGO, STRIP = C('#1B2A3A'), C('#000000'), C('#2E4053')
HUD, COIN, KILL = C('#263238'), C('#6D5A00'), C('#1E5631')
BARF, BARI = C('#212121'), C('#E53935')
BP = [C('#17A589'), C('#0E6B59')]                      # button normal, pressed
CP = [C('#E0E0E0', 153), C('#9E9E9E', 153)]            # control normal, pressed
PANEL, DIM = C('#37474F'), C('#000000', 153)


def expand(p):
    """'a{0,1}{00-03}' -> a000 a001 ... ; ranges are hex, width of the start."""
    parts = []
    for lit, body in re.findall(r'([^{]*)(?:\{([^}]*)\})?', p):
        parts.append([lit])
        if body:
            opts = []
            for o in body.split(','):
                a, _, b = o.partition('-')
                opts += [format(i, '0%dx' % len(a)) for i in range(int(a, 16), int(b or a, 16) + 1)] if b else [a]
            parts.append(opts)
    return [''.join(t) for t in itertools.product(*parts)]


T = []  # (name, canvas w, h, rect, colour, texts)


def A(p, w, h, cols, text=None, pad=None, rect=None, at=None):
    names = expand(p)
    for i, n in enumerate(names):
        cw, ch, r = w, h, (0, 0, w, h)
        if pad == 'feet': ch = 2 * h                      # figure in upper half
        if pad == 'left': cw, r = 2 * w, (w, 0, w, h)     # bar in right half
        if rect: cw, ch, r = 576, 320, rect               # full-segment canvas
        t = text[i] if isinstance(text, list) else text
        T.append((n, cw, ch, r, cols[i % len(cols)], at or ([(t, None, None, 0)] if t else [])))


DIG = list('0123456789')
NF = '{0000-0005,0100-0105,0200-0203,0300-0306,0500,0501}'
A('act_blooda{1,2}{00-1f}', 8, 8, [HBL])
A('act_bloode{1,2}{00-1f}', 8, 8, [ABL])
A('act_blood{b,c}{00-03}', 24, 24, [ABL, lt(ABL)])
A('act_bloodd{00-03}', 32, 32, [ABL, lt(ABL)])
A('act_bloodf{00-03}', 24, 24, [HBL, lt(HBL)])
A('act_boss0001', 140, 260, [BOSS], 'BOSS', pad='feet')
A('act_boss0000', 140, 24, [SHADOW])
A('act_boss00_dust{00-05}', 64, 40, [DUST])
A('act_boss00blood{00,01}', 270, 12, [BARI, BARF], pad='left')
A('act_boss00stone00', 40, 40, [BOSS], pad='feet')
A('act_boss00stone01', 40, 10, [SHADOW])
A('act_chopper00_l{00-04}', 128, 80, [SHOT])
A('act_chopper01_l{00-04}', 128, 80, [mix(SHOT, SHOTL, .5)])
A('act_chopper02_l{00-04}', 128, 80, [SHOTL])
for p, t in (('00,01', '<'), ('02,03', '>'), ('04,05', 'FIRE'), ('06,07', 'SPECIAL')):
    A('act_ctrlbtn{%s}' % p, 72, 64, CP, t)
A('act_ctrlbtn{0100,0101}', 56, 56, CP, 'STRIKE')
A('act_diamond00', 32, 28, [ITEM], 'DIA')
A('act_diamond01', 24, 20, [ITEM], 'D')
A('act_fireball0000', 36, 52, [SHOT])
A('act_fireball{0100-0102}', 64, 64, [SHOTL])
A('act_gameover{00,0100}', 260, 56, [PANEL], ['GAME OVER', 'LIFE LOST'])
A('act_gameover{0101,0102}', 140, 40, BP, 'RETRY')
A('act_gameover{0103,0104}', 140, 40, BP, 'MORE GAMES')
A('act_gamepass00', 300, 60, [PANEL], 'STAGE CLEAR')
A('act_gun0{0-2}_l_{0000-0003,0100-0102,0200-0202}', 32, 12, [GUN])
G = '_l_{0000-0003,0100,0101,0200-0202}'
A('act_gun0{3-5}' + G, 48, 14, [mix(GUN, GUND, 1 / 3)])
A('act_gun0{6-8}' + G, 56, 14, [mix(GUN, GUND, 2 / 3)])
A('act_gun0c' + G, 64, 16, [GUND])
A('act_gunlignting_{l,r}{00,01}', 16, 16, [SHOT])
A('act_gunlignting_{l,r}{02,03}', 24, 24, [SHOT])
A('act_gunlignting_{l,r}{04,05}', 24, 24, [DUST])
A('act_halo00', 48, 72, [lt(ITEM)])
A('act_help00', 460, 290, [PANEL], 'HELP - TAP TO CLOSE')
HC = [HOUSE, lt(HOUSE, .15), dk(HOUSE, .15)]
A('act_house_{a,b,c}00', 0, 0, HC, rect=(168, 56, 240, 200))
A('act_house_{a,b,c}01', 0, 0, HC, rect=(148, 24, 280, 40))
A('act_house_{a,b,c}02', 0, 0, HC, rect=(208, 232, 160, 24))
A('act_house_door_{a,b,c}{00-02}', 64, 96, [DOOR, lt(DOOR, .2), lt(DOOR, .4)])
A('act_housetip00', 96, 24, [HUD], 'TAP DOOR')
A('act_housetip01', 24, 24, [HUD], 'v')
A('act_laser{0000-0002}', 16, 10, [SHOT])
A('act_laser{0003-0005,0009-000b}', 40, 20, [SHOT])
A('act_laser{0006-0008,000c-000e}', 20, 14, [SHOT])
A('act_leadarm_l_{0000-0003,0100-0102,0200-0205}', 16, 36, [HEROL])
A('act_life{00,01}', 64, 8, [BARF, BARI], pad='left')
A('act_lighting_{a,b,c}00', 0, 0, [WIN], rect=(184, 80, 48, 32))
A('act_lighting_{a,b,c}01', 0, 0, [WIN], rect=(344, 80, 48, 32))
A('act_lighting_{a,c}02', 0, 0, [WIN], rect=(264, 64, 48, 32))
A('act_main_body_l{00-05}', 20, 20, [dk(HERO)])
A('act_main_l_{0000-0003,0100,0101,0200-0205,0300-0305,0400-0405,0500-0504,0600-0603}', 40, 100, [HERO], pad='feet')
A('act_main_pistol_l{00-02}', 40, 100, [HERO], pad='feet')
A('act_menu{0000,0001}', 36, 36, BP, '>')
A('act_menu{0002,0003}', 36, 36, BP, '<')
A('act_menu{0004,0005}', 64, 32, BP, at=[('BACK', 45, 16, 1)])  # only x>=26 is on screen
A('act_menu{0006,0007}', 64, 32, BP, 'B6')
A('act_menu0008', 32, 32, [DIM])
A('act_menu0100', 320, 100, [PANEL], 'ALIENS INVASION')
A('act_menu0101', 100, 50, [PANEL])
A('act_menu{0102,0103}', 140, 40, BP, 'MORE GAMES')
A('act_menu{0200-0209}', 32, 40, [HUD], DIG)
A('act_menu020a', 160, 40, [HUD], 'STAGE')
A('act_menu0300', 200, 40, [PANEL], 'OPTIONS')
A('act_menu{0304-0306}', 44, 20, [HUD], ['SLOT', 'MUSIC', 'SOUND'])
A('act_menu{0302,0303,0301}', 56, 24, [HUD], ['1', '2', '3'])
A('act_menu{0307,0308}', 56, 24, [HUD], ['ON', 'OFF'])
for p, w, t in (('0400,0401', 140, 'NEW GAME'), ('0402,0403', 140, 'CONTINUE'), ('0404,0405', 44, 'HELP'),
                ('0406,0407', 44, 'OPT'), ('0408,0409', 140, 'RESTART'), ('040a,040b', 140, 'MENU'),
                ('040c,040d', 40, 'II')):
    A('act_menu{%s}' % p, w, 40 if w != 44 else 44, BP, t)
A('act_menu0500', 300, 140, [PANEL], at=[('START NEW GAME?', 150, 35, 2)])  # buttons sit at y+25
A('act_menu{0503,0501}', 64, 32, BP, 'YES')
A('act_menu{0504,0502}', 64, 32, BP, 'NO')
A('act_mound{00-04}', 72, 20, [MOUND])
for k, w, h, c, s in (('a', 64, 96, AA, 'l,r'), ('b', 56, 88, AB, 'l,r'), ('c', 80, 104, AC, 'l')):
    A('act_npc%s_{%s}_%s' % (k, s, NF), w, h, [c], pad='feet')
    A('act_npc%s_{%s}_{0400-0405}' % (k, s), 24, 24, [dk(c)])
    A('act_npctail%s_{%s}_%s' % (k, s, NF), 32, 24, [dk(c, .45)])
A('act_npcshadow00', 56, 10, [SHADOW])
A('act_num{0000-0009}', 12, 16, [HUD], DIG)
A('act_num000b', 32, 16, [HUD], 'KILLS')
A('act_num000c', 48, 16, [HUD], 'STAGE')
A('act_num000d', 8, 14, [HERO], 'x')
A('act_num000e', 6, 14, [AA], 'x')
A('act_num{0100-0109}', 14, 18, [COIN], DIG)
A('act_num010a', 20, 18, [COIN], '$')
A('act_num{0200-0209}', 12, 16, [KILL], DIG)
A('act_num020a', 10, 12, [KILL], 'x')
A('act_purchase{01,02}', 140, 40, BP, 'BUY')
# the panel shows the choices where they are hit-tested (hx-142, hx-50, hx+45; y 231)
A('act_rate00', 400, 200, [PANEL], at=[('RATE?', 200, 60, 3), ('YES', 58, 171, 2),
                                       ('LATER', 150, 171, 2), ('NO', 245, 171, 2)])
A('act_rate{01-03}', 84, 32, [lt(BP[0])], ['YES', 'LATER', 'NO'])
for s, c in (('a', ROADA), ('b', ROADB)):
    A('act_road_%s00' % s, 0, 0, [c], rect=(0, 196, 576, 20))
    A('act_road_%s01' % s, 0, 0, [c], rect=(0, 216, 576, 24))
for n, r in (('a02', (0, 240, 576, 8)), ('a03', (0, 312, 576, 8)), ('a05', (0, 282, 576, 4)), ('b03', (0, 282, 576, 4)),
             ('a06', (0, 248, 8, 72)), ('b04', (0, 248, 8, 72)), ('a07', (568, 248, 8, 72)), ('b05', (568, 248, 8, 72))):
    A('act_road_' + n, 0, 0, [LINE], rect=r)
A('act_road_a04', 0, 0, [ROADA], rect=(0, 248, 576, 72))
A('act_road_b02', 0, 0, [ROADB], rect=(0, 248, 576, 72))
A('act_shell{00-02}', 10, 4, [dk(SHOT, .3)])
A('act_store{0000-0009}', 7, 10, [HUD], DIG)
A('act_store000a', 80, 48, [ITEM], 'HEAL')
A('act_store{000b,000c}', 72, 24, BP, 'BUY')
A('act_store{0100-010f,0200}', 80, 48, [ITEM],
  ['GUN1', 'GUN1 3', 'GUN2 1', 'GUN2 2', 'GUN2 3', 'GUN3 1', 'GUN3 2', 'GUN3 3', 'LASER', 'AMMO1', 'AMMO2',
   'AMMO3', 'AMMO4', 'SPECIAL 2', 'SPECIAL 3', '+1 LIFE', '+3 GEMS'])
A('act_storebk00', 1100, 320, [STRIP])
A('act_switchweapontip00', 20, 20, [HUD], '^')
A('act_switchweapontip01', 240, 24, [HUD], at=[('TAP TO SWITCH', 60, 12, 1)])  # left half shows
A('act_weaponicon{0000-0007}', 48, 28, [ITEM, EMPTY], [g for g in ('GUN1', 'GUN2', 'GUN3', 'LASER') for _ in '01'])
A('act_weaponicon{0008,0009}', 64, 48, [HUD])
A('act_weaponicon000a', 32, 28, [ITEM], '$')
A('scr_{gamelayer00,menuback}', 576, 320, [BG])
A('scr_logo', 576, 320, [LOGO])

RAW = ('a_gboom opeapp zm_boss00attack zm_click zm_sfx00 zm_sfx03 zm_sfx04 zm_sfx05 zm_sfx06 zm_sfx09 zm_sfx0a '
       'zm_sfx0c zm_sfx0f zm_sfx10 zm_sfx12 zm_sfx13 zm_sfx14 zm_sfx15 zm_sfx16 zm_sfx17 zm_sfx18 zm_sfx19 zm_sfx1a').split()
MUSIC = ['zm_menu', 'zm_bginstage']


def png(w, h, rect, col, texts):
    px = bytearray(w * h * 4)
    rx, ry, rw, rh = rect
    for y in range(ry, ry + rh):
        px[(y * w + rx) * 4:(y * w + rx + rw) * 4] = bytes(col) * rw
    ink = bytes((255, 255, 255, 255) if .299 * col[0] + .587 * col[1] + .114 * col[2] < 128 else (0, 0, 0, 255))
    for s, cx, cy, sc in texts:
        tw = 6 * len(s) - 1
        if not sc:  # auto: largest integer scale fitting the rect with a small margin
            m = max(1, min(rw, rh) // 10)
            sc = max(1, min((rw - 2 * m) // tw, (rh - 2 * m) // 7, 6))
            cx, cy = rx + rw / 2, ry + rh / 2
        x0, y0 = round(cx - tw * sc / 2), round(cy - 7 * sc / 2)
        assert 0 <= x0 and x0 + tw * sc <= w and 0 <= y0 and y0 + 7 * sc <= h, s
        for i, ch in enumerate(s):
            for r, bits in enumerate(FONT[ch]):
                for c in range(5):
                    if bits >> (4 - c) & 1:
                        for yy in range(y0 + r * sc, y0 + (r + 1) * sc):
                            xa = x0 + (6 * i + c) * sc
                            px[(yy * w + xa) * 4:(yy * w + xa + sc) * 4] = ink * sc
    raw = b''.join(b'\0' + px[y * w * 4:(y + 1) * w * 4] for y in range(h))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def wav(seconds, rate=8000):
    data = b'\0\0' * int(rate * seconds)
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt '
            + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate * 2, 2, 16) + b'data' + struct.pack('<I', len(data)) + data)


def main():
    d, r = os.path.join(RES, 'drawable-nodpi'), os.path.join(RES, 'raw')
    os.makedirs(d, exist_ok=True)
    os.makedirs(r, exist_ok=True)
    seen = set()
    for n, w, h, rect, col, texts in T:
        assert n not in seen and re.fullmatch('[a-z][a-z0-9_]*', n), n
        seen.add(n)
        with open(os.path.join(d, n + '.png'), 'wb') as f:
            f.write(png(w, h, rect, col, texts))
    for n in RAW + MUSIC:
        with open(os.path.join(r, n + '.wav'), 'wb') as f:
            f.write(wav(1.0 if n in MUSIC else 0.1))
    print('%d drawables, %d raw' % (len(seen), len(RAW) + len(MUSIC)))


if __name__ == '__main__':
    main()
