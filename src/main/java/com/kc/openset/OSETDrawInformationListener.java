package com.kc.openset;

/** Events of a draw (full-screen feed) ad. */
public interface OSETDrawInformationListener extends OSETBaseListener {
}
