"""Stand-in server: connection, login, registration and the switch between server states."""
from core import on, Out, lock, sessions

PASSWORD = "abc"
ACCOUNTS = {}   # name -> password of each account registered while the stand-in runs
GAMES = ["Tiến lên", "Phỏm", "Cờ caro", "Gomoku"]   # the world menu's games: entry k opens game {0:3, 1:7, 2:5, 3:1}


def record(s):
    """-4: the logged-in player (MessageDispatcher: -4)."""
    o = Out().int(s.id).byte(len(s.items))
    for item in s.items:
        o.short(item)
    o.byte(0).byte(1).byte(2).int(s.money)           # body type, level, its %, xu
    o.byte(3).byte(4).byte(5).byte(6).byte(7)        # health, happiness, charm, intelligence, strength
    o.int(s.gold).byte(0)                            # lượng, badge
    for item in s.items:
        o.byte(0).utf("")                            # durability, label
    o.short(-1).byte(len(GAMES))                     # weapon, option links (name, icon)
    for name in GAMES:
        o.utf(name).short(-1)
    return o.byte(0)                                 # pending entries


@on(102)
def login(s, m):
    name, password = m.utf(), m.utf()
    if password != ACCOUNTS.get(name, PASSWORD):
        s.send(-5, Out().utf("Sai mật khẩu."))
        return
    s.name = name
    s.send(-4, record(s))


@on(104)
def register(s, m):
    from world import BOTS   # world.py is imported after this module: it wraps its -101 answer
    name, password = m.utf(), m.utf()
    with lock:
        if name in ACCOUNTS or any(p.name == name for p in sessions + BOTS):
            s.send(-5, Out().utf("Tài khoản %s đã có người dùng." % name))
            return
        ACCOUNTS[name] = password
    s.send(-5, Out().utf("Tài khoản %s đã được tạo." % name))


@on(-11)
def downloads(s, m):
    # no item downloads to offer: straight to the place picker
    s.state = 8
    s.send(-1, Out().byte(8))


@on(-101)
def request_screen(s, m):
    s.state = m.byte()
    s.send(-1, Out().byte(s.state))


@on(-103)
def request(s, m):
    if m.byte() == 5:
        s.send(-52, Out().utf("1900000000").int(0))
