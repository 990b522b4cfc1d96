package com.torsavio.autoinject;

public final class R {
    private R() {
    }
}
