"""Stand-in server: the games area's answers.  The game lobby (state 3), its rooms and tables, and three games:
Tiến Lên (mode 3, 4 seats), Phỏm (mode 7, 4 seats) and caro (mode 5, 20x20, five in a row; mode 1 uses the same
table code).

Each room has 10 tables.  A bot sits down beside a player who takes an empty table, and is always ready; some
tables start with a bot host (table 4 open, table 5 with the password "123"), table 6 is full and playing and
table 7 has a stake above a new player's money.  Bots play by the same rules as the client (CardRules and
GameBoard): the caro bot extends its own longest line (first such cell from the top left) and offers a draw
once the player has four in a row; the Tiến Lên bot leads its lowest card and answers with the smallest
combination of the table's kind that beats it, or passes; the Phỏm bot draws, claims "Ù" when it can, and
discards the card that leaves the fewest points."""
import itertools, random, threading
from core import on, Out, lock, LEAVE

SEATS = {3: 4, 5: 2, 1: 2, 7: 4}
ROOMS = [(1, 0), (2, 0), (3, 1)]        # room id, category (TextTables.roomNames)
TURN = 30                               # seconds a turn may take
tables = {}                             # (game, room, table no) -> Table
deck = random.Random(7)


class Bot:
    next_id = 9000

    def __init__(self):
        Bot.next_id += 1
        self.id, self.name, self.money, self.data = Bot.next_id, "Bot%d" % (Bot.next_id - 9000), 100000, {}


class Table:
    def __init__(self, game, room, no):
        self.game, self.room, self.no = game, room, no
        self.seats = [None] * SEATS[game]
        self.owner, self.stake, self.password, self.playing = None, 10 * no, "", False
        self.ready, self.first_hand = set(), True
        if no in (4, 5, 6):
            self.sit(Bot())
        if no == 5:
            self.password = "123"
        if no == 6:
            while None in self.seats:
                self.sit(Bot())
            self.playing = True
        if no == 7:
            self.stake = 1000000

    def players(self):
        return [p for p in self.seats if p]

    def humans(self):
        return [p for p in self.seats if p and not isinstance(p, Bot)]

    def sit(self, p):
        seat = self.seats.index(None)
        self.seats[seat] = p
        if self.owner is None:
            self.owner = p
        elif isinstance(p, Bot):
            self.ready.add(p.id)
        p.data["table"] = self
        return seat

    def head(self, o=None):
        return (o or Out()).byte(self.room).byte(self.no)

    def send(self, t, out, skip=None):
        for h in self.humans():
            if h is not skip:
                h.send(t, out)


def table_of(s, m):
    room, no = m.byte(), m.byte()
    t = s.data.get("table")
    return t if t and (t.room, t.no) == (room, no) else None


def player_info(o, p):
    items = getattr(p, "items", None) or [0]         # every avatar wears at least its body
    o.utf(p.name).int(p.money).byte(len(items))
    for item in items:
        o.short(item)
    return o.int(p.data.get("exp", 0))


@on(-111)
def choose_game(s, m):
    s.data["game"] = m.byte()
    s.send(61, Out().byte(s.data["game"]))


@on(-115)
def room_list(s, m):
    o = Out()
    for room, category in ROOMS:
        used = sum(len(t.players()) for t in tables.values() if t.room == room and t.game == s.data.get("game"))
        o.byte(room).byte(category).byte(min(used, 40)).byte(40)
    s.send(6, o)


def room_tables(game, room):
    for no in range(1, 11):
        if (game, room, no) not in tables:
            tables[(game, room, no)] = Table(game, room, no)
    return [tables[(game, room, no)] for no in range(1, 11)]


@on(-116)
def table_list(s, m):
    room = m.byte()
    o = Out().byte(room)
    with lock:
        for t in room_tables(s.data.get("game", 5), room):
            o.byte(t.no).ubyte(len(t.players()) + 16 * len(t.seats))
            o.byte((1 if t.password else 0) | (2 if t.playing else 0)).int(t.stake)
    s.send(7, o)


def join(s, t, password):
    if None not in t.seats or t.playing:
        return s.send(-9, Out().utf("Không thể vào bàn này"))
    if t.password and password != t.password:
        return s.send(-9, Out().utf("Sai mật khẩu."))
    if t.stake > s.money:
        return s.send(-9, Out().utf("Bạn không đủ tiền cược."))
    alone = not t.players()
    seat = t.sit(s)
    t.ready.discard(s.id)
    o = t.head().int(t.owner.id).int(t.stake)
    for p in t.seats:
        o.int(p.id if p else -1)
        if p:
            player_info(o, p).bool(p.id in t.ready).short(-1)
    s.send(8, o)
    t.send(12, player_info(Out().byte(seat).int(s.id), s).short(-1), skip=s)
    if alone:                                   # a bot keeps the newcomer company
        bot = Bot()
        t.send(12, player_info(Out().byte(t.sit(bot)).int(bot.id), bot).short(-1))
        t.send(16, Out().int(bot.id).bool(True))


@on(-117)
def join_table(s, m):
    room, no, password = m.byte(), m.byte(), m.utf()
    with lock:
        leave(s)
        if 1 <= no <= 10:
            join(s, room_tables(s.data.get("game", 5), room)[no - 1], password)
        else:
            s.send(-9, Out().utf("Không có bàn này"))


@on(28)
def quick_join(s, m):
    with lock:
        leave(s)
        game = s.data.get("game", 5)
        free = [t for room, _ in ROOMS for t in room_tables(game, room)
                if None in t.seats and not t.playing and not t.password and t.stake <= s.money]
        free.sort(key=lambda t: not t.players())      # tables with someone waiting first
        if free:
            join(s, free[0], "")
        else:
            s.send(-9, Out().utf("Không tìm thấy bàn trống"))


def leave(s):
    t = s.data.pop("table", None)
    if not t:
        return
    t.seats[t.seats.index(s)] = None
    t.ready.discard(s.id)
    if t.playing and t.game in (3, 7):
        end_hand(t, t.players()[0])
    elif t.playing:
        finish(t, t.players(), [s])
    if t.owner is s:
        t.owner = t.players()[0] if t.players() else None
    t.send(14, Out().int(s.id).int(t.owner.id if t.owner else -1))


@on(-126)
def leave_table(s, m):
    with lock:
        if table_of(s, m):
            leave(s)


def gone(s):
    with lock:
        leave(s)


LEAVE.append(gone)


@on(-125)
def chat(s, m):
    with lock:
        t, text = table_of(s, m), m.utf()
        if t:
            t.send(9, t.head().int(s.id).utf(text), skip=s)
            for bot in [p for p in t.players() if isinstance(p, Bot)][:1]:
                t.send(9, t.head().int(bot.id).utf(":)"))


@on(-123)
def ready(s, m):
    with lock:
        t, flag = table_of(s, m), m.bool()
        if not t or t.playing or t.owner is s:
            return
        (t.ready.add if flag else t.ready.discard)(s.id)
        t.send(16, Out().int(s.id).bool(flag))
        if isinstance(t.owner, Bot) and all(p.id in t.ready for p in t.players() if p is not t.owner):
            start(t)


@on(-124)
def start_game(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.owner is s and not t.playing:
            others = [p for p in t.players() if p is not s]
            if others and all(p.id in t.ready for p in others):
                start(t)
            else:
                s.send(-9, Out().utf("Đối thủ chưa sẵn sàng"))


@on(100)
def stake(s, m):
    with lock:
        t, value = table_of(s, m), m.int()
        if t and t.owner is s and not t.playing and 0 <= value <= s.money:
            t.stake = value
            t.ready = set()
            t.send(19, t.head().int(value))
            bots_ready(t)


@on(-127)
def password(s, m):
    with lock:
        t, text = table_of(s, m), m.utf()
        if t and t.owner is s:
            t.password = text


@on(-128)
def kick(s, m):
    with lock:
        t, victim = table_of(s, m), m.int()
        if t and t.owner is s and not t.playing and victim != s.id:
            for p in t.players():
                if p.id == victim:
                    t.send(11, t.head().int(victim))
                    p.data.pop("table", None)
                    t.seats[t.seats.index(p)] = None
                    t.ready.discard(victim)


def start(t):
    t.playing = True
    t.ready = set()
    order = t.players()
    if t.game == 7:
        return deal_phom(t, order)
    if t.game == 3:
        cards = list(range(52))
        deck.shuffle(cards)
        t.hands = dict((p.id, sorted(cards[13 * i:13 * i + 13])) for i, p in enumerate(order))
        t.turn = min(order, key=lambda p: t.hands[p.id][0])
        t.on_table, t.last, t.passed = [], None, set()
        for p in t.humans():
            p.send(20, t.head().byte(TURN).raw(bytes(c for c in t.hands[p.id])).int(t.turn.id))
        for p in order:
            if isinstance(p, Bot) and instant_win(t.hands[p.id], t.first_hand):
                return claim(t, p)
    else:
        t.cells, t.turn, t.offered = {}, t.owner, False
        t.send(20, t.head().byte(TURN).int(t.turn.id))
    bot_turn(t)


def bot_turn(t):
    if t.playing and isinstance(t.turn, Bot):
        threading.Timer(0.4, lambda: bot_move(t, t.turn)).start()


def bot_move(t, bot):
    with lock:
        if not t.playing or t.turn is not bot:
            return
        if t.game == 7:
            return phom_move(t, bot)
        if t.game == 3:
            return card_move(t, bot)
        human = [p for p in t.players() if p is not bot][0]
        if not t.offered and any(line(t, human, x, y) >= 4 for (x, y) in t.cells if t.cells[(x, y)] is human):
            t.offered = True
            return t.send(24, t.head())
        best = max(((line(t, bot, x, y, True), -y, -x) for y in range(20) for x in range(20) if (x, y) not in t.cells))
        place(t, bot, -best[2], -best[1])


def finish(t, winners, losers, draw=False):
    """The end of a caro game: 37 result rows, and the money moves by 52."""
    t.playing, t.first_hand = False, False
    rows = Out()
    for p in winners + losers:
        result = 0 if draw else 1 if p in winners else -1
        money = result * t.stake * (len(losers) if result > 0 else 1)
        p.money += money
        p.data["exp"] = p.data.get("exp", 0) + (0 if draw else 10 if result > 0 else 2)
        rows.byte(result).int(p.id).int(0 if draw else 10 if result > 0 else 2).int(money)
        if money:
            t.send(52, t.head().int(p.id).int(money).utf("%+d$" % money))
    if t.game not in (3, 7):
        t.send(37, rows)
    bots_ready(t)


def bots_ready(t):
    for bot in [p for p in t.players() if isinstance(p, Bot) and p is not t.owner]:
        t.ready.add(bot.id)
        t.send(16, Out().int(bot.id).bool(True))


# ---------- caro ----------

def line(t, p, x, y, trying=False):
    """The longest line of p's stones through (x, y), counting (x, y) itself."""
    best = 0
    for dx, dy in ((1, 0), (0, 1), (1, 1), (1, -1)):
        n = 1
        for k in (1, -1):
            i = 1
            while t.cells.get((x + k * i * dx, y + k * i * dy)) is p:
                n, i = n + 1, i + 1
        best = max(best, n)
    return best


def place(t, p, x, y):
    if not (0 <= x < 20 and 0 <= y < 20) or (x, y) in t.cells:
        return
    t.cells[(x, y)] = p
    if line(t, p, x, y) >= 5:
        t.send(22, t.head().int(p.id).byte(x).byte(y))
        return finish(t, [p], [q for q in t.players() if q is not p])
    t.turn = [q for q in t.players() if q is not p][0]
    t.send(21, t.head().int(p.id).byte(x).byte(y).int(t.turn.id))
    bot_turn(t)


@on(-120, -121)
def move(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.playing and t.turn is s and t.game not in (3, 7):
            if len(m.rest()) > 2:            # -121: (6, 10, 1, 0, x, y), a move the client sees winning
                m.take(">i")
            place(t, s, m.byte(), m.byte())


@on(-119)
def draw_answer(s, m):
    with lock:
        t, accept = table_of(s, m), m.bool()
        if t and t.playing and t.offered:
            if accept:
                t.send(25, t.head())
                finish(t, t.players(), [], True)
            else:
                bot_turn(t)


@on(101)
def surrender(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.playing:
            if t.game in (3, 7):
                return end_hand(t, [p for p in t.players() if p is not s][0])
            t.send(27, t.head().int(s.id))
            finish(t, [p for p in t.players() if p is not s], [s])
        elif t:                                      # no hand in play: the asker's wait box closes on its own state
            s.send(16, Out().int(s.id).bool(False))


# ---------- Tiến Lên (CardRules) ----------

def kind(c):
    r, n = [x // 4 for x in c], len(c)
    if n == 1:
        return 0
    if 2 <= n <= 4 and len(set(r)) == 1:
        return {2: 2, 3: 3, 4: 6}[n]
    if n in (6, 8) and all(r[i] == r[i + 1] for i in range(0, n, 2)) \
            and all(r[i + 2] == r[i] + 1 for i in range(0, n - 2, 2)):
        return 4 if n == 6 else 5
    if n >= 3 and all(r[i + 1] == r[i] + 1 for i in range(n - 1)) and r[-1] != 12:
        return 1
    return -1


def beats(p, pt, c, ct):
    if ct == -1:
        return pt != -1
    two = c[0] // 4 == 12
    return {0: pt == 0 and p[0] > c[0] or two and pt in (4, 5, 6),
            1: pt == 1 and len(p) == len(c) and p[-1] > c[-1],
            2: pt == 2 and p[1] > c[1] or two and pt in (5, 6),
            3: pt == 3 and p[2] > c[2],
            4: pt == 4 and p[5] > c[5] or pt in (5, 6),
            5: pt == 5 and p[7] > c[7],
            6: pt == 6 and p[3] > c[3] or pt == 5}[ct]


def instant_win(hand, first_hand):
    count = [sum(1 for c in hand if c // 4 == r) for r in range(13)]
    pairs = "".join("p" if n >= 2 else "." for n in count[:12])
    return count[12] == 4 or (first_hand and count[0] == 4) or all(count[:12]) \
        or sum(n // 2 for n in count) >= 6 or "ppppp" in pairs


def seated_after(t, p):
    order = [q for q in t.players() if t.hands.get(q.id)]
    return order[(order.index(p) + 1) % len(order)]


def next_turn(t, p):
    q = seated_after(t, p)
    while q.id in t.passed and q is not t.last:
        q = seated_after(t, q)
    return q


def play(t, p, cards):
    cards = sorted(cards)
    hand = t.hands[p.id]
    if t.turn is not p or not all(c in hand for c in cards) or len(set(cards)) != len(cards) \
            or not beats(cards, kind(cards), t.on_table, kind(t.on_table) if t.on_table else -1):
        return False
    for c in cards:
        hand.remove(c)
    t.on_table, t.last = cards, p
    if not hand:
        t.send(21, t.head().int(p.id).byte(len(cards)).raw(bytes(cards)).int(-1))
        end_hand(t, p)
        return True
    t.turn = next_turn(t, p)
    t.send(21, t.head().int(p.id).byte(len(cards)).raw(bytes(cards)).int(t.turn.id))
    bot_turn(t)
    return True


def pass_turn(t, p):
    if t.turn is not p or not t.on_table:
        return
    t.passed.add(p.id)
    t.turn = next_turn(t, p)
    new_round = t.turn is t.last
    if new_round:
        t.on_table, t.passed = [], set()
    t.send(49, t.head().int(p.id).int(t.turn.id).bool(new_round))
    bot_turn(t)


def card_move(t, bot):
    hand, n = t.hands[bot.id], len(t.on_table)
    if not t.on_table:
        return play(t, bot, [hand[0]])
    ct = kind(t.on_table)
    for combo in sorted(itertools.combinations(hand, n), key=lambda c: c[-1]):
        if kind(list(combo)) == ct and beats(list(combo), ct, t.on_table, ct):
            return play(t, bot, list(combo))
    pass_turn(t, bot)


def end_hand(t, winner, others=None):
    """50 shows what the others still held, 51 gives each player's place and money."""
    others = others or sorted([p for p in t.players() if p is not winner], key=lambda p: len(t.hands[p.id]))
    t.send(50, t.head())
    for p in others:
        t.send(50, t.head().int(p.id).byte(len(t.hands[p.id])).raw(bytes(t.hands[p.id])))
    for place, p in enumerate([winner] + others):
        money = t.stake * len(others) if p is winner else -t.stake
        p.money += money
        p.data["exp"] = p.data.get("exp", 0) + (10 if p is winner else 2)
        t.send(51, t.head().int(p.id).byte(place).int(money).int(10 if p is winner else 2))
    t.playing, t.first_hand = False, False
    bots_ready(t)


def claim(t, p):
    if not instant_win(t.hands[p.id], t.first_hand):
        return
    t.send(53, t.head().int(p.id).raw(bytes(t.hands[p.id])))
    t.hands[p.id] = []
    end_hand(t, p)


@on(108)
def cards(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.playing and t.game == 7:
            m.byte()
            discard(t, s, m.byte())
        elif t and t.playing and t.game == 3:
            n = m.byte()
            if not play(t, s, [m.byte() for _ in range(n)]):
                t.send(54, t.head().utf("Bài không hợp lệ"))


@on(-118)
def pass_cards(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.playing and t.game in (3, 7):
            (draw if t.game == 7 else pass_turn)(t, s)


@on(53)
def claim_instant_win(s, m):
    with lock:
        t = table_of(s, m)
        if t and t.playing and t.game in (3, 7):
            (claim_u if t.game == 7 else claim)(t, s)


# ---------- Phỏm (mode 7, PhomGame): a card is rank * 4 + suit with the ace low (A = 0 .. K = 12) ----------
# Nine cards each, ten to the owner, who discards first; then each in turn draws (-118) and discards (108).  After
# four draws each the hand ends: the fewest points (A = 1 .. K = 13) outside sets and runs wins.  A player whose
# ten cards make melds but one claims "Ù" (53) and wins at once.

def points(hand):
    """The points left over when the best sets (3-4 of a rank) and runs (3+ of a suit in a row) are taken."""
    if not hand:
        return 0
    c, rest = hand[0], hand[1:]
    best = c // 4 + 1 + points(rest)
    same = [x for x in rest if x // 4 == c // 4]
    for k in (2, 3):
        for group in itertools.combinations(same, k):
            best = min(best, points([x for x in rest if x not in group]))
    run = []
    while c + 4 * (len(run) + 1) in rest:
        run.append(c + 4 * (len(run) + 1))
        if len(run) >= 2:
            best = min(best, points([x for x in rest if x not in run]))
    return best


def complete(hand):
    return len(hand) == 10 and any(points([x for x in hand if x != c]) == 0 for c in hand)


def deal_phom(t, order):
    cards = list(range(52))
    deck.shuffle(cards)
    t.hands = dict((p.id, sorted(cards[9 * i:9 * i + 9])) for i, p in enumerate(order))
    t.stock, t.turn, t.discards = cards[9 * len(order):], t.owner, 0
    t.hands[t.turn.id] = sorted(t.hands[t.turn.id] + [t.stock.pop()])
    for p in t.humans():
        hand = t.hands[p.id]
        p.send(20, t.head().byte(TURN).byte(len(hand)).raw(bytes(hand)).int(t.turn.id))
    bot_turn(t)


def draw(t, p):
    hand = t.hands[p.id]
    if t.turn is not p or len(hand) == 10:
        return
    card = t.stock.pop()
    t.hands[p.id] = sorted(hand + [card])
    for h in t.humans():
        h.send(22, t.head().int(p.id).byte(card if h is p else -1))


def discard(t, p, card):
    hand = t.hands[p.id]
    if t.turn is not p or len(hand) != 10 or card not in hand:
        return
    hand.remove(card)
    t.discards += 1
    last = t.discards > 4 * len(t.hands) or not t.stock
    t.turn = seated_after(t, p)
    t.send(21, t.head().int(p.id).byte(card).int(-1 if last else t.turn.id))
    if last:
        ranked = sorted(t.players(), key=lambda q: points(t.hands[q.id]))
        return end_hand(t, ranked[0], ranked[1:])
    bot_turn(t)


def claim_u(t, p):
    if t.turn is not p or not complete(t.hands[p.id]):
        return p.send(54, t.head().utf("Chưa Ù"))
    t.send(54, t.head().utf(p.name + " Ù"))
    end_hand(t, p, sorted([q for q in t.players() if q is not p], key=lambda q: points(t.hands[q.id])))


def phom_move(t, bot):
    draw(t, bot)
    hand = t.hands[bot.id]
    if complete(hand):
        return claim_u(t, bot)
    discard(t, bot, min(reversed(hand), key=lambda c: points([x for x in hand if x != c])))
