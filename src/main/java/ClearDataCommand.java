/**
 * "Xóa dữ liệu" in the settings menu: deletes every record store, as ConnectionHandler.clearSaves
 * does.
 */
final class ClearDataCommand extends Command2 {
    ClearDataCommand(String label) {
        super(label);
    }

    public final void execute() {
        RecordStorage.deleteAllRecords();
    }
}
