/*
 * Empty FileProvider subclass that gives a separate class to register, with all behavior
 * inherited.
 */
package com.tortelin.zalbezo.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
