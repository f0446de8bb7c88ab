package cc.pelvevia.novel.pay.ali;

/** The outcome of a payment, on the main thread. */
public interface PayCallback {

    void onSuccess();

    void onFailed();
}
