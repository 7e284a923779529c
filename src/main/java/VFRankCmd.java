/**
 * Command that opens VFRanking with a fixed type. Type 0 shows the choice menu; other types
 * request that ranking directly.
 */
public final class VFRankCmd extends Command2 {
    private int rankType;

    public VFRankCmd(String label, int rankType) {
        super(label);
        this.rankType = rankType;
    }

    public void execute() {
        VFRanking.open(rankType);
    }
}
