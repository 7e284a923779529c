/**
 * A screen shown over the farm view whose "Đóng" soft key is a CloseCommand: the command pops
 * the screen and then lets the farm view bring itself up to date. It has no members of its own.
 */
interface CommandOwner {
}
