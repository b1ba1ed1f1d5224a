/*
 * Abstract screen base whose per-frame update simply runs the inherited tick step.
 */
package unnamed;

public abstract class AbstractScreen extends SoftKeyScreen {

    public void update() {
        tick();
    }
}
