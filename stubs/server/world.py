"""Stand-in server: the world area's answers.

A player is in an area when its state is 9 (the world places: area 0-4 = "Khu 1".."Khu 5"); home (11) and farm (10)
use the same entering and moving messages.  The stand-in keeps players of its own ("bots", no socket) in the
world places; they take the same messages as a client and answer them through the same handlers: Na accepts a
friend request, Tí refuses, both greet back, Bờm fills the one-place "Khu 5".  The NPC "Bác Ba" (id > 2e9) talks
and sells; a monster wanders in "Khu 1", and by its lake one sits down to fish with a rod (slot 70)."""
import os, struct, threading
from core import on, Out, In, HANDLERS, LEAVE, lock, sessions
import items                   # the item catalog, its prices, the chest

LIMIT = {4: 1}                 # area -> how many players it holds (others: 20)
SPAWN = (120, 120)
FRIENDS = {}                   # id -> set of friend ids
CHECKED_IN = set()             # ids that took today's event reward
STATS = bytes([1, 2, 3, 4, 5, 6, 7])     # -22: level, its %, then the stats: as login.py's -4 record says
NPC_ID = 2000000001
MONSTER_ID = 7
SEATS, WATER = (38, 40, 54, 35), (13, 16, 100)   # map cell types one sits on; water tile graphics (FishingLine.attach)
BITE = (5, 7, 40)              # the fish bites this many seconds after the cast; its speed and force (FishingScreen.onBite)


class Bot:
    def __init__(self, id, name, area, x, y, accepts):
        self.id, self.name, self.state, self.area, self.x, self.y = id, name, 9, area, x, y
        self.items, self.money, self.gold, self.accepts, self.data = [0, 1], 5000, 10, accepts, {}

    def send(self, t, out=None):
        m = In(bytes(out.data) if out else b"")
        if t == -21 and self.accepts is not None:          # a friend request: answer it as a player would
            HANDLERS[-19](self, In(Out().int(m.int()).bool(self.accepts).data))
        elif t == 55:                                       # chat: greet back a player who greets it by name
            who, text = find(m.int()), m.utf().lower()
            if who not in BOTS + [None] and ("chào" in text or "chao" in text) and self.name.lower() in text:
                HANDLERS[55](self, In(Out().utf("Chào %s!" % who.name).data))
        elif t == -6:                                       # a private message: answer privately
            sender = find(m.int())
            if sender:
                HANDLERS[-112](self, In(Out().int(sender.id).utf("%s đây, mình nghe rồi." % self.name).data))


BOTS = [Bot(900001, "Na", 0, 150, 120, True), Bot(900002, "Tí", 0, 200, 150, False),
        Bot(900003, "Bờm", 4, 100, 100, None)]


def everyone():
    with lock:
        return [s for s in sessions if s.name] + BOTS


def find(pid):
    return next((p for p in everyone() if p.id == pid), None)


def here(s, me_too=False):
    return [p for p in everyone() if (me_too or p is not s) and p.state == s.state and p.area == s.area]


def roster(players, npc=False):
    o = Out().byte(len(players) + (1 if npc else 0))
    for p in players:
        o.int(p.id).utf(p.name).byte(len(p.items))
        for item in p.items:
            o.short(item)
        o.short(p.x).short(p.y).byte(0)
    if npc:
        o.int(NPC_ID).utf("Bác Ba").byte(1).short(0).short(60).short(110).byte(0)
    for _ in range(len(players) + npc):
        o.byte(STATS[0])
    for _ in range(len(players) + npc):
        o.byte(100)
    for _ in range(len(players) + npc):
        o.short(-1)
    return o.byte(0)


def leave_area(s):
    for p in here(s):
        p.send(53, Out().int(s.id))
    s.area = -1


@on(50)
def enter_area(s, m):
    area, how, x, y = m.byte(), m.byte(), m.short(), m.short()
    with lock:
        if s.area != area and len([p for p in everyone() if p.state == s.state and p.area == area]) >= LIMIT.get(area, 20):
            s.send(50, Out().byte(area).byte(-1))
            return
        if s.area != area:
            leave_area(s)
        s.area, (s.x, s.y) = area, SPAWN if how == -1 else (x, y)
    world = s.state == 9
    s.send(50, Out().byte(area).byte(0).short(s.x).short(s.y).raw(roster(here(s), world and area == 0).data))
    for p in here(s):
        p.send(52, roster([s]))
    if world and area == 0:      # the monster of "Khu 1"
        s.send(89, Out().byte(0).byte(0).short(30).int(0).int(MONSTER_ID).short(300).short(250))


@on(54)
def move(s, m):
    s.x, s.y, facing = m.short(), m.short(), m.byte()
    for p in here(s):
        p.send(54, Out().int(s.id).short(s.x).short(s.y).byte(facing))


@on(55)
def chat(s, m):
    text = m.utf()
    for p in here(s, True):
        p.send(55, Out().int(s.id).utf(text))


@on(56)
def action(s, m):
    a = m.byte()
    for p in here(s):
        p.send(56, Out().int(s.id).byte(a))
    if a == 2 and at_water(s):      # sat down by the water: the fishing screen, for one who wears a rod
        rod = any(items.slot(item) == 70 for item in s.items)
        s.send(86, Out().bool(rod).utf("" if rod else "Bạn cần đeo cần câu để câu cá."))


def place_maps():
    """The world places' map data as GameMap.load reads it from map.av (entries m1-m5, in PackedResources' format):
    {area: (columns, tiles, cell types)}."""
    key = b"PLACEHOLDER_KEY"
    xor = lambda b: bytes(c ^ key[i % len(key)] for i, c in enumerate(b))
    data = open(os.path.join(os.path.dirname(__file__), "../../src/main/resources/map.av"), "rb").read()
    pos, entries, maps = 1, [], {}
    for _ in range(data[0]):
        n = data[pos]
        entries.append((xor(data[pos + 1:pos + 1 + n]).decode(), struct.unpack_from(">H", data, pos + 1 + n)[0]))
        pos += n + 3
    blob = xor(data[pos:])
    for name, size in entries:
        if name in ("m1", "m2", "m3", "m4", "m5"):
            cells = blob[0] * blob[1]
            maps[int(name[1:]) - 1] = (blob[0], blob[4:4 + cells], blob[4 + cells:4 + 2 * cells])
        blob = blob[size:]
    return maps


MAPS = place_maps()


def at_water(s):
    """Sitting on a seat with water to its right (the seat is the cell above the feet, as FishingLine.attach finds it)."""
    if s.state != 9 or s.area not in MAPS:
        return False
    columns, tiles, cells = MAPS[s.area]
    i = (s.y - 10) // 24 * columns + s.x // 24
    return 0 <= i < len(cells) - 1 and cells[i] in SEATS and tiles[i + 1] in WATER


@on(82)
def cast(s, m):
    """"Quăng câu": the place sees the line go in; the fish bites once the line has settled."""
    s.data["line"] = 0          # the fish on the line: none yet
    for p in here(s, True):
        p.send(82, Out().int(s.id))
    threading.Timer(BITE[0], bite, (s,)).start()


def bite(s):
    if s.data.get("line") == 0 and s.area != -1:
        s.data["line"] = items.FISH
        for p in here(s, True):
            p.send(83, Out().int(s.id).int(items.FISH).int(BITE[1]).int(BITE[2]))


@on(84)
def reel(s, m):
    """The reeling is over: a fish on the line that was reeled in goes into the chest; -1: it got away."""
    fish = s.data.pop("line", 0) if m.bool() else 0
    if fish:
        s.data["chest"].append([fish, 0, ""])
    for p in here(s, True):
        p.send(84, Out().int(s.id).int(fish or -1))


@on(85)
def done(s, m):
    s.data.pop("line", None)
    for p in here(s, True):
        p.send(85, Out().int(s.id))


@on(-112)
def private_message(s, m):
    to, text = find(m.int()), m.utf()
    if to:
        to.send(-6, Out().int(s.id).utf(s.name).utf(text))


@on(-21)
def friend_request(s, m):
    to = find(m.int())
    if to:
        to.send(-21, Out().int(s.id).utf(s.name))


@on(-19)
def friend_answer(s, m):
    asker, yes = find(m.int()), m.bool()
    if asker:
        if yes:
            FRIENDS.setdefault(asker.id, set()).add(s.id)
            FRIENDS.setdefault(s.id, set()).add(asker.id)
        asker.send(-19, Out().int(s.id).utf(s.name).bool(yes))


@on(-122)
def friend_list(s, m):
    friends = [p for p in map(find, sorted(FRIENDS.get(s.id, ()))) if p]
    d = Out().utf("Bạn bè").int(s.id).byte(1).byte(0).short(len(friends))
    for p in friends:
        d.byte(0).int(p.id).short(-1).utf(p.name).utf("Khu %d" % (p.area + 1) if p.state == 9 else "")
    s.send(-81, Out().utf("friendlist").raw(d.byte(0).data))


@on(-22)
def player_info(s, m):
    p = find(m.int())
    s.send(-22, Out().int(p.id).raw(STATS) if p and p.state == s.state else Out().int(-1))


@on(59)
def interaction(s, m):
    to, code = find(m.int()), m.short()
    cost = 100 if code == 100 else 0      # "Đánh" costs 100 xu; a kiss is free
    if to is None or to.area != s.area:
        s.send(59, Out().int(s.id).int(-1).short(-1).utf("Người này không còn ở đây."))
    elif s.money < cost:
        s.send(59, Out().int(s.id).int(to.id).short(-1).utf("Bạn không đủ tiền."))
    else:
        s.money -= cost
        if cost:
            s.send(-33, Out().int(-cost).byte(1))
        for p in here(s, True):
            p.send(59, Out().int(s.id).int(to.id).short(code).utf(""))


@on(58)
def gift(s, m):
    to, item, currency = find(m.int()), m.short(), m.byte()
    price = items.ITEMS[item][3 if currency == 1 else 4] if 0 <= item < len(items.ITEMS) else 0
    if to is None or price <= 0 or (s.money if currency == 1 else s.gold) < price:
        s.send(58, Out().int(s.id).int(-1).short(-1).utf("Bạn không đủ tiền.").int(0).byte(0))
        return
    if currency == 1:
        s.money -= price
    else:
        s.gold -= price
    to.items.append(item)
    for p in here(s, True):
        p.send(58, Out().int(s.id).int(to.id).short(item).utf("").int(s.money if currency == 1 else s.gold)
               .byte(currency))


@on(-68)
def target_action(s, m):
    kind, who = m.byte(), m.int()
    if kind == 10:            # the events list
        s.send(-83, Out().byte(2).short(1).utf("Điểm danh").short(0).short(2).utf("Đua top").short(0))
    elif kind == 0 and who == NPC_ID:
        s.send(-77, Out().int(NPC_ID).byte(0).utf("Bác Ba: Chào cháu, cần gì nào?").byte(6).utf("Xem hàng").utf("Cửa hàng")
               .utf("Vật nuôi").utf("Thức ăn vật nuôi").utf("Quay số").utf("Tạm biệt"))   # items.py answers 2-4
    elif kind == 0 and find(who):       # an invitation home
        find(who).send(-68, Out().byte(0).int(s.id))
    elif kind == 1 and find(who):       # accepted: off to the inviter's home
        s.send(-68, Out().byte(1).int(who))


@on(-77)
def npc_answer(s, m):
    npc, dialog, option = m.int(), m.byte(), m.byte()
    if npc == NPC_ID and option == 0:
        s.send(-78, Out().byte(2).int(NPC_ID).byte(1).utf("Hàng của Bác Ba").short(2)
               .short(0).utf("Mồi câu - 50 xu").short(1).utf("Cần câu - 300 xu"))
    elif npc == NPC_ID and option == 1:      # the item shop (items.SHOP, bought with 60)
        s.send(61, Out().utf("Cửa hàng").byte(1))
    elif npc == NPC_ID:
        items.npc_wares(s, option)


@on(-78)
def npc_buy(s, m):
    npc, category, index = m.int(), m.byte(), m.short()
    price = (50, 300)[index]
    if s.money < price:
        s.send(-9, Out().utf("Bạn không đủ tiền."))
        return
    s.money -= price
    s.send(-33, Out().int(-price).byte(1))
    if index == 1:                   # the rod goes into the chest
        s.data["chest"].append([items.ROD, 0, ""])
    s.send(-9, Out().utf("Bạn đã mua %s." % ("Mồi câu", "Cần câu")[index]))


@on(-109)
def event_step(s, m):
    step = m.short()
    if step == 1 and s.id in CHECKED_IN:
        s.send(-9, Out().utf("Hôm nay bạn đã điểm danh rồi."))
    elif step == 1:
        CHECKED_IN.add(s.id)
        s.money += 100
        s.send(-33, Out().int(100).byte(1))
        s.send(-9, Out().utf("Điểm danh: +100 xu."))
    else:
        s.send(-9, Out().utf("Sự kiện chưa bắt đầu."))


@on(89)
def monster(s, m):
    m.byte()
    if m.int() == MONSTER_ID:        # the monster goes after whoever picks on it
        for p in here(s, True):
            p.send(89, Out().byte(1).int(MONSTER_ID).int(s.id))


_switch = HANDLERS[-101]


@on(-101)
def request_screen(s, m):
    """Leaving an area for another server state: the others there see the avatar go."""
    if s.area != -1:
        leave_area(s)
    _switch(s, m)


LEAVE.append(lambda s: s.area != -1 and leave_area(s))
