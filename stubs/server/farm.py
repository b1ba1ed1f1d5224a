"""Stand-in server: the farm area's answers."""
from core import on, Out  # noqa: F401
