/*
 * A screen laid over the barn scene that a ShowMenuCommand closes, handing the scene back its
 * animal cursor; the barn's ItemPicker is one.
 */
interface MenuOwner {
}
