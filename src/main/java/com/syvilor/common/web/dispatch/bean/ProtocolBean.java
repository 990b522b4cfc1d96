/*
 * Immutable record that ties a bridge command to the IProtocol class that runs it; BaseScheduler
 * keys it by module plus method and reads the execute class to find the parameter type.
 */
package com.syvilor.common.web.dispatch.bean;

import com.syvilor.common.web.dispatch.protocol.IProtocol;

/**
 * One JS-bridge command: a page calls module + method, and executeCls does the work.
 */
public class ProtocolBean {
    private final String module;
    private final String method;
    private final Class<? extends IProtocol> executeCls;

    public ProtocolBean(String module, String method, Class<? extends IProtocol> executeCls) {
        this.module = module;
        this.method = method;
        this.executeCls = executeCls;
    }

    public ProtocolBean(String method, Class<? extends IProtocol> executeCls) {
        // An empty module makes BaseScheduler's key the method name alone.
        this("", method, executeCls);
    }

    public String getModule() {
        return module;
    }

    public String getMethod() {
        return method;
    }

    public Class<? extends IProtocol> getExecuteCls() {
        return executeCls;
    }

    @Override
    public String toString() {
        return "ProtocolBean{" + module + "." + method + " -> " + (executeCls == null ? null : executeCls.getSimpleName()) + '}';
    }
}
