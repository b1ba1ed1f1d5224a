package unnamed;

final class FlushTaskAlt implements Callback {
	private ParticleManager owner;

	FlushTaskAlt(ParticleManager owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.flush();
	}
}
