package stubs.gateway;

/**
 * A group of endpoints of the gateway stand-in. Each part adds its own module class and lists it in
 * META-INF/services/stubs.gateway.GatewayModule; the server registers every listed module.
 */
public interface GatewayModule {
    void register(GatewayServer server);
}
