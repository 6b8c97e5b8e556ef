package stubs.gateway;

/**
 * A group of endpoints of the gateway stand-in. Each module is a class of its own, listed in
 * META-INF/services/stubs.gateway.GatewayModule; the server registers every listed module.
 */
public interface GatewayModule {
    void register(GatewayServer server);
}
