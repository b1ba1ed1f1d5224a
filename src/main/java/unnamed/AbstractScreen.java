package unnamed;

public abstract class AbstractScreen extends Config2 {
}
