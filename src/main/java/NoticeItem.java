/*
 * One row of a server list: a notice (name as the title, message as the text) or an avatar of the
 * shop list (name, label and price, turned into a FoodItem by ConnectionHandler.showAvatarList).
 */
public final class NoticeItem {
    public String name;
    public String message;
    public String label;
    public int price;
}
