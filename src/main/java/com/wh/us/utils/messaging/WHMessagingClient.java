package com.wh.us.utils.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wh.us.interfaces.WHMessagingActionListener;
import com.wh.us.interfaces.WHMessagingListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHUtility;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's MQTT connection (Eclipse Paho) to the messaging host and port of the configuration:
 * listeners subscribe to topics and hear their messages; a topic is left when its last listener
 * goes. It connects when first asked to subscribe, and again after the connection is lost. Every
 * callback comes on the UI thread.
 */
public class WHMessagingClient implements MqttCallback {

    private static final String TAG = "WHMessagingClient";
    /**
     * QoS 1: the broker delivers each message at least once, so a listener may see the same one
     * twice.
     */
    private static final int SUBSCRIBE_QOS = 1;
    /**
     * The longest a forced disconnect waits before giving up.
     */
    private static final long DISCONNECT_TIMEOUT_IN_MILLISECONDS = 1000;
    private static WHMessagingClient messagingClient;

    private Context context;
    private MqttAsyncClient client;
    private boolean isConnecting;
    // subscriptions asked for while the connection is being made
    private List<Runnable> pendingSubscriptions = new ArrayList<>();
    private List<WHMessagingActionListener> pendingActionListeners = new ArrayList<>();
    private List<List<String>> pendingTopics = new ArrayList<>();
    private final Map<String, List<WHMessagingListener>> listeners = new HashMap<>();

    private WHMessagingClient() {
    }

    /**
     * Synchronized so concurrent callers share one instance. The context of the last call replaces
     * the earlier one.
     */
    public static synchronized WHMessagingClient shareManager(Context context) {
        if (messagingClient == null) {
            messagingClient = new WHMessagingClient();
        }
        messagingClient.context = context;
        return messagingClient;
    }

    public void subscribeToTopic(String topic, WHMessagingListener listener, WHMessagingActionListener actionListener) {
        List<String> topics = new ArrayList<>();
        topics.add(topic);
        subscribeToTopics(topics, listener, actionListener);
    }

    /**
     * A listener is added only once per topic, however often it subscribes. The broker
     * subscription is still sent on every call.
     */
    public synchronized void subscribeToTopics(final List<String> topics, final WHMessagingListener listener,
                                               final WHMessagingActionListener actionListener) {
        for (String topic : topics) {
            if (!listeners.containsKey(topic)) {
                listeners.put(topic, new ArrayList<WHMessagingListener>());
            }
            if (!listeners.get(topic).contains(listener)) {
                listeners.get(topic).add(listener);
            }
        }
        Runnable subscription = new Runnable() {
            @Override
            public void run() {
                subscribe(topics, actionListener);
            }
        };
        // A client connected to a host other than the configured one counts as not connected,
        // which moves the subscriptions to a new connection.
        if (client != null && client.isConnected() && serverUri().equals(client.getServerURI())) {
            subscription.run();
            return;
        }
        // The three pending lists stay parallel: entry i of each belongs to the same call, and
        // connectionDidFinish pairs them by index.
        pendingSubscriptions.add(subscription);
        pendingActionListeners.add(actionListener);
        pendingTopics.add(topics);
        // Only one connection attempt runs at a time; later calls just queue.
        if (!isConnecting) {
            connect();
        }
    }

    /**
     * The broker is told to leave only the topics with no listener left. While disconnected, only
     * the local map changes.
     */
    public synchronized void unsubscribeFromTopics(List<String> topics, WHMessagingListener listener) {
        List<String> leftTopics = new ArrayList<>();
        for (String topic : topics) {
            List<WHMessagingListener> topicListeners = listeners.get(topic);
            if (topicListeners != null && topicListeners.remove(listener) && topicListeners.isEmpty()) {
                listeners.remove(topic);
                leftTopics.add(topic);
            }
        }
        if (leftTopics.isEmpty() || client == null || !client.isConnected()) {
            return;
        }
        try {
            client.unsubscribe(leftTopics.toArray(new String[0]));
        } catch (Exception e) {
            Log.e(TAG, "could not leave " + leftTopics, e);
        }
    }

    private String serverUri() {
        WHEnvironmentManager environment = WHEnvironmentManager.shared();
        // Read at each call, so a change of environment shows at the next subscribe.
        return "tcp://" + environment.getMessagingHost() + ":" + environment.getMessagingPort();
    }

    private void connect() {
        // Set before anything can fail, so a synchronous failure below still clears it through
        // connectionDidFinish.
        isConnecting = true;
        try {
            if (client != null) {
                // the last connection, lost or made to another host
                closeQuietly(client);
            }
            // A random client id keeps two sessions from sharing one; a broker drops the older
            // connection of a repeated id.
            client = new MqttAsyncClient(serverUri(), "whrp-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            // Clean session: the broker keeps no subscriptions between connections, so each new
            // connection must subscribe again.
            options.setCleanSession(true);
            WHEnvironmentManager environment = WHEnvironmentManager.shared();
            // Credentials are sent only when a user name is configured.
            if (!WHUtility.isEmpty(environment.getMessagingUserName())) {
                options.setUserName(environment.getMessagingUserName());
                options.setPassword(environment.getMessagingPassword().toCharArray());
            }
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    connectionDidFinish(null);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    connectionDidFinish(exception);
                }
            });
        } catch (Exception e) {
            connectionDidFinish(e);
        }
    }

    private synchronized void connectionDidFinish(Throwable exception) {
        isConnecting = false;
        // The lists are swapped before running, so subscriptions queued meanwhile go to the fresh
        // lists and are neither run twice nor lost.
        List<Runnable> subscriptions = pendingSubscriptions;
        List<WHMessagingActionListener> actionListeners = pendingActionListeners;
        List<List<String>> topics = pendingTopics;
        pendingSubscriptions = new ArrayList<>();
        pendingActionListeners = new ArrayList<>();
        pendingTopics = new ArrayList<>();
        for (int i = 0; i < subscriptions.size(); i++) {
            if (exception == null) {
                subscriptions.get(i).run();
            } else {
                // On failure every pending caller hears of it. Nothing retries until the next
                // subscribe.
                Log.e(TAG, "could not connect to " + serverUri(), exception);
                postFailure(actionListeners.get(i), topics.get(i), exception);
            }
        }
    }

    private static void closeQuietly(MqttAsyncClient oldClient) {
        try {
            if (oldClient.isConnected()) {
                // A quiesce time of 0 means no waiting for work in flight.
                oldClient.disconnectForcibly(0, DISCONNECT_TIMEOUT_IN_MILLISECONDS);
            }
            // A failure in either step is only logged, and the new client is made regardless.
            oldClient.close(true);
        } catch (Exception e) {
            Log.i(TAG, "could not close: " + e);
        }
    }

    private void subscribe(final List<String> topics, final WHMessagingActionListener actionListener) {
        int[] qos = new int[topics.size()];
        // Every topic is asked for with the same QoS.
        java.util.Arrays.fill(qos, SUBSCRIBE_QOS);
        try {
            client.subscribe(topics.toArray(new String[0]), qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // the broker refuses a topic with the granted QoS 0x80
                    for (int granted : asyncActionToken.getGrantedQos()) {
                        if (granted == 0x80) {
                            onFailure(asyncActionToken, new IllegalStateException("subscription refused"));
                            return;
                        }
                    }
                    // Paho calls back on its own thread; action listeners are always answered on
                    // the UI thread.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            actionListener.onSuccess(topics);
                        }
                    });
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    postFailure(actionListener, topics, exception);
                }
            });
        } catch (Exception e) {
            postFailure(actionListener, topics, e);
        }
    }

    private void postFailure(final WHMessagingActionListener actionListener, final List<String> topics, final Throwable exception) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                actionListener.onFailure(topics, exception);
            }
        });
    }

    private void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only logged. Connecting again waits for the next subscribeToTopics, which finds the
        // client not connected.
        Log.i(TAG, "connection lost: " + cause);
    }

    @Override
    public void messageArrived(final String topic, MqttMessage message) {
        // The payload is read as UTF-8 text.
        final String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                List<WHMessagingListener> topicListeners;
                synchronized (WHMessagingClient.this) {
                    // Listeners are looked up on the UI thread when the message is handled, and
                    // copied under the lock. So a listener may unsubscribe inside its callback,
                    // and one removed meanwhile is not called.
                    topicListeners = listeners.containsKey(topic) ? new ArrayList<>(listeners.get(topic)) : new ArrayList<WHMessagingListener>();
                }
                for (WHMessagingListener listener : topicListeners) {
                    // A failing listener is logged, and the rest still hear the message.
                    try {
                        listener.messageArrived(topic, text);
                    } catch (Exception e) {
                        Log.e(TAG, "a listener of " + topic + " failed", e);
                    }
                }
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
