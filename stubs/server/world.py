"""Stand-in server: the world area's answers."""
from core import on, Out  # noqa: F401
