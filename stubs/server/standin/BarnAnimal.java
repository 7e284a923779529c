/*
 * Part of the stand-in server: one animal of a barn. It grows up a while after it was bought,
 * its energy falls from 100 to 0 over FULL seconds after each feeding (a bought animal comes
 * hungry), a grown, well animal with energy left lays a product every produce seconds (up to
 * MAX_PRODUCTS waiting), and one that has starved for SICK_AFTER seconds since it was bought or
 * cured falls sick. update brings it to the server's clock; version counts the changes actions
 * made.
 */
package standin;

final class BarnAnimal {
    static final long FULL = 7200;
    static final long SICK_AFTER = 3600;
    static final int MAX_PRODUCTS = 10;

    final int id;
    final int kind;
    final int pen;
    final long boughtAt;
    long version = 1;
    long fedAt;
    long wellSince;
    boolean sick;
    int products;
    /** Seconds of laying time not yet turned into a product, and the time update reached. */
    long progress;
    long clock;

    BarnAnimal(int id, int kind, long now) {
        this.id = id;
        this.kind = kind;
        this.pen = Barn.PEN[kind];
        this.boughtAt = now;
        this.fedAt = now - FULL;
        this.wellSince = now;
        this.clock = now;
    }

    void update(long now) {
        long produce = Barn.PRODUCE[kind];
        long start = Math.max(clock, boughtAt + Barn.GROW[kind]);
        long end = Math.min(now, fedAt + FULL);
        if (!sick && produce > 0 && end > start) {
            progress += end - start;
            products = (int) Math.min(MAX_PRODUCTS, products + progress / produce);
            progress %= produce;
        }
        if (now >= Math.max(wellSince, fedAt + FULL) + SICK_AFTER)
            sick = true;
        clock = Math.max(clock, now);
    }

    boolean grown(long now) {
        return now >= boughtAt + Barn.GROW[kind];
    }

    int energy(long now) {
        return (int) Math.max(0, 100 - (now - fedAt) * 100 / FULL);
    }

    /** Percent taken off the sale price: 20 for a hungry animal, 30 more for a sick one. */
    int markdown(long now) {
        return (energy(now) < Barn.HUNGRY ? 20 : 0) + (sick ? 30 : 0);
    }

    long price(long now) {
        long base = grown(now) ? Barn.ADULT[kind] : Barn.NEWBORN[kind];
        return base * (100 - markdown(now)) / 100;
    }
}
