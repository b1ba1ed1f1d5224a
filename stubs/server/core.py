"""Stand-in game server, the shared part: framing, the session key, the message registry, and the world's
players.  This is not the game's server (which is not part of this project): it answers the client's own
protocol on this machine, enough for each job to run.

Framing: [type:int8][len:u16][payload].  The client's first packet is -27, in clear; the answer -27 {byte n,
byte[n] key} is in clear too, and from then on every byte is XORed with the key, one running position per
direction.

Each message is answered after a short delay, as over a phone network: the client often sends first and then puts
up its wait box, which an answer faster than that would find not yet open and leave up for good."""
import os, socket, struct, threading, time

HANDLERS = {}
sessions = []
lock = threading.RLock()


def on(*types):
    """Registers a function(session, In) for the client message types."""
    def register(fn):
        for t in types:
            HANDLERS[t] = fn
        return fn
    return register


class Out:
    def __init__(self):
        self.data = bytearray()

    def byte(self, v):
        self.data += struct.pack(">b", v); return self

    def ubyte(self, v):
        self.data += struct.pack(">B", v); return self

    def bool(self, v):
        return self.byte(1 if v else 0)

    def short(self, v):
        self.data += struct.pack(">h", v); return self

    def int(self, v):
        self.data += struct.pack(">i", v); return self

    def long(self, v):
        self.data += struct.pack(">q", v); return self

    def utf(self, s):
        b = s.encode("utf-8")
        self.data += struct.pack(">H", len(b)) + b; return self

    def raw(self, b):
        self.data += b; return self


class In:
    def __init__(self, data):
        self.data, self.pos = data, 0

    def take(self, fmt):
        v = struct.unpack_from(fmt, self.data, self.pos)[0]
        self.pos += struct.calcsize(fmt)
        return v

    def byte(self): return self.take(">b")
    def bool(self): return self.take(">b") != 0
    def short(self): return self.take(">h")
    def int(self): return self.take(">i")

    def utf(self):
        n = self.take(">H")
        s = self.data[self.pos:self.pos + n].decode("utf-8")
        self.pos += n
        return s

    def rest(self):
        return self.data[self.pos:]


class Session:
    next_id = 1000

    def __init__(self, sock):
        self.sock, self.key, self.rpos, self.spos = sock, None, 0, 0
        self.send_lock = threading.Lock()
        with lock:
            Session.next_id += 1
            self.id = Session.next_id
        self.name, self.state, self.area, self.x, self.y = "", 8, -1, 48, 48
        self.items, self.money, self.gold = [], 5000, 10
        self.data = {}   # what an area module keeps for this player

    def read(self, n):
        b = b""
        while len(b) < n:
            d = self.sock.recv(n - len(b))
            if not d:
                raise EOFError
            b += d
        if self.key:
            b = bytes(x ^ self.key[(self.rpos + i) % len(self.key)] for i, x in enumerate(b))
            self.rpos += len(b)
        return b

    def send(self, t, out=None):
        p = bytes(out.data) if out is not None else b""
        raw = struct.pack(">bH", t, len(p)) + p
        with self.send_lock:
            if self.key:
                raw = bytes(x ^ self.key[(self.spos + i) % len(self.key)] for i, x in enumerate(raw))
                self.spos += len(raw)
            self.sock.sendall(raw)

    def others(self, same_area=True):
        with lock:
            return [s for s in sessions if s is not self and s.name and (not same_area or
                    (s.state == self.state and s.area == self.area))]

    def serve(self):
        try:
            while True:
                t = struct.unpack(">b", self.read(1))[0]
                p = self.read(struct.unpack(">H", self.read(2))[0])
                if t == -27 and self.key is None:
                    key = os.urandom(8)
                    self.send(-27, Out().byte(len(key)).raw(key))
                    self.key = key
                    continue
                fn = HANDLERS.get(t)
                if fn:
                    time.sleep(0.05)
                    fn(self, In(p))
        except (EOFError, OSError):
            pass
        finally:
            with lock:
                if self in sessions:
                    sessions.remove(self)
            for fn in LEAVE:
                fn(self)
            self.sock.close()


LEAVE = []   # functions(session) run when a player goes


def serve_forever(port):
    s = socket.socket()
    s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    s.bind(("127.0.0.1", port))
    s.listen(8)
    print("ready", s.getsockname()[1], flush=True)
    while True:
        c, _ = s.accept()
        session = Session(c)
        with lock:
            sessions.append(session)
        threading.Thread(target=session.serve, daemon=True).start()
