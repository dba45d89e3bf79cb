package com.android.sun.intelligence.module.chat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The other side of a chat in tests: the chat server (stubs/xmpp/start-prosody.sh; its port becomes the system
 * property xmpp.port, which the backend hands the app) and a stand-in user's own Smack connection, which sends what
 * the app's peers send and keeps what it receives.
 */
public final class ChatPeer implements AutoCloseable {
    final XMPPTCPConnection connection;
    final List<Message> received = new CopyOnWriteArrayList<>();

    /**
     * Starts this test run's own chat server (a private working directory and free ports, so that runs at the same
     * time don't meet: a second login of the same user would look like a kick-off), stopped when this JVM ends;
     * sets xmpp.port.
     */
    public static synchronized int server() throws Exception {
        if (System.getProperty("chat.serverStarted") != null) return Integer.getInteger("xmpp.port");
        int port = freePortPair();
        final File dir = java.nio.file.Files.createTempDirectory("sun-xmpp-test").toFile();
        ProcessBuilder pb = new ProcessBuilder("bash", new File("stubs/xmpp/start-prosody.sh").getAbsolutePath())
                .redirectError(ProcessBuilder.Redirect.INHERIT);
        pb.environment().put("XMPP_DIR", dir.getAbsolutePath());
        pb.environment().put("XMPP_PORT", String.valueOf(port));
        // stopped when this JVM ends
        pb.environment().put("XMPP_STOP_WITH", java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
        Process p = pb.start();
        String out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            out = r.readLine();
        }
        if (p.waitFor() != 0 || out == null) throw new IllegalStateException("chat server did not start");
        System.setProperty("xmpp.port", out.trim());
        System.setProperty("chat.serverStarted", "1");
        return Integer.parseInt(out.trim());
    }

    /** A free port whose next port is free too (the server's push side). */
    private static int freePortPair() throws java.io.IOException {
        for (int i = 0; i < 20; i++) {
            int port;
            try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
                port = s.getLocalPort();
            }
            try (java.net.ServerSocket s = new java.net.ServerSocket(port + 1)) {
                return port;
            } catch (java.io.IOException taken) {
                // try another
            }
        }
        throw new java.io.IOException("no free ports");
    }

    /** Logs in as the stand-in user with the plain password of the backend's data file. */
    public ChatPeer(String userName) throws Exception {
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(userName, "abc12345").setHost("127.0.0.1").setPort(server())
                .setServiceName("im").setResource("peer" + System.nanoTime()).build());
        connection.addAsyncStanzaListener((Stanza s) -> {
            if (s instanceof Message) received.add((Message) s);
        }, null);
        connection.connect();
        connection.login();
    }

    /** A message as the app's peers send it: to user@im-server.example (group: @msgsendgroup.), Jive properties. */
    public String send(String to, String msgType, String bodyType, String body, String... props) throws Exception {
        Message m = new Message();
        boolean group = "groupChat".equals(msgType);
        m.setTo(to + (group ? "@msgsendgroup.im-server.example" : "@im-server.example"));
        m.setType(Message.Type.chat);
        String id = "peer" + UUID.randomUUID().toString().replace("-", "");
        m.setStanzaId(id);
        m.setBody(body);
        JivePropertiesManager.addProperty(m, "msgType", msgType);
        if (bodyType != null) JivePropertiesManager.addProperty(m, "bodyType", bodyType);
        for (int i = 0; i + 1 < props.length; i += 2) JivePropertiesManager.addProperty(m, props[i], props[i + 1]);
        connection.sendStanza(m);
        return id;
    }

    /** The first received message with this Jive msgType and body text (null: any body), waiting up to 10 s. */
    public Message await(String msgType, String body) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Message m : received) {
                if (msgType.equals(JivePropertiesManager.getProperty(m, "msgType"))
                        && (body == null || body.equals(m.getBody()))) return m;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
