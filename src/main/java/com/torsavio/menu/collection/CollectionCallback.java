/*
 * Receives collection outcomes: a file-add success flag, the modified device serials, and the
 * collect result with a message.
 */
package com.torsavio.menu.collection;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface CollectionCallback {
    void addFileResultCallback(boolean isSuccess);

    void modifyResultCallback(@NotNull ArrayList<String>  modifyDevSNs);

    void collectResultCallback(boolean result,@NotNull String message);
}
