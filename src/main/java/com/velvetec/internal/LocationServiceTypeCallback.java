/*
 * Single-method callback that ReflectiveInvoker uses to hand back each Result.
 */
package com.velvetec.internal;

public interface LocationServiceTypeCallback {
    void accept(VelveTecClientLogListener$LogLevel$Task.Result result);
}
