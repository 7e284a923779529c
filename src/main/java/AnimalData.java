/*
 * One animal of the barn on show, as the last barn scene described it: its record id and version
 * (the version goes back with every action on the animal), species, pen, growth stage, energy,
 * health (0 well, 1 sick, 2 weak), products waiting to be collected, and the server's sale quote
 * for it (price and markdown percent). spriteIndex picks its picture, two per species (young and
 * grown), and count is the number of animals the record stands for, 1, which keeps it moving in
 * VFAnimals.
 */
public final class AnimalData {
    public int id;
    public long version;
    public int species;
    public int pen;
    public int stage;
    public int energy;
    public int health;
    public int products;
    public long price;
    public int markdown;
    public int spriteIndex;
    public int count = 1;
}
