package com.kc.openset;

/** Events of a draw (full-screen feed) ad: the same as an information ad's. */
public interface OSETDrawInformationListener extends OSETInformationListener {
}
