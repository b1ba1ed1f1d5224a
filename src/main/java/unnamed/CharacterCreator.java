package unnamed;

public final class CharacterCreator {

    static CharacterCreator instance;

    // -35: the creation is over, drop the screen
    public static void reset() {
        instance = null;
    }
}
