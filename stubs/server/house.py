"""Stand-in server: the house area's answers."""
from core import on, Out  # noqa: F401
