#!/usr/bin/env python3
"""Placeholder art: writes blank PNGs, of the sizes and frame counts the code relies on, into the .av packs that
PackedResources reads (u8 count; count x {s8 nameLen, name XOR key, u16 size}; then all data XOR key as one blob),
the plain map data that GameMap.load reads (map.av, entries m<mapNo>), and the plain /lg.png.  The game's own art is not part of this repository.
Run from the project root:  python3 stubs/art/make_packs.py   (writes src/main/resources/)"""
import os, struct, zlib

KEY = b"PLACEHOLDER_KEY"
OUT = "src/main/resources"
CLEAR, WHITE, GREY = (0, 0, 0, 0), (255, 255, 255, 255), (192, 192, 192, 255)


def png(w, h, rgba=CLEAR):
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    rows = b"".join(b"\0" + bytes(rgba) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def xor(b):
    return bytes(c ^ KEY[i % len(KEY)] for i, c in enumerate(b))


def pack(name, entries, raw=()):
    head, blob = bytearray([len(entries) + len(raw)]), bytearray()
    for key, data in [(k + ".png", d) for k, d in entries] + list(raw):
        n = key.encode()
        head += bytes([len(n)]) + xor(n) + struct.pack(">H", len(data))
        blob += data
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(head + xor(blob))


def sheet(fw, fh, frames, rgba=CLEAR):
    return png(fw * frames, fh, rgba)


os.makedirs(OUT, exist_ok=True)
pack("main.av", [("bpa", png(16, 16)), ("c", sheet(8, 8, 4)), ("ar", png(8, 6))])
pack("effect.av", [("tb", sheet(4, 19, 4)), ("round", sheet(8, 8, 16)), ("cmd", sheet(24, 24, 24)),
                   ("subIcon", png(30, 30)), ("focusIcon", png(30, 30)), ("busy", sheet(16, 16, 8)),
                   ("arW", png(6, 11)), ("arF", png(12, 12)), ("ifl", png(12, 12)), ("icon2", png(12, 12)),
                   ("bar", png(64, 8)), ("dauhoathi", sheet(9, 9, 16)), ("cucphao", png(8, 8)),
                   ("ca", sheet(14, 14, 8)), ("arAu", sheet(15, 15, 3)), ("hand", png(16, 16))])
cards = [("c%d" % i, png(10, 10)) for i in range(14)]
cards[8:11] = [("c%d" % i, png(40, 50)) for i in (8, 9, 10)]
cards[12] = ("c12", png(27, 36, WHITE))
pack("card.av", cards + [("f", sheet(8, 9, 13)), ("g", sheet(8, 9, 13)), ("cb", png(54, 72, WHITE)),
                         ("cb1", png(54, 72, WHITE)), ("cb2", png(26, 32, WHITE))])
pack("home.av", [("buyLand", png(24, 24))])
crops = [(13, 13), (15, 14), (19, 18), (29, 22), (32, 25), (37, 28), (22, 15), (24, 18), (29, 23), (28, 23)]
pack("farm.av", [("cut", sheet(24, 24, 10)), ("vp", sheet(16, 16, 16)), ("w", png(12, 12)), ("g", png(12, 12)),
                 ("wg", sheet(13, 9, 2)), ("igs", sheet(16, 16, 8)), ("oga", png(16, 16)), ("tg", png(8, 8)),
                 ("ts", sheet(11, 14, 2)), ("coin", png(10, 10)), ("iB", sheet(9, 13, 2)), ("m", sheet(27, 17, 3)),
                 ("tc", sheet(13, 13, 2))]
     + [("%d%d" % (i // 3, i % 3), sheet(w, h, 4)) for i, (w, h) in enumerate(crops)])
pack("ongame.av", [("room", png(16, 16)), ("stat", sheet(16, 16, 3)), ("lock", png(12, 12)),
                   ("wood", png(64, 24, GREY)), ("play", png(12, 12)), ("ban0", sheet(48, 48, 3)),
                   ("ban1", sheet(48, 48, 5)), ("ready", png(16, 16)), ("owner", png(16, 16)), ("star", png(16, 16))])


def lake_map(cols=20, rows=15):
    # "Khu 1" (map 1): a lake (water tiles 13, no floor) over rows 0-3, but for a row of seats (38) at columns 3-8 of
    # row 3, each with water to its right and floor below: one sits there to fish (FishingLine.attach)
    lake = 4 * cols
    tiles = bytes([13]) * lake + bytes(cols * rows - lake)
    flags = bytes(3 * cols + 3) + bytes([38]) * 6 + bytes(cols - 9) + bytes([39]) * (cols * rows - lake)
    return bytes([cols, rows, 0, 0]) + tiles + flags + bytes([0, 0])


def plain_map(cols=20, rows=15):
    # GameMap.load: u8 columns, u8 rows, s8 flag, s8 water colour, tiles, cell types (39 floor), no objects, no doors
    return bytes([cols, rows, 0, 0]) + bytes(cols * rows) + bytes([39]) * (cols * rows) + bytes([0, 0])


def village_map(cols=20, rows=15):
    # the house village (map 21): row 4 is the door of house block 0
    flags = bytearray([39]) * (cols * rows)
    flags[4 * cols:5 * cols] = bytes([21]) * cols
    doors = b"".join(struct.pack(">hbhh", 4 * cols + c, 0, c * 24 + 12, 4 * 24) for c in range(cols))
    return bytes([cols, rows, 0, 0]) + bytes(cols * rows) + bytes(flags) + bytes([0, cols]) + doors


raw = [("m%d" % n, plain_map() if n != 22 else village_map()) for n in range(1, 68)]
raw[0] = ("m1", lake_map())


def farm_map():
    # the farm (map 25): plain ground and the troughs (objects -4 cow, -5 pig, -6 the dog's bowl) by the animals
    troughs = [(-4, 320, 250), (-5, 320, 310), (-6, 450, 190)]
    return plain_map()[:-2] + bytes([len(troughs)]) + b"".join(struct.pack(">bhh", *t) for t in troughs) + bytes([0])


raw[24] = ("m25", farm_map())
pack("map.av", [("tile", sheet(24, 24, 4)), ("sp", sheet(24, 32, 16)), ("shadow", png(16, 6)), ("badge", png(10, 10))]
     + [("i%d" % i, png(24, 24)) for i in range(8)], raw)
with open(os.path.join(OUT, "lg.png"), "wb") as f:
    f.write(png(64, 32, GREY))
