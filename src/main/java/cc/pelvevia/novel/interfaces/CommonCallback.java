package cc.pelvevia.novel.interfaces;

/**
 * A one-method callback carrying a result.
 */
public interface CommonCallback<T> {

    void callback(T data);
}
