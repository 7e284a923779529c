/*
 * Part of the stand-in server: the produce market. Each crop has a price multiplier (1000000 is
 * 100% of its unit price) that drifts at random each hour of the server's clock from the market's
 * first use; the values of the last seven hours are kept as the history the market screen shows.
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

final class ShopMarket {
    static final long HOUR = 3600;
    private final Random random = new Random(7);
    private final int[] multipliers = new int[Crop.ALL.length];
    /** Rows of {time, multiplier per crop}, oldest first. */
    private final LinkedList<int[]> history = new LinkedList<int[]>();
    /** When the market opened, and the hours since then it has moved. */
    private long start = -1;
    private long hour;

    /** Moves the market on to the hour of now. */
    private void update(long now) {
        if (start < 0) {
            Arrays.fill(multipliers, 1000000);
            start = now;
        }
        long current = (now - start) / HOUR;
        for (hour = Math.max(hour, current - 8); hour < current; hour++) {
            int[] row = new int[multipliers.length + 1];
            row[0] = (int) (start + hour * HOUR);
            System.arraycopy(multipliers, 0, row, 1, multipliers.length);
            history.addLast(row);
            if (history.size() > 7)
                history.removeFirst();
            for (int i = 0; i < multipliers.length; i++)
                multipliers[i] = Math.max(300000, Math.min(2000000, multipliers[i] + random.nextInt(200001) - 100000));
        }
    }

    /** What the market pays now for one unit of the crop. */
    synchronized long price(Crop crop, long now) {
        update(now);
        for (int i = 0; i < Crop.ALL.length; i++)
            if (Crop.ALL[i] == crop)
                return Math.max(1, crop.unitPrice * multipliers[i] / 1000000);
        return crop.unitPrice;
    }

    /** The -71 market prices (action 6) after their header: the crops' multipliers, then the history. */
    synchronized void write(DataOutputStream out, long now) throws IOException {
        update(now);
        out.writeInt((int) now);
        out.writeByte(Crop.ALL.length);
        for (int i = 0; i < Crop.ALL.length; i++) {
            out.writeInt(Crop.ALL[i].id);
            out.writeInt(multipliers[i]);
        }
        out.writeByte(history.size());
        for (int[] row : history)
            for (int value : row)
                out.writeInt(value);
    }
}
