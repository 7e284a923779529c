/**
 * Callback that receives one result object of any type.
 */
public interface ResultListener {
    void onResult(Object result);
}
