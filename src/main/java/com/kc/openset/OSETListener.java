package com.kc.openset;

/** Events of a splash or insert ad. */
public interface OSETListener extends OSETBaseListener {
    void onShow();

    void onClick();

    /**
     * A splash or insert ad has one view, so these callbacks carry none.
     */
    void onClose();
}
