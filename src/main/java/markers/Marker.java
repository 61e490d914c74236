package markers;

/**
 * A named marker value, compared by identity (GlUtils' lock states).
 */
public final class Marker {

    public final String name;

    public Marker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
