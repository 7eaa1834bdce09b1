/*
 * Stand-in for the backend's messaging host (see Backend): a real MQTT broker, Moquette, embedded
 * in the stand-in on this machine (localhost, PORT), which the configuration's messaging.host and
 * messaging.port point at. The stand-in publishes on it; the app subscribes through Eclipse Paho.
 * One broker serves the whole JVM: the app's messaging client is one static connection, which
 * must not outlive the broker it was made to, so the broker outlives every test.
 */
package standin;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BiConsumer;

public class Broker {

    public static final int PORT = 1883;
    /** The JVM's broker, held by the copy of this class that the system class loader loads. */
    private static BiConsumer<String, String> shared;
    private final BiConsumer<String, String> publisher;

    Broker() {
        try {
            publisher = shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The JVM's broker, started on first use. Robolectric loads this class anew in each of its
     * sandboxes, so each copy asks the system class loader's copy, through a JDK type.
     */
    @SuppressWarnings("unchecked")
    private static BiConsumer<String, String> shared() throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (Broker.class.getClassLoader() != system) {
            java.lang.reflect.Method systemShared = Class.forName(Broker.class.getName(), true, system).getDeclaredMethod("shared");
            systemShared.setAccessible(true);
            return (BiConsumer<String, String>) systemShared.invoke(null);
        }
        synchronized (Broker.class) {
            if (shared == null) {
                Server server = start();
                shared = (topic, message) -> server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                        .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(message, StandardCharsets.UTF_8)).build(), "backend-standin");
            }
            return shared;
        }
    }

    /**
     * Starts on PORT; while another run holds the port it waits for it.
     */
    private static Server start() throws Exception {
        long deadline = System.currentTimeMillis() + 120_000;
        Properties properties = new Properties();
        properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "localhost");
        properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(PORT));
        properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        while (!isPortFree()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("port " + PORT + " stays taken");
            }
            Thread.sleep(200);
        }
        Server server = new Server();
        server.startServer(new MemoryConfig(properties));
        return server;
    }

    private static boolean isPortFree() {
        try (ServerSocket socket = new ServerSocket()) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("localhost", PORT));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Publishes a message (QoS 1) to the topic's subscribers. */
    public void publish(String topic, String message) {
        publisher.accept(topic, message);
    }
}
