package com.dalsalio.TrustDefender;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.dalsalio.TrustDefender.internal.StringDecoder;
import com.dalsalio.TrustDefender.internal.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Collects SIM slot information based on SDK/API version
 */
public class SimInfoCollector {

    public static int modulus = 2;
    public static int offset = 1;
    public static int state;
    public static int expected;

    private static final String logTag;

    static {
        state = 62;
        String tag = Logger.createTag(SimInfoCollector.class);
        int current = state;
        if (current * (current + offset) % modulus != 0) {
            state = 58;
            if ((offset + 58) * 58 % modulus != expected) {
                state = returnNinetySix();
                expected = 38;
            }
            expected = returnNinetySix();
        }
        logTag = tag;
    }

    public static int returnOne() {
        return 1;
    }

    public static int returnNinetySix() {
        return 96;
    }

    public static int returnTwo() {
        return 2;
    }

    /**
     * Collects subscription details per SIM slot
     *
     * @param context
     * @return subscription details keyed per SIM slot
     */
    @Nonnull
    public static Map<String, String> getSimInfo(Context context) throws Throwable {
        Map<String, String> locProp = new HashMap<String, String>();

        //Collect only if the SDK 22 is available
        if (Device.Sdk.ProcessFlags.sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1
                && Device.CompatChecks.isCompatible()) {
            List<String> collectedIDs = new ArrayList<String>();

            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            if (subscriptionManager == null) {
                return locProp;
            }

            try {
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null && subscriptionInfoList.size() > 0) {
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                        int id = subscriptionInfo.getSimSlotIndex();

                        //keys to add
                        String carrierName = subscriptionInfo.getCarrierName().toString();
                        Method carrierKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u00bf', '\u0002'),
                                String.class, char.class, char.class, char.class);
                        String carrierKey;
                        try {
                            carrierKey = (String) carrierKeyMethod.invoke(null, "", '\u0091', 'A', '\u0002');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(carrierName, "" + carrierKey + id, locProp);

                        int current = state;
                        if ((offset + current) * current % returnTwo() != expected) {
                            state = 35;
                            expected = 43;
                        }

                        String displayName = subscriptionInfo.getDisplayName().toString();
                        Method displayKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u00f8', '\0'),
                                String.class, char.class, char.class);
                        String displayKey;
                        try {
                            displayKey = (String) displayKeyMethod.invoke(null, "", '\u00d6', '\u0002');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(displayName, "" + displayKey + id, locProp);

                        current = state;
                        if (current * (offset + current) % modulus != 0) {
                            state = returnNinetySix();
                            expected = 22;
                        }

                        String iccId = String.valueOf(subscriptionInfo.getIccId());
                        Method iccIdKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", '\u00bf', '>', '\u0001'),
                                String.class, char.class, char.class);
                        String iccIdKey;
                        try {
                            iccIdKey = (String) iccIdKeyMethod.invoke(null, "", 'I', '\u0004');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(iccId, "" + iccIdKey + id, locProp);

                        String number = subscriptionInfo.getNumber();
                        Method numberKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", '\u00dd', 'x', '\u0002'),
                                String.class, char.class, char.class, char.class);
                        String numberKey;
                        try {
                            numberKey = (String) numberKeyMethod.invoke(null, "", '\u00bf', '>', '\u0001');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(number, "" + numberKey + id, locProp);

                        String countryIso = subscriptionInfo.getCountryIso();
                        Method countryKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", 'I', '\u0004'),
                                String.class, char.class, char.class);
                        String countryKey;
                        try {
                            countryKey = (String) countryKeyMethod.invoke(null, "", '\u00ba', '\u0005');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(countryIso, "" + countryKey + id, locProp);

                        Method roamingKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u00b9', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String roamingKey;
                        try {
                            roamingKey = (String) roamingKeyMethod.invoke(null, "", '\u00dd', 'x', '\u0002');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        String key = "" + roamingKey + id;
                        int dataRoaming = subscriptionInfo.getDataRoaming();
                        String roamingValue;
                        if (dataRoaming == SubscriptionManager.DATA_ROAMING_DISABLE) {
                            Method roamingValueMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decode("", '\u00d6', '\u0002'),
                                    String.class, char.class, char.class);
                            try {
                                roamingValue = (String) roamingValueMethod.invoke(null, "", 'o', '\u0002');
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getCause();
                            }
                        } else {
                            Method roamingValueMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decode("", '\u00ba', '\u0005'),
                                    String.class, char.class, char.class);
                            try {
                                roamingValue = (String) roamingValueMethod.invoke(null, "", '\u00b9', '\u0003');
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getCause();
                            }
                        }
                        locProp.put(key, roamingValue);
                        collectedIDs.add(subscriptionInfo.getIccId() + subscriptionInfo.getNumber());
                    }
                }

                // Further subscriptions from a SubscriptionManager method looked up by name,
                // used only when it reports more entries than the active list
                Method methodNameMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decode("", '\u00c2', '\0'),
                        String.class, char.class, char.class, char.class);
                String addOnMethodName;
                try {
                    addOnMethodName = (String) methodNameMethod.invoke(null, "", 'f', '\u00b9', '\u0003');
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                Method
                        addOnSimSlotsA =
                        BaseWebHelper.findMethod(SubscriptionManager.class, addOnMethodName);
                if (addOnSimSlotsA == null) {
                    return locProp;
                }
                Object
                        ret =
                        BaseWebHelper.invokeMethod(subscriptionManager, addOnSimSlotsA);
                if (ret == null) {
                    return locProp;
                }
                if (!(ret instanceof List)) {
                    return locProp;
                }
                List<SubscriptionInfo> addOnSimSlots = (List<SubscriptionInfo>) ret;
                if (subscriptionInfoList != null && subscriptionInfoList.size() >= addOnSimSlots.size()) {
                    return locProp;
                }
                int id = 0;
                for (SubscriptionInfo sub : addOnSimSlots) {
                    int current = state;
                    if (current * (returnOne() + current) % returnTwo() != 0) {
                        state = returnNinetySix();
                        expected = 47;
                    }

                    if (collectedIDs.contains(sub.getIccId()+sub.getNumber())== false) {

                        String carrierName = sub.getCarrierName().toString();
                        Method carrierKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", 'o', '\u0002'),
                                String.class, char.class, char.class);
                        String carrierKey;
                        try {
                            carrierKey = (String) carrierKeyMethod.invoke(null, "", '\u00e8', '\u0002');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(carrierName, "" + carrierKey + id, locProp);

                        String displayName = sub.getDisplayName().toString();
                        Method displayKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", 'f', '\u00b9', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String displayKey;
                        try {
                            displayKey = (String) displayKeyMethod.invoke(null, "", '\u00bd', '\u00ab', '\u0003');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(displayName, "" + displayKey + id, locProp);

                        String iccId = String.valueOf(sub.getIccId());
                        Method iccIdKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", '\u00a1', 'Q', '\0'),
                                String.class, char.class, char.class);
                        String iccIdKey;
                        try {
                            iccIdKey = (String) iccIdKeyMethod.invoke(null, "", '\u00c2', '\0');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(iccId, "" + iccIdKey + id, locProp);

                        String number = sub.getNumber();
                        Method numberKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", '\u0091', 'A', '\u0002'),
                                String.class, char.class, char.class);
                        String numberKey;
                        try {
                            numberKey = (String) numberKeyMethod.invoke(null, "", '\u00f8', '\0');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(number, "" + numberKey + id, locProp);

                        String countryIso = sub.getCountryIso();
                        Method countryKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decode("", '\u0090', '\u0003'),
                                String.class, char.class, char.class, char.class);
                        String countryKey;
                        try {
                            countryKey = (String) countryKeyMethod.invoke(null, "", '\u00a1', 'Q', '\0');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        StringUtils.putEntry(countryIso, "" + countryKey + id, locProp);

                        Method roamingKeyMethod = StringDecoder.class.getMethod(
                                StringDecoder2.decodeExtended("", '\u00bd', '\u00ab', '\u0003'),
                                String.class, char.class, char.class);
                        String roamingKey;
                        try {
                            roamingKey = (String) roamingKeyMethod.invoke(null, "", '\u00d2', '\u0003');
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getCause();
                        }
                        String key = "" + roamingKey + id;
                        String roamingValue;
                        if (sub.getDataRoaming() == SubscriptionManager.DATA_ROAMING_DISABLE) {
                            Method roamingValueMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decode("", '\u00e8', '\u0002'),
                                    String.class, char.class, char.class);
                            try {
                                roamingValue = (String) roamingValueMethod.invoke(null, "", '\u00c9', '\u0001');
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getCause();
                            }
                        } else {
                            Method roamingValueMethod = StringDecoder.class.getMethod(
                                    StringDecoder2.decode("", '\u00d2', '\u0003'),
                                    String.class, char.class, char.class);
                            try {
                                roamingValue = (String) roamingValueMethod.invoke(null, "", 'R', '\u0002');
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getCause();
                            }
                        }
                        locProp.put(key, roamingValue);
                        id++;
                    }
                }
            } catch (SecurityException e) {
                Method formatMethod = StringDecoder.class.getMethod(
                        StringDecoder2.decode("", '\u00c9', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String format;
                try {
                    format = (String) formatMethod.invoke(null, "", 'F', '\u00fe', '\u0002');
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                Logger.LogOutput.d(logTag, format, e.toString());
                EntryStore.recordSecurityError(e);
            } catch (Exception e) {
                Logger.i(logTag, e.toString());
            }
        }

        return locProp;
    }

}
