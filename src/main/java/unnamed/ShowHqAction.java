/*
 * Callback that, when run, turns on the show-HQ flag for the session it was built with.
 */
package unnamed;

final class ShowHqAction implements Callback {

	private Session owner;

	ShowHqAction(Session session) {
		owner = session;
	}

	public final void run() {
		Session.setShowHq(owner, true);
	}
}
