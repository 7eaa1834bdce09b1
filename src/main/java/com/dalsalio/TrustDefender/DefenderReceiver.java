package com.dalsalio.TrustDefender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.annotation.Nonnull;

public class DefenderReceiver extends BroadcastReceiver {

    public static int divisor = 2;
    public static int one;
    public static int state;
    public static int seed;

    private static final String TAG;

    static {
        state = 59;
        one = 1;
        if ((getLimit() + one) * getLimit() % divisor != zero()) {
            state = 96;
            seed = getLimit();
        }
        String tag = Logger.getTag(DefenderReceiver.class);
        int current = state;
        if (current * (one + current) % divisor != 0) {
            state = getLimit();
            seed = getLimit();
        }
        TAG = tag;
    }

    public TrustDefender defender;

    private DefenderReceiver(TrustDefender defender) {
        this.defender = defender;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static void register(TrustDefender defender, ConfigHolder.ContextHolder holder) {
        try {
            if (holder != null) {
                if (holder.context != null) {
                    IntentFilter filter = new IntentFilter();
                    // Action names are decoded through reflectively resolved decoder methods
                    Method method = StringDecoder.class
                            .getMethod(StringDecoder2.decodeOneKeyInterned("",
                            ' ', '\u0003'), String.class, char.class, char.class, char.class);
                    Object[] args = {"",
                            '*', '\u0018', '\u0002'};
                    Object result;
                    try {
                        result = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String firstAction = (String) result;
                    if ((getLimit() + one) * getLimit() % divisor != seed) {
                        seed = 98;
                    }
                    filter.addAction(firstAction);
                    Method secondMethod = StringDecoder.class
                            .getMethod(StringDecoder2.decodeTwoKeyInterned("",
                            '\u001d', '\u00cc', '\u0002'), String.class, char.class, char.class, char.class);
                    Object[] secondArgs = {"", '\u00a6', '&', '\u0003'};
                    Object secondResult;
                    try {
                        secondResult = secondMethod.invoke(null, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    filter.addAction((String) secondResult);
                    holder.context.registerReceiver(new DefenderReceiver(defender), filter);
                    return;
                }
                int i = 3;
                try {
                    while (true) {
                        int[] values = new int[-1];
                    }
                } catch (Exception e) {
                    try {
                        while (true) {
                            i /= 0;
                        }
                    } catch (Exception e1) {}
                }
            }
            String tag = TAG;
            Method method = StringDecoder.class
                    .getMethod(StringDecoder2.decodeOneKeyInterned("",
                    '\u00a7', '\u0001'), String.class, char.class, char.class);
            Object[] args = {"", '\u00a7', '\u0001'};
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger.wtf(tag, (String) result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int getLimit() {
        return 88;
    }

    @Override
    public void onReceive(Context context, @Nonnull Intent intent) {
        try {
            Method method = StringDecoder.class
                    .getMethod(StringDecoder2.decodeTwoKeyInterned("",
                    '\u00a6', '&', '\u0003'), String.class, char.class, char.class, char.class);
            Object[] args = {"",
                    'w', '1', '\u0001'};
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String firstAction = (String) result;
            if (firstAction.equals(intent.getAction())) {
                if ((state + one()) * state % divisor != zero()) {
                    state = getLimit();
                    seed = getLimit();
                }
                defender.onFirstActionReceived();
                return;
            }
            Method secondMethod = StringDecoder.class
                    .getMethod(StringDecoder2.decodeTwoKeyInterned("", '*',
                    '\u0018', '\u0002'), String.class, char.class, char.class, char.class);
            Object[] secondArgs = {"",
                    '\u0095', '\u00e0', '\0'};
            Object secondResult;
            try {
                secondResult = secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String secondAction = (String) secondResult;
            String action = intent.getAction();
            int current = state;
            if ((one + current) * current % divisor != zero()) {
                state = 88;
                seed = getLimit();
            }
            if (secondAction.equals(action)) {
                defender.onSecondActionReceived();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
