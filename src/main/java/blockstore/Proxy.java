package blockstore;

/** The client that a blockstore call runs on. */
public class Proxy {
}
