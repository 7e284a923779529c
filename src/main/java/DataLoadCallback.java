/*
 * Receives the friend list when it finishes loading and resets the selection flags of the friends
 * screen to match.
 */
import java.util.Vector;

/**
 * Stores the received friend list and clears the selection flags.
 */
final class DataLoadCallback implements ResultListener {
    private final UpdateItem owner;

    DataLoadCallback(UpdateItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object data) {
        Vector parsedData = (Vector) data;
        FriendsScreen.getInstance().friends = parsedData;
        // The flag array is sized from the owner's data list, not from the received vector, so the
        // two must have the same length for indexes to line up.
        FriendsScreen.getInstance().selected = new boolean[UpdateItem.screenOf(owner).friends.size()];
        for (int i = 0; i < UpdateItem.screenOf(owner).friends.size(); i++) {
            FriendsScreen.getInstance().selected[i] = false;
        }
    }
}
