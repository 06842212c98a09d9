package org.midatec.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;
import standin.api.NexusApiServer;

/**
 * The rules beneath the sponsored-server pin, without the launcher: the partner list is fetched
 * by SponsoredServer.fetchAsync from the web API stand-in, then the pin it schedules on the
 * client runs over a saved server list.
 */
class SponsoredRulesTest {

    @Test
    void partnerEntriesWithoutAddressOrWithNullFieldsAreReadAsTheSiteMeansThem() throws Exception {
        // skipped: a non-object, no address, a null address; "nameless" (null name, null listed,
        // featured) is the first pinnable one and is named by its address; "later" is only known
        List<String> after = pin("nulls",
                "{\"servers\":[{\"name\":\"My SMP\",\"ip\":\"smp.example\"},"
                + "{\"name\":\"★ Old Sponsor\",\"ip\":\"old.sponsor.example\"},"
                + "{\"name\":\"★ Mine\",\"ip\":\"mine.example\"}]}");
        // added starred at the top; the old sponsor (a known partner) loses its star, the star the
        // player typed on a server that is no partner stays; the others keep their order
        assertEquals(List.of("★ nameless.example @ nameless.example", "My SMP @ smp.example",
                "Old Sponsor @ old.sponsor.example", "★ Mine @ mine.example"), after);
    }

    @Test
    void withNoSponsorOnlyStaleStarsAreRemovedAndAnUntouchedListIsNotRewritten() throws Exception {
        List<String> after = pin("unlisted", "{\"servers\":[{\"name\":\"★ Old Sponsor\",\"ip\":\"old.sponsor.example\"}]}");
        assertEquals(List.of("Old Sponsor @ old.sponsor.example"), after);

        // The file must stay byte-identical, so a pin that changes nothing must not write.
        // elsewhere.example is no partner, so its star stays.
        String untouched = "{\"servers\":[{\"name\":\"★ Quiet\",\"ip\":\"elsewhere.example\"}]}";
        Path dir = run("unlisted", untouched);
        assertEquals(untouched, Files.readString(dir.resolve("servers.json")));
    }

    /** Pins with the partner data folder {@code data} over this servers.json; the list after. */
    private static List<String> pin(String data, String servers) throws Exception {
        Path dir = run(data, servers);
        List<String> out = new ArrayList<>();
        // Every entry is expected to hold string name and ip fields.
        JsonObject root = JsonParser.parseString(Files.readString(dir.resolve("servers.json"))).getAsJsonObject();
        for (JsonElement el : root.getAsJsonArray("servers")) {
            JsonObject o = el.getAsJsonObject();
            out.add(o.get("name").getAsString() + " @ " + o.get("ip").getAsString());
        }
        return out;
    }

    private static Path run(String data, String servers) throws Exception {
        Path dir = Files.createTempDirectory("nexus-pin");
        Files.writeString(dir.resolve("servers.json"), servers);
        class_310 client = class_310.hostCreate(dir);
        // Each test picks its own partner data folder; the base URL is set before fetchAsync so
        // the fetch reaches this server. The property is never cleared.
        NexusApiServer api = NexusApiServer.start(Path.of("src/test/resources/partners", data));
        System.setProperty("nexus.api", api.baseUrl());
        try {
            SponsoredServer.fetchAsync();
            // The fetch runs on a thread named nexus-sponsored; each is joined for at most 20 s. A
            // thread that has already ended is not in the snapshot and is not waited for.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().equals("nexus-sponsored")) t.join(20_000);
            }
            // the pin the fetch handed to the client thread
            client.hostRunTasks();
        } finally {
            // Stopped in finally so a failed fetch leaves no server running.
            api.stop();
        }
        return dir;
    }
}
