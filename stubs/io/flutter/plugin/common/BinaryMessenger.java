// Stand-in for the Flutter engine (Android embedding), which no registry serves: what a method channel talks through.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
