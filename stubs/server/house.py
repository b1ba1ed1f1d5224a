"""Stand-in server: the house area's answers.

Each player has one house: its block in the house village (map 21), a tile grid (tile ids index the -73 tile
sheet: FLOOR ids < WALL are floor, the rest wall; the sheet's last row is the door, the one before it "outside"),
a furniture list [type, x, y, variant] in tiles, and a password.  The furniture records (what the shop sells) go
to the client as the "home" download (-50/-51), in the layout ImageCache.loadHome reads."""
import struct, zlib
from core import on, Out, sessions, lock
from world import roster, here, leave_area

FLOOR, WALL, FREE, DOOR = 0, 3, 6, 7           # tile ids 0-2 floor, 3-5 wall, 6 outside, 7 door
SHEET_VERSION = 1
COLS, ROWS = 8, 7
TILES = [("Gạch đỏ", 50, -1), ("Gạch xanh", 80, -1), ("Gỗ", 120, 1), ("Sơn trắng", 60, -1),
         ("Sơn hồng", 90, -1), ("Giấy dán", 150, 1), ("", -1, -1), ("", -1, -1)]   # -43: label, xu, lượng
# shop records: category (2 = on a wall), "group:name", picture (region), x/y offset, capacity (seats), xu,
# lượng, footprint cells
RECORDS = [(1, "Bàn ghế:Ghế gỗ", 0, 0, -8, 1, 300, 1, [(0, 0)]),
           (1, "Bàn ghế:Bàn tròn", 1, 0, -8, 0, 500, 2, [(0, 0), (1, 0)]),
           (2, "Trang trí:Tranh", 2, 0, -20, 0, 200, 0, [])]
REGIONS = [(0, 0, 0, 24, 24), (0, 0, 24, 48, 24), (0, 24, 0, 24, 24)]   # slot, x, y, width, height


def png(w, h, rgb):
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    rows = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def home_data():
    o = Out().byte(1)
    art = png(48, 48, (150, 100, 50))
    o.short(len(art)).raw(art).byte(len(REGIONS))
    for r in REGIONS:
        for v in r:
            o.short(v)
    o.byte(len(RECORDS))
    for i, (cat, title, region, dx, dy, seats, xu, luong, cells) in enumerate(RECORDS):
        o.byte(cat).utf(title).short(region).short(dx).short(dy).short(seats).int(xu).short(luong).short(i)
        o.byte(len(cells))
        for x, y in cells:
            o.byte(x).byte(y)
    return bytes(o.data)


def house(s):
    if "house" not in s.data:
        tiles = [WALL] * (2 * COLS) + [FLOOR] * ((ROWS - 2) * COLS)
        tiles[-5] = tiles[-4] = DOOR
        s.data["house"] = {"block": 0, "tiles": tiles, "cols": COLS, "items": [], "password": ""}
    return s.data["house"]


def player(pid):
    with lock:
        return next((p for p in sessions if p.id == pid and p.name), None)


def pay(s, currency, price):
    """Takes the price in xu (1) or lượng (2); -33 tells the client."""
    if (s.money if currency == 1 else s.gold) < price:
        return False
    if currency == 1:
        s.money -= price
    else:
        s.gold -= price
    s.send(-33, Out().int(-price).byte(currency))
    return True


@on(-67)
def house_village(s, m):
    if m.byte() == 0:       # entering the village: the furniture records, then the sheet version and my block
        s.data.pop("visiting", None)
        if not s.data.get("home sent"):
            s.data["home sent"] = True
            s.send(-50, Out().utf("home").byte(1))
            s.send(-51, Out().byte(0).raw(home_data()))
        s.send(-67, Out().byte(0).short(SHEET_VERSION).byte(house(s)["block"]))
    else:                   # the block of each other player's house
        others = s.others(False)
        o = Out().byte(1).short(len(others))
        for p in others:
            o.int(p.id).byte(house(p)["block"])
        s.send(-67, o)


@on(-73)
def tile_sheet(s, m):
    art = png(24, 24 * (DOOR + 1), (120, 120, 120))
    s.send(-73, Out().short(WALL).int(len(art)).raw(art))


def guests(s, owner):
    """The players other than s inside owner's house."""
    return [p for p in s.others(False) if p.data.get("visiting") == owner.id and p.state == 11]


def door(h):
    """Where each client puts its avatar on coming into the house: at the door."""
    row = h["tiles"][-h["cols"]:]
    return row.index(DOOR) * 24 + row.count(DOOR) * 12, len(h["tiles"]) // h["cols"] * 24 - 30


def send_house(s, owner):
    """s comes into owner's house: it leaves the village (or the house it was in) as one leaves an area, and the
    house is a place of its own, where those inside see it come."""
    h = house(owner)
    if s.area != -1:
        leave_area(s)
    s.data["visiting"], s.area, (s.x, s.y) = owner.id, ("house", owner.id), door(h)
    o = Out().byte(h["block"]).int(owner.id).short(len(h["tiles"]))
    for t in h["tiles"]:
        o.byte(t)
    o.byte(h["cols"]).short(len(h["items"]))
    for t, x, y, v in h["items"]:
        o.short(t).byte(x).byte(y).byte(v)
    s.send(-65, o.raw(roster(guests(s, owner)).data))
    for p in here(s):
        p.send(52, roster([s]))


@on(-65)
def visit(s, m):
    owner = player(m.int())
    if owner is None:
        s.send(-9, Out().utf("Không tìm thấy nhà."))
    elif owner is not s and house(owner)["password"]:
        s.send(-75, Out().int(owner.id))
    else:
        send_house(s, owner)


@on(105)
def visit_with_password(s, m):
    owner, password = player(m.int()), m.utf()
    if owner is not None and house(owner)["password"] == password:
        send_house(s, owner)
    else:
        s.send(-9, Out().utf("Sai mật khẩu."))


@on(106)
def set_password(s, m):
    house(s)["password"] = m.utf()
    s.send(-9, Out().utf("Đã đặt mật khẩu." if house(s)["password"] else "Đã bỏ mật khẩu."))


def item_at(h, x, y, kind=None, wall=None):
    return next((f for f in h["items"] if f[1] == x and f[2] == y and kind in (None, f[0])
                 and wall in (None, RECORDS[f[0]][0] == 2)), None)


@on(-74)
def buy(s, m):
    kind, x, y, currency = m.short(), m.byte(), m.byte(), m.byte()
    h = house(s)
    price = RECORDS[kind][6 if currency == 1 else 7] if 0 <= kind < len(RECORDS) else 0
    if price <= 0 or item_at(h, x, y, wall=RECORDS[kind][0] == 2):
        s.send(-9, Out().utf("Đã có vật phẩm" if price > 0 else "Không bán vật phẩm này."))
    elif not pay(s, currency, price):
        s.send(-9, Out().utf("Bạn không đủ tiền"))
    else:
        h["items"].append([kind, x, y, 0])
        s.send(-74, Out().short(kind).byte(x).byte(y))


@on(-76)
def place(s, m):
    kind, ox, oy, x, y, variant = m.short(), m.byte(), m.byte(), m.byte(), m.byte(), m.byte()
    f = item_at(house(s), ox, oy, kind)
    if f:
        f[1:] = [x, y, variant]


@on(-66)
def sell(s, m):
    kind, x, y = m.short(), m.byte(), m.byte()
    h = house(s)
    f = item_at(h, x, y, kind)
    if f:
        h["items"].remove(f)
        pay(s, 1, -RECORDS[kind][6] // 2)
        s.send(-66, Out().short(kind).byte(x).byte(y))
    else:
        s.send(-9, Out().utf("Không có vật phẩm ở đây"))


@on(-43)
def tile_list(s, m):
    o = Out().short(len(TILES))
    for label, xu, luong in TILES:
        o.utf(label).int(xu).int(luong)
    s.send(-43, o)


@on(-46)
def retile(s, m):
    confirm, tiles = m.byte(), [m.short() for _ in range(m.short())]
    h = house(s)
    if len(tiles) != len(h["tiles"]):
        s.send(-46, Out().short(2).utf("Không sửa được nhà."))
        return
    new = [old if old == DOOR else t for old, t in zip(h["tiles"], tiles)]   # the client draws doors as floor
    cost = sum(TILES[t][1] for old, t in zip(h["tiles"], new) if t != old and 0 <= t < len(TILES))
    if any(not 0 <= t < len(TILES) or t != old and TILES[t][1] < 0 for old, t in zip(h["tiles"], new)):
        s.send(-46, Out().short(2).utf("Bạn không được đặt vật phẩm ở đây."))
    elif confirm == 0:
        s.send(-46, Out().short(0).utf("Sửa nhà hết %d xu. Bạn có đồng ý không ?" % cost))
    elif pay(s, 1, cost):
        h["tiles"] = new
        s.send(-46, Out().short(1).utf("Nhà đã được sửa xong."))
    else:
        s.send(-46, Out().short(2).utf("Bạn không đủ tiền"))


@on(-45)
def swap(s, m):
    other, h = player(m.int()), house(s)
    if other is None or other.data.get("visiting") != s.id:
        s.send(-45, Out().byte(-1))
        return
    o = house(other)
    for key in ("block", "tiles", "cols", "items"):     # each house keeps its furniture where it stands
        h[key], o[key] = o[key], h[key]
    out = Out().byte(h["block"]).short(len(h["tiles"]))
    for t in h["tiles"]:
        out.byte(t)
    s.x, s.y = door(h)
    s.send(-45, out.byte(h["cols"]))     # -45 is the asker's own house: to the owner only
    for t, x, y, v in h["items"]:         # the client shows the new house empty: its furniture follows
        s.send(-74, Out().short(t).byte(x).byte(y))
    for p in guests(s, s):                # each guest is shown the owner's house as on a visit
        send_house(p, s)
