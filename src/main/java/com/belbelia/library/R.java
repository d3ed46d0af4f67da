package com.belbelia.library;

public final class R {
    private R() {
    }
}
