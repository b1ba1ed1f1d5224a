/*
 * Closes the session's stream and then terminates the session.
 */
package unnamed;

final class SignOutAction implements Callback {

	private Session owner;

	SignOutAction(Session owner) {
		this.owner = owner;
	}

	public final void run() 
	{
		Session.getStream(owner).close();
		owner.terminate();
	}
}
