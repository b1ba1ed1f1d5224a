"""Stand-in server: the items area's answers.

Item definitions go to the client at login (its -11 request): one download named "items" (-50, then -51) in the
format ImageCache.load reads, then -1 {8} for the place picker (this replaces login.py's -11 answer).  Each player
wears ITEMS 0 and 1 and keeps a chest (s.data["chest"]: [id, wear, note]); the farm account is s.data["farm"].
Purchases in xu (s.money) and lượng (s.gold) are settled here and refused when the money is short."""
import random, struct, zlib
from core import on, Out, HANDLERS, lock, sessions

# id: (name, slot, shop category, xu, lượng, level needed); slot 10 trousers, 20 shirt, 60 gift, None = not worn
# (the clothes shop puts "Quần " or "áo " before the name of slot 10 or 20)
ITEMS = [("vải", 10, 0, 0, 0, 0), ("thun", 20, 0, 0, 0, 0), ("jean", 10, 0, 300, 2, 0),
         ("sơ mi", 20, 0, 400, 0, 0), ("vest", 20, 0, 9000, 50, 0), ("giáp", 20, 0, 100, 0, 9),
         ("Bình máu", None, 0, 0, 0, 0), ("Bó hoa", 60, 8, 500, 1, 0)]
# the world shop's items (ImageCache.shopItems), bought with message 60: id: (name, category, icon region, xu, lượng)
SHOP = {1: ("Kẹo", 1, 6, 200, 0), 2: ("Bánh kem", 1, 7, 90000, 0)}
CHEST = [[3, 10, ""], [6, 0, "Hồi sức khỏe"]]
UPGRADE_PRICE = 3000
# the NPC's wares (world.py's dialog): a pet (slot -1: it walks after its owner) in its shop of category 4, bought
# like clothes; pet food, the world shop's category 5, takes FOOD off the pet's hunger (s.data["hunger"], 100 at
# first); its lottery (category 99): a draw costs the item's xu and wins one of LOTTERY, (1, days of the item) or
# (2, xu)
PET_SHOP, LOTTERY_SHOP = 4, 99
ITEMS += [("Cún con", -1, PET_SHOP, 500, 5, 0), ("Gấu bông", 60, LOTTERY_SHOP, 1000, 0, 0),
          ("Xe đạp", 60, LOTTERY_SHOP, 90000, 0, 0)]
SHOP[3] = ("Xương", 5, 8, 100, 0)
FOOD = 50
LOTTERY = [(1, 7), (1, -1), (2, 500), (2, 2000)]

# fishing (world.py): the rod that Bác Ba sells, worn in slot 70 (FishingLine.attach), and the fish a catch puts in the chest
ROD, FISH = len(ITEMS), len(ITEMS) + 1
ITEMS += [("Cần câu", 70, 0, 0, 0, 0), ("Cá chép", None, 0, 0, 0, 0)]


def slot(item):
    return ITEMS[item][1] if 0 <= item < len(ITEMS) else item


def png(w, h, rgb):
    raw = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def catalog():
    sheet = png(128, 128, (90, 140, 200))
    o = Out().short(1).short(len(sheet)).raw(sheet).short(len(ITEMS))
    for i in range(len(ITEMS)):
        o.short(0).short(i % 4 * 16).short(i // 4 * 16).short(14).short(14)
    o.short(len(ITEMS))
    for i, (name, slot, cat, xu, gold, level) in enumerate(ITEMS):
        o.short(-2 if slot is None else -1).short(i).byte(cat).byte(slot or 0).int(xu).int(gold).utf(name)
        o.byte(level).byte(0).byte(16)
        for _ in range(16):
            o.short(i).byte(-7).byte(-14 if slot == 20 else -7)
    o.byte(2).byte(30).byte(40).byte(2).byte(10).byte(20).short(len(SHOP))   # fixed slots; clothes drawn on the farm
    for i, (name, cat, icon, xu, gold) in SHOP.items():
        o.short(i).utf(name).byte(cat).short(icon).int(xu).int(gold)
    return o.data


CATALOG = bytes(catalog())


def setup(s):
    if "chest" not in s.data:
        s.items, s.data["chest"], s.data["farm"] = [0, 1], [list(c) for c in CHEST], 0


_login = HANDLERS[102]


@on(102)
def login(s, m):
    setup(s)
    _login(s, m)


@on(-11)
def downloads(s, m):
    s.send(-50, Out().utf("items").byte(1))
    s.send(-51, Out().byte(0).raw(CATALOG))
    s.state = 8
    s.send(-1, Out().byte(8))


def near(s):
    with lock:
        return [p for p in sessions if p.name and p.state == s.state and p.area == s.area]


def chest_list(s):
    o = Out().short(len(s.data["chest"]))
    for item, wear, note in s.data["chest"]:
        o.short(item).byte(wear).utf(note)
    return o


@on(-47)
def open_chest(s, m):
    setup(s)
    s.send(-47, chest_list(s))


@on(-108)
def move_item(s, m):
    """0: a worn item goes into the chest; 1: a chest item is used (worn, or spent if it is not worn)."""
    item, use = m.short(), m.byte()
    chest = s.data["chest"]
    kept = next((c for c in chest if c[0] == item), None)
    if use == 0 and item in s.items:
        s.items.remove(item)
        chest.append([item, 0, ""])
    elif use == 1 and kept and slot(item) is None:
        chest.remove(kept)
        s.send(-47, chest_list(s))
        s.send(-9, Out().utf("Bạn đã dùng %s." % ITEMS[item][0]))
        return
    elif use == 1 and kept:
        chest.remove(kept)
        for old in [w for w in s.items if slot(w) == slot(item)]:
            s.items.remove(old)
            chest.append([old, 0, ""])
        s.items.append(item)
    else:
        s.send(-9, Out().utf("Không có món đồ này."))
        return
    for p in near(s):
        p.send(-48, Out().int(s.id).short(item))


@on(-107)
def drop_item(s, m):
    item, from_chest = m.short(), m.byte()
    if from_chest:
        s.data["chest"] = [c for c in s.data["chest"] if c[0] != item]
    elif item in s.items:
        s.items.remove(item)
    for p in near(s):
        if p is not s:
            p.send(-36, Out().int(s.id).short(item))


@on(-106)
def upgrade_chest(s, m):
    if s.money < UPGRADE_PRICE:
        s.send(-9, Out().utf("Bạn không đủ tiền nâng cấp rương."))
        return
    s.money -= UPGRADE_PRICE
    s.send(-33, Out().int(-UPGRADE_PRICE).byte(1))
    s.send(-9, Out().utf("Rương đồ đã được nâng cấp."))


@on(-39)
def buy_clothes(s, m):
    item, currency = m.short(), m.byte()
    price = ITEMS[item][3 if currency == 1 else 4] if 0 <= item < len(ITEMS) else 0
    purse = "money" if currency == 1 else "gold"
    if price <= 0 or getattr(s, purse) < price:
        s.send(-39, Out().short(-1).int(getattr(s, purse)).byte(currency))
        return
    setattr(s, purse, getattr(s, purse) - price)
    s.items = [w for w in s.items if slot(w) != slot(item)] + [item]
    s.send(-39, Out().short(item).int(getattr(s, purse)).byte(currency))


@on(60)
def buy_shop_item(s, m):
    """The world shop (opened by 61 from the NPC's dialog): paid in xu; -1 when the money is short, or for pet
    food without a pet."""
    code = m.byte()
    if code not in SHOP or s.money < SHOP[code][3] or SHOP[code][1] == 5 and pet(s) == -1:
        s.send(60, Out().short(-1).int(s.money))
        return
    s.money -= SHOP[code][3]
    if SHOP[code][1] == 5:
        s.data["hunger"] = max(0, s.data.get("hunger", 100) - FOOD)
    s.send(60, Out().short(code).int(s.money))


def pet(p):
    return next((item for item in p.items if slot(item) == -1), -1)


@on(51)
def pet_of(s, m):
    """PlayerPacketSender.reload: the pet a player here leads (51, -1 for none) and its hunger (-70)."""
    pid = m.int()
    for p in near(s):
        if p.id == pid:
            s.send(51, Out().int(pid).short(pet(p)))
            s.send(-70, Out().int(pid).byte(p.data.get("hunger", 100)))


def npc_wares(s, option):
    """Options 2-4 of the NPC's dialog (world.py): its pets (-49), pet food (61) and lottery (-49, category 99)."""
    if option == 2:
        s.send(-49, Out().byte(PET_SHOP).utf("Vật nuôi").short(0))
    elif option == 3:
        s.send(61, Out().utf("Thức ăn vật nuôi").byte(5))
    elif option == 4:
        s.send(-49, Out().byte(LOTTERY_SHOP).utf("Quay số").short(0))


@on(107)
def lottery(s, m):
    """"Quay số" on an item of the lottery: its xu price for one of LOTTERY (-64); a won item goes to the chest."""
    item = m.short()
    price = ITEMS[item][3] if 0 <= item < len(ITEMS) and ITEMS[item][2] == LOTTERY_SHOP else 0
    if price <= 0 or s.money < price:
        s.send(-9, Out().utf("Bạn không đủ tiền" if price > 0 else "Không quay số được món này."))
        return
    kind, value = random.choice(LOTTERY)
    won = value if kind == 2 else 0
    s.money += won - price
    s.send(-33, Out().int(won - price).byte(1))
    o = Out().int(s.id).short(item).byte(1).byte(kind)
    if kind == 1:
        s.data["chest"].append([item, 0, ""])
        o.short(item).byte(value)
    else:
        o.int(value)
    s.send(-64, o)


@on(75)
def transfer(s, m):
    """Main account <-> farm account: direction 1 moves xu to the farm, 0 back to the main account."""
    amount, to_farm = m.int(), m.byte() == 1
    setup(s)
    if amount <= 0 or (s.money if to_farm else s.data["farm"]) < amount:
        s.send(-9, Out().utf("Bạn không đủ tiền."))
        return
    s.money += -amount if to_farm else amount
    s.data["farm"] += amount if to_farm else -amount
    s.send(75, Out().int(s.money).int(s.data["farm"]))


TOP_UP = [("10.000 xu - 1.000đ", "NAP1 ", "8x01"), ("50.000 xu - 5.000đ", "NAP5 ", "8x05")]
_request = HANDLERS[-103]


@on(-103)
def request(s, m):
    """Kind 6: the money screen's SMS top-up list (-23); the SMS itself is never sent by the client."""
    kind = m.byte()
    if kind == 6:
        o = Out()
        for label, syntax, number in TOP_UP:
            o.utf(label).utf(syntax).utf(number)
        s.send(-23, o)
    else:
        m.pos -= 1
        _request(s, m)
