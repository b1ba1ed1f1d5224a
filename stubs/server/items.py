"""Stand-in server: the items area's answers."""
from core import on, Out  # noqa: F401
