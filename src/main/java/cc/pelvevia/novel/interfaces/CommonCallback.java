/*
 * One-method callback that hands over a single result, which may be null.
 */
package cc.pelvevia.novel.interfaces;

public interface CommonCallback<T> {

    void callback(T data);
}
