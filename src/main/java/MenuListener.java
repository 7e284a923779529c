/**
 * Callback set for menu action, selection and close events.
 */
public interface MenuListener {



    public abstract void onAction();



    public abstract void onSelect(int i);



    public abstract void onSelectAt(int i, int j);



    public abstract void onClose();
}
