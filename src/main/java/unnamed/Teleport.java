package unnamed;

// set when a door sends the player to another area: on arrival the player goes to the destination
public final class Teleport {

	public static boolean pending;
	public static Point destination = new Point();
}
