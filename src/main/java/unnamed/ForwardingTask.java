/*
 * Wraps another Callback so that running this task simply runs the wrapped one.
 */
package unnamed;

final class ForwardingTask implements Callback {

	private final Callback delegate;

	ForwardingTask(CarouselMenu carousel, Callback delegate) {
		this.delegate = delegate;
	}

	public final void run() {
		delegate.run();
	}
}
