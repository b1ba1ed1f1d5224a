package unnamed;

public abstract class AbstractScreen extends Config2 {

    public void update() {
        tick();
    }
}
