package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.midatec.nexus.hud.CapeRegistry;
import org.midatec.nexus.hud.Entitlements;

import standin.api.NexusApiServer;

/**
 * The rules under the cosmetics: Entitlements and CapeRegistry against a Nexus API stand-in of
 * the test's own, and against one that is down (a stopped server's address).
 */
class CosmeticsRulesTest {

    private static NexusApiServer api;
    private static String down;
    private static class_310 client;
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void start() throws Exception {
        api = NexusApiServer.start(Path.of("../stubs/src/main/resources/standin/api"));
        // Starting and then stopping a server leaves an address that refuses connections.
        NexusApiServer stopped = NexusApiServer.start(null);
        down = stopped.baseUrl();
        stopped.stop();
        client = class_310.hostCreate(Files.createTempDirectory("nexus-rules"));
        PrintStream err = System.err;
        // stderr is teed into LOG, so warnings can be counted and still printed. LOG is shared by
        // every test in this class.
        System.setErr(new PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) { LOG.write(b); err.write(b); }
        }, true));
    }

    @Test
    void capeRegistryBacksOffAfterAFailureRetriesLaterAndWarnsOnce() throws Exception {
        // The tests rely on a change to nexus.api taking effect at the next fetch.
        System.setProperty("nexus.api", down);
        // The first lookup starts a fetch and returns null until it completes.
        assertNull(CapeRegistry.get("cape-nebula"));
        awaitFailed(CapeRegistry.class, "cape-nebula");
        backoffPassed(CapeRegistry.class);
        assertNull(CapeRegistry.get("cape-nebula"));
        awaitFailed(CapeRegistry.class, "cape-nebula");
        assertEquals(1, count("cape texture 'cape-nebula' failed"), "a second failure is not warned again");
        assertEquals(1, count("cape index unavailable"));

        // the API is back, but the backoff still holds: nothing is fetched
        System.setProperty("nexus.api", api.baseUrl());
        CapeRegistry.get("cape-nebula");
        // Gives any fetch time to happen and runs queued client tasks, so a wrong fetch would show
        // up here.
        Thread.sleep(200);
        client.hostRunTasks();
        assertNull(CapeRegistry.get("cape-nebula"));
        // once it has passed, index and PNG are fetched and the texture registered on the client thread
        backoffPassed(CapeRegistry.class);
        CapeRegistry.get("cape-nebula");
        await(() -> { client.hostRunTasks(); return CapeRegistry.get("cape-nebula") != null; });
        class_2960 id = CapeRegistry.get("cape-nebula");
        assertEquals("nexus-client:dynamic_cape/cape-nebula", id.toString());
        assertTrue(client.method_1531().hostHas(id));
        // a cape the index does not list has no texture
        assertNull(CapeRegistry.get("cape-bee"));
        await(() -> count("cape texture 'cape-bee' failed to load: not present") == 1);
    }

    @Test
    void ownershipLoadsFromTheApiAndOnlyWhatWasBoughtCounts() throws Exception {
        // Random UUIDs keep this test's entries apart from anything left in the static maps.
        UUID buyer = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        api.grant(buyer, "cape-gem");
        System.setProperty("nexus.api", down);
        assertEquals(Set.of(), Entitlements.ownedOf(buyer), "nothing while loading");
        awaitFailed(Entitlements.class, buyer);
        backoffPassed(Entitlements.class);
        Entitlements.ownedOf(buyer);
        awaitFailed(Entitlements.class, buyer);
        assertEquals(1, count("entitlements unavailable"), "an outage is warned once");

        System.setProperty("nexus.api", api.baseUrl());
        backoffPassed(Entitlements.class);
        await(() -> !Entitlements.ownedOf(buyer).isEmpty());
        assertEquals(Set.of("cape-gem"), Entitlements.ownedOf(buyer));
        assertTrue(Entitlements.owns(buyer, "cape-gem"));
        // An empty cape id is never owned.
        assertFalse(Entitlements.owns(buyer, ""));

        // a cape worn but never bought (noted before the API's answer, which the note outlives)
        // is not owned, so players keep vanilla
        api.grant(other, "cape-bee");
        Entitlements.noteEquipped(other, "cape-gem");
        await(() -> !Entitlements.ownedOf(other).isEmpty());
        assertEquals("cape-gem", Entitlements.equipped(other));
        assertFalse(Entitlements.owns(other, "cape-gem"));
    }

    private static int count(String text) {
        // limit -1 keeps trailing empties, so n matches give n + 1 parts: "a x a" split on "a"
        // gives 3 parts, hence 2. Pattern.quote makes the text literal.
        return LOG.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 tries of 25 ms, about 5 s, then one last check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(25);
        assertTrue(done.getAsBoolean(), "timed out; log:\n" + LOG);
    }

    /** Waits until the fetch for {@code key} has failed and ended: a retry time set, its slot freed. */
    private static void awaitFailed(Class<?> type, Object key) throws InterruptedException {
        // Failed and ended means a retry deadline in the future and the key no longer in
        // ATTEMPTED.
        await(() -> retryAt(type).getOrDefault(key, 0L) > System.currentTimeMillis()
                && !((Set<?>) field(type, "ATTEMPTED")).contains(key));
    }

    /** The backoff's wait (15 s) is over: each deadline moved into the past, as time passing would. */
    private static void backoffPassed(Class<?> type) throws Exception {
        retryAt(type).replaceAll((k, v) -> 0L);
        // CapeRegistry keeps a separate deadline for the index, so it is cleared too.
        if (type == CapeRegistry.class) {
            Field f = type.getDeclaredField("indexRetryAt");
            f.setAccessible(true);
            // A null target because the field is static.
            f.setLong(null, 0L);
        }
    }

    @SuppressWarnings("unchecked")
    private static <K> Map<K, Long> retryAt(Class<?> type) {
        return (Map<K, Long>) field(type, "RETRY_AT");
    }

    private static Object field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
