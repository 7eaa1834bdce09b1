/*
 * Forwards one tag and message to an ILogger by looking up a declared method on a reflectively
 * resolved class and invoking it on the logger. The message is wrapped in a one-element array and
 * passed with two boolean flags set to true. Any Exception from the lookup or the call, including
 * an unwrapped cause, is swallowed and the task returns null. Throwables that are not Exceptions
 * still propagate.
 */
package com.velvetec.internal;

import android.util.TypedValue;
import android.widget.ExpandableListView;

import com.velvetec.client.ClassResolver;
import com.velvetec.interfaces.ILogger;

public final class LoggerCallTask extends BaseTask<Void> {
    private ILogger logger;
    private String tag;
    private String message;

    /**
     * params go to BaseTask; the logger, tag and message are kept for call.
     */
    public LoggerCallTask(ILogger logger, Void[] params, String tag, String message) {
        super(params);
        this.logger = logger;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final BaseTask.Result call() {
        try {
            try {
                ILogger target = this.logger;
                String logTag = this.tag;
                String[] messages = {this.message};
                // Calls the logger reflectively through the resolved class.
                try {
                    // Filled in parameter order: tag, message array, then true for both boolean
                    // parameters, which reflection unboxes.
                    Object[] args = new Object[4];
                    args[3] = true;
                    args[2] = true;
                    args[1] = messages;
                    args[0] = logTag;
                    char c = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    ((Class) ClassResolver.resolve(c,
                            52 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                            9408 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                            .getDeclaredMethod("CancelReason", String.class, String[].class, boolean.class,
                            boolean.class).invoke(target, args);
                } catch (Throwable invokeError) {
                    // Unwraps the reflective wrapper so the logger's own exception is what the
                    // handler below sees.
                    Throwable cause = invokeError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw invokeError;
                }
            } catch (Exception ignored) {
                // Logging failures are ignored.
            }
            // Null is returned whether or not logging succeeded, so callers cannot detect a
            // failure.
            return null;
        } catch (Throwable undeclared) {
            // Only throwables that are not Exceptions reach here, and they are rethrown unchecked.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
