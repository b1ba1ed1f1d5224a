package unnamed;

final class ShutdownTask implements Callback {

	private Session owner;

	ShutdownTask(Session owner) {
		this.owner = owner;
	}

	public final void run() 
	{
		Session.getStream(owner).close();
		owner.terminate();
	}
}
