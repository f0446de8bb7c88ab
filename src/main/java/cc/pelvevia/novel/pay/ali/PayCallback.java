/*
 * Receives the outcome of a payment attempt as either success or failure.
 */
package cc.pelvevia.novel.pay.ali;

public interface PayCallback {

    void onSuccess();

    void onFailed();
}
