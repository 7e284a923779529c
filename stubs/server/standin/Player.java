/*
 * Part of the stand-in server: one account and the small state the server keeps for it. A new
 * account starts with five radish seeds and two bags of the plain fertilizer. It is public, and
 * so is its XP, so that a test can set an account up near a level.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Player {
    final int id;
    final String name;
    String password;
    int avatar = 1;
    long level = 1;
    public long xp;
    long coins = 5000;
    /** Highest -70 action sequence number applied for this player's land. */
    long watermark;
    final List<Plot> plots = new ArrayList<Plot>();
    /** The bag (seeds, fertilizers) and the warehouse (produce), item id to quantity. */
    final Map<Integer, Integer> inventory = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, Integer> warehouse = new LinkedHashMap<Integer, Integer>();
    int capacity = 50;
    int warehouseLevel = 1;

    Player(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
        for (int i = 1; i <= 6; i++)
            plots.add(new Plot(i));
        inventory.put(10001, 5);
        inventory.put(Crop.FERTILIZER_IDS[0], 2);
    }

    int used() {
        int used = 0;
        for (Integer quantity : warehouse.values())
            used += quantity;
        return used;
    }

    long nextXp() {
        return level * 100;
    }
}
