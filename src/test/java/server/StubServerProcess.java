package server;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the stand-in server (stubs/server/StubServer.java) as a child JVM on the host and port of
 * src/main/assets/settings.json, and stops it on close(). A server already listening there is used as is and left
 * running. Use: {@code try (StubServerProcess server = StubServerProcess.start()) { ... }}, or extend StubServerTest.
 * The server's log goes to target/stub-server.log.
 * The app signs its calls with md5 of the clock's seconds, and under Robolectric System.currentTimeMillis() is the
 * sandbox's clock, which starts near 0: start() sets that clock to the wall clock so the server takes the tokens
 * (Robolectric resets it after each test, so call start() in the test or in {@code @Before}).
 */
public final class StubServerProcess implements AutoCloseable {
    private final Process process;

    private StubServerProcess(Process process) {
        this.process = process;
    }

    public static StubServerProcess start() throws Exception {
        return start(Paths.get("."));
    }

    /** As start(), with the server reading its settings and data files under another repository root. */
    public static StubServerProcess start(Path root) throws Exception {
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        String settings = new String(Files.readAllBytes(Paths.get("src/main/assets/settings.json")), StandardCharsets.UTF_8);
        String host = field(settings, "\"host\"\\s*:\\s*\"([^\"]+)\"");
        int port = Integer.parseInt(field(settings, "\"port\"\\s*:\\s*(\\d+)"));
        if (listening(host, port)) return new StubServerProcess(null);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process process = new ProcessBuilder(java, "stubs/server/StubServer.java", root.toString()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log"))).start();
        for (int i = 0; i < 600 && !listening(host, port); i++) {
            if (!process.isAlive()) throw new IllegalStateException("stub server exited, see target/stub-server.log");
            Thread.sleep(50);
        }
        if (!listening(host, port)) {
            process.destroy();
            throw new IllegalStateException("stub server did not start, see target/stub-server.log");
        }
        return new StubServerProcess(process);
    }

    private static String field(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new IllegalStateException("settings.json lacks " + regex);
        return m.group(1);
    }

    private static boolean listening(String host, int port) {
        try (Socket ignored = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void close() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
