"""Stand-in server: what the server says on its own: the news ticker sent on
connecting, the news page with its daily-gift question, and the game-ID check of the SMS registration."""
import os
from core import on, Out, LEAVE, lock, sessions

NEWS = "Tin mới: máy chủ thử nghiệm, mọi tài khoản đăng nhập bằng mật khẩu abc."
GIFT = 1000
PICTURE = open(os.path.join(os.path.dirname(__file__), "../../src/main/resources/lg.png"), "rb").read()
known = set()   # game IDs in use: every name that has played here
LEAVE.append(lambda s: s.name and known.add(s.name))


@on(-100)
def hello(s, m):
    # the client's version and provider, sent on every connect: the latest news scrolls across the top
    s.send(-8, Out().utf(NEWS))


@on(103)
def check_game_id(s, m):
    # -30 {game ID, free?, SMS syntax, number}: the client then texts "DK <id> <username>" to the number
    gid = m.utf()
    with lock:
        free = gid not in known and all(o.name != gid for o in sessions)
    s.send(-30, Out().utf(gid).bool(free).utf("DK ").utf("8x00"))


@on(-105)
def text(s, m):
    kind, value = m.byte(), m.utf()
    if kind == 6:   # "Tin tức": a rich page {images, title, text}; the text shows picture 1 between "µ" marks
        page = "Tin tức\nµ1,17,0µ\n%s\nQuà mỗi ngày: %d xu.\n" % (NEWS, GIFT)
        s.send(-58, Out().byte(1).short(1).short(len(PICTURE)).raw(PICTURE).utf("Tin tức").utf(page))
        if not s.data.get("gift"):
            s.send(-7, Out().utf("Hôm nay bạn có %d xu quà tặng. Nhận ngay?" % GIFT).utf("gift"))
    elif kind == 7 and value == "gift":   # OK on the -7 question
        if s.data.get("gift"):
            s.send(-9, Out().utf("Bạn đã nhận quà hôm nay rồi."))
            return
        s.data["gift"] = True
        s.money += GIFT
        s.send(-33, Out().int(GIFT).byte(1))
        s.send(-9, Out().utf("Bạn nhận được %d xu." % GIFT))
