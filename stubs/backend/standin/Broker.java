/*
 * Stand-in for the backend's messaging host (see Backend): a real MQTT broker, Moquette, embedded
 * in the stand-in on this machine (localhost, PORT), which the configuration's messaging.host and
 * messaging.port point at. The stand-in publishes on it; the app subscribes through Eclipse Paho.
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

public class Broker {

    public static final int PORT = 1883;
    private final Server server = new Server();

    /**
     * Starts on PORT; while another run holds the port it waits for it.
     */
    Broker() {
        long deadline = System.currentTimeMillis() + 120_000;
        Properties properties = new Properties();
        properties.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "localhost");
        properties.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(PORT));
        properties.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        properties.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        try {
            while (!isPortFree()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("port " + PORT + " stays taken");
                }
                Thread.sleep(200);
            }
            server.startServer(new MemoryConfig(properties));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(message, StandardCharsets.UTF_8)).build(), "backend-standin");
    }

    void stop() {
        server.stopServer();
    }
}
