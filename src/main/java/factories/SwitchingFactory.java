package factories;

/** A factory that makes binding number id of the graph host. */
public final class SwitchingFactory {
    public final Object host;
    public final int id;

    public SwitchingFactory(Object host, int id) {
        this.host = host;
        this.id = id;
    }
}
