/*
 * A Callback whose run method does nothing, so invoking it has no effect.
 */
package unnamed;

final class IdleTask implements Callback {

	IdleTask(Session session) {
	}

	public final void run() {
	}
}
