"""Stand-in server: the farm area's answers (server state 10, MessageHandler cases 51-74).

Data first (51 image sizes, 54 image parts, 55 image regions, 56 crops/supplies/animals, 60 the player's stock),
then the farm of each player in s.data["farm"]: plots with a planting time, animals, seeds, supplies, produce and
the farm account (player.balances[1]).  The farm's clock runs fast: a game minute (the unit of crop and animal ages)
passes in a real second, so a crop of 1-3 hours ripens in 1-3 minutes.  A new farm starts with one ripe crop, a
chicken that has laid and a cow that has milk; a fed animal gives its produce again.  A friend's farm can be
visited and stolen from; the world's bots keep a dog that catches a thief on the second steal.  Types 51, 54-56
and 60 mean other things outside the farm state: there they go to the handlers registered before."""
import struct, time, zlib
import core
from core import on, Out

# crops (CropDefinition): id, name, grow hours, hours before it dies, price xu, price lượng, yield, sell price
CROPS = [(0, "Cà rốt", 1, 48, 20, 1, 10, 5), (1, "Bắp cải", 2, 48, 30, 1, 12, 6), (2, "Cà chua", 3, 48, 40, 2, 15, 7)]
# supplies 101..110: price xu, price lượng (101 fertiliser, 102 pesticide, 103 herbicide, 104 tonic,
# 105/106 medicines, 107 chicken feed, 108-110 trough feed)
SUPPLIES = [(101 + i, 10 + i, 1) for i in range(10)]
# animals (ProduceInfo): kind, name, description, price xu, price lượng, grow hours, produce
ANIMALS = [(50, "Gà", "Đẻ trứng", 100, 2, 24, 3), (51, "Bò", "Cho sữa", 300, 5, 48, 2),
           (52, "Heo", "Bán thịt", 200, 4, 36, 0), (53, "Chó", "Giữ nhà", 150, 3, 1, 0)]
PRODUCE_PRICE = {50: 8, 51: 15}
LAND_PRICE = (600, 10)
MINUTE = 1   # real seconds per game minute


def png(w, h):
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    rows = b"".join(b"\0" + b"\x80\xc0\x40\xff" * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


IMAGES = [png(64, 64)]
PART = 200


def new_farm(owner):
    ago = time.time() - 2 * 60 * MINUTE
    plots = [dict(crop=-1) for _ in range(12)]
    plots[0] = dict(crop=0, planted=ago, fert=100, taken=0, dry=False, pests=False, grass=False)
    plots[1] = dict(crop=1, planted=time.time(), fert=40, taken=0, dry=True, pests=True, grass=True)
    animals = [dict(kind=50, born=ago, power=50, produce=3, hungry=True, sick=[False, True]),
               dict(kind=51, born=ago, power=100, produce=2, hungry=True, sick=[False, False])]
    if owner > 900000:   # the world's bots keep a guard dog
        plots[1] = dict(plots[0])
        animals.append(dict(kind=53, born=ago, power=100, produce=0, hungry=False, sick=[False, False]))
    return dict(owner=owner, plots=plots, animals=animals, seeds={0: 2}, supplies={101: 3, 102: 2, 103: 1, 104: 1,
                105: 1, 106: 1, 107: 5}, produce={}, money=1000, steals=0)


FARMS = {}   # player id -> farm


def farm_of(s, farm_id=None):
    farm_id = s.id if farm_id is None else farm_id
    if farm_id not in FARMS:
        FARMS[farm_id] = new_farm(farm_id)
    return FARMS[farm_id]


def farm_state(t, size=0):
    """Registers fn for type t in the farm state (10) with a payload of this size.  The village's own messages
    (WorldRequestSender: 54 move, 55 chat, 56 action, 60 shop) share these types: they go to the earlier handler."""
    other = core.HANDLERS.get(t)

    def register(fn):
        core.HANDLERS[t] = lambda s, m: fn(s, m) if s.state == 10 and len(m.data) == size else other and other(s, m)
        return fn
    return register


def minutes(p):
    return int((time.time() - p["planted"]) / MINUTE)


def crop(cid):
    return next(c for c in CROPS if c[0] == cid)


@farm_state(51)
def image_sizes(s, m):
    o = Out().byte(len(IMAGES))
    for i, data in enumerate(IMAGES):
        o.short(i).short(len(data))
    s.send(51, o.int(0).int(0))


@farm_state(54, 2)
def image_part(s, m):
    index = m.short()
    for start in range(0, len(IMAGES[index]), PART):
        part = IMAGES[index][start:start + PART]
        s.send(54, Out().short(index).short(start).short(len(part)).raw(part))


@farm_state(55)
def regions(s, m):
    # region 0: the whole picture's top-left 16x16 (every crop frame and produce icon uses it)
    s.send(55, Out().short(1).short(0).short(0).byte(0).byte(0).byte(16).byte(16))


@farm_state(56)
def definitions(s, m):
    o = Out().short(len(CROPS))
    for cid, name, grow, window, xu, _, crop_yield, price in CROPS:
        o.byte(cid).utf(name).byte(0).byte(0).short(window).short(grow).short(xu).short(crop_yield).short(price)
        for _ in range(8):
            o.short(0)
    o.short(len(SUPPLIES))
    for sid, xu, _ in SUPPLIES:
        o.byte(sid).short(xu)
    for c in CROPS:
        o.short(c[5])
    for sup in SUPPLIES:
        o.short(sup[2])
    o.short(len(ANIMALS))
    for kind, name, text, xu, luong, grow, _ in ANIMALS:
        o.byte(kind).utf(name).utf(text).int(xu).short(luong).short(grow).short(0)
    s.send(56, o)


@farm_state(60)
def stock(s, m):
    f = farm_of(s)
    items = list(f["seeds"].items()) + list(f["supplies"].items())
    o = Out().byte(len(items))
    for iid, n in items:
        o.byte(iid).short(n)
    o.byte(len(f["produce"]))
    for iid, n in f["produce"].items():
        o.byte(iid).short(n)
    s.send(60, o.int(f["money"]).byte(0).byte(0))


@on(61)
def enter_farm(s, m):
    farm_id = m.int()
    f = farm_of(s, farm_id)
    o = Out().int(farm_id).byte(len(f["plots"]))
    for p in f["plots"]:
        o.byte(p["crop"])
        if p["crop"] != -1:
            o.short(minutes(p)).byte(p["fert"]).byte(p["taken"]).bool(p["dry"]).bool(p["pests"]).bool(p["grass"])
    o.byte(len(f["animals"]))
    for a in f["animals"]:
        o.byte(a["kind"] if a else -1)
        if a:
            o.int(int((time.time() - a["born"]) / MINUTE)).byte(a["power"]).byte(0).byte(a["produce"]).bool(a["hungry"])
            o.bool(a["sick"][0]).bool(a["sick"][1])
    s.send(61, o)


def pay(s, f, currency, price):
    """Takes the price from the farm account (1) or lượng (2); None when the player cannot pay."""
    if currency == 1 and f["money"] >= price:
        f["money"] -= price
        return f["money"]
    if currency == 2 and s.gold >= price:
        s.gold -= price
        return s.gold
    return None


@on(62)
def buy_supply(s, m):
    iid, _, currency = m.byte(), m.byte(), m.byte()
    f = farm_of(s)
    if iid < 50:
        price, bag = crop(iid)[3 + currency], f["seeds"]
    else:
        price, bag = SUPPLIES[iid - 101][currency], f["supplies"]
    balance = pay(s, f, currency, price)
    if balance is None:
        s.send(-9, Out().utf("Bạn không đủ tiền"))
        return
    bag[iid] = bag.get(iid, 0) + 1
    s.send(62, Out().byte(iid).byte(1).int(balance).byte(currency))


@on(63)
def sell_produce(s, m):
    m.short()
    f = farm_of(s)
    earned = sum(n * (PRODUCE_PRICE.get(iid) or crop(iid)[7]) for iid, n in f["produce"].items())
    f["produce"].clear()
    f["money"] += earned
    s.send(63, Out().int(earned).int(f["money"]))


@on(64)
def plant(s, m):
    farm_id, index, cid = m.int(), m.byte(), m.byte()
    f = farm_of(s, farm_id)
    if cid == -1:
        f["plots"][index] = dict(crop=-1)
    elif f["seeds"].get(cid, 0) > 0 and f["plots"][index]["crop"] == -1:
        f["seeds"][cid] -= 1
        if not f["seeds"][cid]:
            del f["seeds"][cid]
        f["plots"][index] = dict(crop=cid, planted=time.time(), fert=100, taken=0, dry=True, pests=False, grass=False)
    else:
        return
    s.send(64, Out().int(farm_id).byte(index).byte(cid))
    if cid != -1:   # the farm again, with the new crop's time
        enter_farm(s, core.In(struct.pack(">i", farm_id)))


@on(65)
def use(s, m):
    farm_id, target, code = m.int(), m.byte(), m.byte()
    f, mine = farm_of(s, farm_id), farm_of(s)
    if code != 100:
        if mine["supplies"].get(code, 0) <= 0:
            return
        mine["supplies"][code] -= 1
    o = Out().byte(target).byte(code)
    if code <= 103:
        p = f["plots"][target]
        if code == 100:
            p["dry"] = False
        elif code == 101:
            p["fert"] = min(100, p["fert"] + 30)
            o.byte(p["fert"])
        else:
            p["pests" if code == 102 else "grass"] = False
    else:
        a = f["animals"][target]
        if code == 104:
            a["power"] = min(100, a["power"] + 30)
            o.byte(a["power"])
        elif code in (105, 106):
            a["sick"][code - 105] = False
        else:
            a["hungry"], a["produce"] = False, next(x for x in ANIMALS if x[0] == a["kind"])[6]
    s.send(65, o)


def caught(s, f):
    """A thief on a farm with a dog is caught on the second steal."""
    if any(a and a["kind"] == 53 for a in f["animals"]):
        f["steals"] += 1
        if f["steals"] >= 2:
            s.send(67, Out().int(f["owner"]))
            return True
    return False


@on(66)
def harvest(s, m):
    farm_id, index = m.int(), m.byte()
    f, mine = farm_of(s, farm_id), farm_of(s)
    p = f["plots"][index]
    if p["crop"] == -1 or minutes(p) < crop(p["crop"])[2] * 60 or p["taken"] == 100:
        return
    if farm_id != s.id:
        if p["taken"] >= 20 or caught(s, f):
            return
        p["taken"], amount = 20, 2
    else:
        p["taken"], amount = 100, crop(p["crop"])[6] - p["taken"] // 10
    mine["produce"][p["crop"]] = mine["produce"].get(p["crop"], 0) + amount
    s.send(66, Out().byte(index).short(amount))


@on(69)
def land_price(s, m):
    m.int()
    s.send(69, Out().utf("Mở ô đất mới: %d xu hoặc %d lượng" % LAND_PRICE))


@on(70)
def buy_land(s, m):
    farm_id, currency = m.int(), m.byte()
    f = farm_of(s)
    balance = pay(s, f, currency, LAND_PRICE[currency - 1]) if farm_id == s.id else None
    if balance is None:
        s.send(-9, Out().utf("Bạn không đủ tiền"))
        return
    f["plots"].append(dict(crop=-1))
    s.send(70, Out().int(farm_id).int(balance).byte(currency))
    enter_farm(s, core.In(struct.pack(">i", farm_id)))


@on(71)
def buy_animal(s, m):
    kind, currency = m.byte(), m.byte()
    f = farm_of(s)
    info = next(a for a in ANIMALS if a[0] == kind)
    balance = pay(s, f, currency, info[2 + currency])
    if balance is None:
        s.send(-9, Out().utf("Bạn không đủ tiền"))
        return
    f["animals"].append(dict(kind=kind, born=time.time(), power=100, produce=0, hungry=True, sick=[False, False]))
    s.send(71, Out().byte(kind).int(balance).byte(currency))
    # the farm again, with the new animal: the client takes a farm's animals in only when it comes to the farm from
    # another map, so it hears first that it stands in the village (map 25)
    s.send(-63, Out().byte(25))
    enter_farm(s, core.In(struct.pack(">i", s.id)))


@on(72)
def sell_animal_question(s, m):
    m.int()
    index = m.byte()
    a = farm_of(s)["animals"][index]
    info = next(x for x in ANIMALS if x[0] == a["kind"])
    s.send(72, Out().byte(index).utf("Bán %s với giá %d xu ?" % (info[1], info[3] // 2)))


@on(73)
def sell_animal(s, m):
    farm_id, index = m.int(), m.byte()
    f = farm_of(s)
    a = f["animals"][index]
    if a is None:
        return
    f["animals"][index] = None
    f["money"] += next(x for x in ANIMALS if x[0] == a["kind"])[3] // 2
    s.send(73, Out().int(farm_id).byte(index).int(f["money"]))


@on(74)
def collect(s, m):
    farm_id, index = m.int(), m.byte()
    f, mine = farm_of(s, farm_id), farm_of(s)
    a = f["animals"][index]
    if not a or a["produce"] <= 0 or (farm_id != s.id and caught(s, f)):
        return
    amount = a["produce"] if farm_id == s.id else 1
    a["produce"] -= amount
    mine["produce"][a["kind"]] = mine["produce"].get(a["kind"], 0) + amount
    s.send(74, Out().byte(index).short(amount))
