/*
 * Final class holding one non-null base URL string as an instance field.
 */
package com.torsavio.menu.netapi;

import org.jetbrains.annotations.NotNull;

public final class CookBookServiceHelper {

    @NotNull
    private final String BASE_URL = "";

}
