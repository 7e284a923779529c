/*
 * Keeps a stored sound on/off flag and plays one looping background track from a worker thread.
 * The public entry points only change static flags under the class lock and then call startWorker.
 * A single worker thread takes a snapshot of those flags and creates, starts, stops or releases
 * the player. It makes another pass if anything changed meanwhile. The flag is read from a record
 * store once, on first use, and written back on every toggle. The start, pause and destroy
 * lifecycle calls also forward to the midlet and to VFConnection.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class VFMusic implements Runnable {
    /**
     * Set before the read is attempted, so the store is read at most once even if that read fails.
     */
    private static boolean loaded;
    /**
     * Stays true when no record exists or reading throws.
     */
    private static boolean soundEnabled = true;
    private static boolean paused;
    private static boolean destroyed;
    /**
     * Ensures at most one worker exists; only the worker clears it, and only when no new change
     * arrived during its pass.
     */
    private static boolean threadRunning;
    /**
     * Set by every state change. The worker clears it at the start of a pass and checks it again
     * at the end.
     */
    private static boolean dirty;
    private static boolean started;
    /**
     * Only run and releasePlayer touch the player and its stream, so they belong to the worker
     * thread.
     */
    private static Player player;
    private static InputStream musicStream;

    private VFMusic() {
    }

    public static synchronized boolean enabled() {
        loadSetting();
        return soundEnabled;
    }

    private static void loadSetting() {
        if (loaded) {
            return;
        }
        loaded = true;
        RecordStore store = null;
        try {
            // Passing true creates the store if it does not exist yet.
            store = RecordStore.openRecordStore("ntv2-sound", true);
            if (store.getNumRecords() > 0) {
                byte[] rec = store.getRecord(1);
                // Anything but a single byte equal to 1 reads as disabled, so {0} and {1,0} both
                // turn sound off.
                soundEnabled = rec.length == 1 && rec[0] == 1;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static synchronized void toggle() {
        loadSetting();
        // The flip happens before the write, so a failed write leaves memory and store disagreeing
        // until the next successful toggle.
        soundEnabled = !soundEnabled;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("ntv2-sound", true);
            byte[] rec = new byte[] { (byte) (soundEnabled ? 1 : 0) };
            // An empty store gets its first record added; otherwise record 1 is overwritten in
            // place.
            if (store.getNumRecords() == 0) {
                store.addRecord(rec, 0, 1);
            } else {
                store.setRecord(1, rec, 0, 1);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignored) {
            }
        }
        // Only the worker touches the player, so the new flag takes effect on its next pass.
        startWorker();
    }

    public static synchronized void start(GameMidlet midlet) {
        // The midlet and connection startup run once only; every call still resumes.
        if (!started) {
            started = true;
            midlet.vfStart();
            VFConnection.startup();
        }
        resume();
    }

    /**
     * Not synchronized itself; suspend takes the class lock.
     */
    public static void pause(GameMidlet midlet) {
        suspend();
        midlet.vfPause();
    }

    public static void destroy(GameMidlet midlet, boolean unconditional) {
        // Runs outside the lock. The midlet's vfDestroy then runs without waiting for the worker
        // to release the player.
        VFConnection.stop();
        synchronized (VFMusic.class) {
            destroyed = true;
            startWorker();
        }
        midlet.vfDestroy(unconditional);
    }

    public static synchronized void resume() {
        loadSetting();
        paused = false;
        // Clearing destroyed means a resume after destroy rebuilds and plays the track again.
        destroyed = false;
        startWorker();
    }

    public static synchronized void suspend() {
        paused = true;
        startWorker();
    }

    // Marks the state as changed and starts the worker thread if it is not already running.
    private static void startWorker() {
        // Set even when a worker is already running, so that worker makes one more pass and sees
        // the new flags.
        dirty = true;
        if (!threadRunning) {
            threadRunning = true;
            new Thread(new VFMusic()).start();
        }
    }

    public void run() {
        while (true) {
            boolean enabledNow;
            boolean releaseNow;
            synchronized (VFMusic.class) {
                // Cleared before the snapshot is read, so any change made after this point sets it
                // again and forces another loop.
                dirty = false;
                enabledNow = soundEnabled && !paused && !destroyed;
                releaseNow = destroyed;
            }

            try {
                if (enabledNow) {
                    // The player is built only once. A missing resource or no MPEG support leaves
                    // it null, and nothing plays.
                    if (player == null && supportedMusicType() != null) {
                        InputStream stream = VFMusic.class.getResourceAsStream("/music/farm.mp3");
                        if (stream != null) {
                            musicStream = stream;
                            player = Manager.createPlayer(musicStream, supportedMusicType());
                            player.realize();
                            player.prefetch();
                            // A loop count of -1 makes the player repeat indefinitely.
                            player.setLoopCount(-1);
                            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                            if (volume != null) {
                                volume.setLevel(VFRules.MUSIC_VOLUME);
                            }
                        }
                    }
                    // Restarts a player that was stopped by an earlier pause or disable.
                    if (player != null && player.getState() != Player.STARTED) {
                        player.start();
                    }
                } else if (player != null) {
                    // Only destroy closes the player and stream; pause or disable just stops it so
                    // resuming is cheap.
                    if (releaseNow) {
                        releasePlayer();
                    } else if (player.getState() == Player.STARTED) {
                        player.stop();
                    }
                }
            } catch (Exception ignored) {
                // Any failure drops the player, and the next enabled pass tries to build a new
                // one.
                releasePlayer();
            } catch (OutOfMemoryError ignored) {
                releasePlayer();
            }

            synchronized (VFMusic.class) {
                // threadRunning is cleared under the same lock startWorker uses. A later change
                // therefore either sets dirty before this check or starts a fresh thread.
                if (!dirty) {
                    threadRunning = false;
                    return;
                }
            }
        }
    }

    private static void releasePlayer() {
        if (player != null) {
            try {
                player.close();
            } catch (Exception ignored) {
            }
            player = null;
        }
        if (musicStream != null) {
            try {
                musicStream.close();
            } catch (Exception ignored) {
            }
            musicStream = null;
        }
    }

    /**
     * Prefers audio/mpeg, then audio/mp3; a null protocol asks for all supported types. Returning
     * null disables playback.
     */
    private static String supportedMusicType() {
        String[] types = Manager.getSupportedContentTypes(null);
        if (types == null) {
            return null;
        }
        for (int i = 0; i < types.length; i++) {
            if ("audio/mpeg".equals(types[i])) {
                return "audio/mpeg";
            }
        }
        for (int i = 0; i < types.length; i++) {
            if ("audio/mp3".equals(types[i])) {
                return "audio/mp3";
            }
        }
        return null;
    }
}
