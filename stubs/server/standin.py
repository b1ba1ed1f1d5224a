#!/usr/bin/env python3
"""Stand-in game server (a plain replacement for the game's server, which is not part of this project).
Run:  python3 stubs/server/standin.py [PORT]   (PORT 0 or none: a free port; it prints "ready PORT")
Then start the client with -DServer-Host=localhost -DServer-Port=PORT.  Any user name logs in with the
password "abc"; core.py says how the bytes travel, and each area's module what it answers."""
import os, sys
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core
import login, world, items, farm, house, games, common  # noqa: F401  (each module registers its answers)

if __name__ == "__main__":
    core.serve_forever(int(sys.argv[1]) if len(sys.argv) > 1 else 0)
