/*
 * End-to-end tests that start the plug-in in the stub server in a temporary folder, drive it with
 * text commands, and check both the printed player messages and Alice's saved YAML. Each start
 * writes a config with one HARD quest of amount 2, so a single matching event shows 1/2.
 */
package net.jaltavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaybackCoreTest {
    /**
     * Receives System.out, where each player message is printed as "[name] text"; start redirects
     * output here.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir
    File dir;

    // Starts the server with the shipped config, its quests replaced by one HARD quest of amount 2.
    private void start(String type, String target) throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        File file = new File(dir, "plugins/PaybackCore/config.yml");
        file.getParentFile().mkdirs();
        // Keeps the shipped config up to quests:, so the real messages stay, and appends the
        // test's quest list; anything after quests: in the shipped file is dropped.
        Files.writeString(file.toPath(), config.substring(0, config.indexOf("quests:")) + "quests: [{id: q, name: Q, type: "
                + type + ", difficulty: HARD, target: " + target + ", amount: 2}]");
        System.setOut(new PrintStream(out, true));
        Bukkit.start(dir);
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            Bukkit.run(line.split(" "));
        }
        return out.toString();
    }

    private int saved(String key) {
        File file = new File(dir, "plugins/PaybackCore/playerdata/" + new Player("Alice").getUniqueId() + ".yml");
        return YamlConfiguration.loadConfiguration(file).getInt(key, -1);
    }

    @Test
    void dataSurvivesQuitAndRestart() throws Exception {
        start("MOB_KILL", "ZOMBIE");
        run("join Alice", "die Alice");
        // Lets playtime build up so the saved playtime-millis can be checked to be at least 20.
        Thread.sleep(20);
        run("quit Alice");
        start("MOB_KILL", "ZOMBIE");
        // Debt 2 after one more death shows the first death's debt was saved on quit and read back
        // on join after the restart.
        assertEquals("[Alice] <green>Data loaded.\n[Alice] <red>You died. Debt: 2\n", run("join Alice", "die Alice"));
        Bukkit.stop();
        assertEquals(2, saved("deaths"));
        assertTrue(saved("playtime-millis") >= 20);
    }

    @Test
    void pvpKillLowersDebtOncePerVictimWithinTheCooldown() throws Exception {
        start("MOB_KILL", "ZOMBIE");
        run("join Alice", "join Bob", "join Carol", "die Alice", "die Alice");
        assertEquals("[Bob] <red>You died. Debt: 1\n[Alice] <green>PvP kill! Debt: 1\n", run("die Bob Alice"));
        // Bob again within the cooldown: his debt rises, but Alice gets no message.
        assertEquals("[Bob] <red>You died. Debt: 2\n", run("die Bob Alice"));
        // A different victim is not held by Bob's cooldown, so Alice's debt falls from 1 to 0.
        assertTrue(run("die Carol Alice").endsWith("[Alice] <green>PvP kill! Debt: 0\n"));
        run("die Alice Alice");
        Bukkit.stop();
        assertEquals(3, saved("kills"));
    }

    @Test
    void eachEventAdvancesOnlyAQuestOfItsTypeAndTarget() throws Exception {
        String[][] cases = {
            {"MOB_KILL", "ZOMBIE", "kill Alice SKELETON", "kill Alice ZOMBIE"},
            {"BLOCK_BREAK", "STONE", "break Alice BREAD", "break Alice STONE"},
            {"CRAFT", "TORCH", "craft Alice BREAD 1", "craft Alice TORCH 1"},
            {"CONSUME", "COOKED_BEEF", "eat Alice BREAD", "eat Alice COOKED_BEEF"},
            {"TRAVEL", "BOAT", "move Alice 1", "move Alice 1 BOAT"},
        };
        for (String[] c : cases) {
            start(c[0], c[1]);
            run("join Alice", "quest Alice");
            // A non-matching event must print nothing, and the matching one must end with progress
            // 1/2.
            assertEquals("", run(c[2]));
            assertTrue(run(c[3]).endsWith("</hover>: 1/2\n"));
        }
    }

    @Test
    void questWithHoverPaysHardRewardDownToZeroThenCoolsDown() throws Exception {
        // The lower-case target torch is given, yet TORCH crafts complete the quest below.
        start("CRAFT", "torch");
        // The death puts debt at 1, so the HARD reward of 2 shown below leaves 0 on disk.
        assertTrue(run("join Alice", "die Alice", "quest Alice").endsWith("quest: <hover:show_text:'<gray>Craft 2 Torch.'>Q</hover> (0/2)\n"));
        assertTrue(run("quest Alice").endsWith("</hover>: 0/2\n"));
        // One craft of 2 completes the quest; the craft of 1 prints nothing.
        assertEquals("[Alice] <gold>Quest complete! Debt -2\n", run("craft Alice TORCH 2", "craft Alice TORCH 1"));
        // Accepts 44 or 45 minutes left, so seconds spent by the test don't fail it.
        assertTrue(run("quest Alice").matches("\\[Alice] <gray>Next quest in 4[45]m \\d+s of playtime.\n"));
        Bukkit.stop();
        assertEquals(0, saved("debt"));
        assertEquals(1, saved("quests"));
    }

    @Test
    void unknownQuestTypeStopsTheEnable() {
        assertThrows(IllegalArgumentException.class, () -> start("FLY", "FOOT"));
    }
}
