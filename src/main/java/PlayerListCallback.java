/*
 * Takes a Vector of friends and puts it on the FriendsScreen singleton with a matching all-false
 * selection array, so indexes stay aligned, then shows that screen.
 */
import java.util.Vector;

final class PlayerListCallback implements ResultListener {
	PlayerListCallback(ListHost host) {
	}

	public final void onResult(Object result) {
		Vector friends = (Vector) result;
		FriendsScreen.getInstance().friends = friends;
		FriendsScreen.getInstance().selected = new boolean[friends.size()];

		for (int i = 0; i < friends.size(); ++i) {
			FriendsScreen.getInstance().selected[i] = false;
		}

		OverlayManager.getInstance().setScreen(FriendsScreen.getInstance());
	}
}
