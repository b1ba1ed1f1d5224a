"""Stand-in server: the games area's answers."""
from core import on, Out  # noqa: F401
