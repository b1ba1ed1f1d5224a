package unnamed;

final class FlushTask implements Callback {
	private ParticleManager owner;

	FlushTask(ParticleManager particlemanager) {
		owner = particlemanager;
	}

	public final void run() {
		owner.flush();
	}
}
