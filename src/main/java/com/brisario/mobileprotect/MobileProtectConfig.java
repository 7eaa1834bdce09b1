package com.brisario.mobileprotect;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's settings: one IndividualConfig per protection, keyed by the names below. A protection
 * the resource does not list has no entry.
 */
public class MobileProtectConfig {

    public static final String TAPJACKING_PROTECTION = "TAPJACKING_PROTECTION";
    public static final String SCREENCAST_PROTECTION = "SCREENCAST_PROTECTION";
    public static final String TLS_PROVIDER_SECURITY = "TLS_PROVIDER_SECURITY";
    public static final String VERIFY_APPS = "VERIFY_APPS";
    public static final String ROOT_DETECTION = "ROOT_DETECTION";
    public static final String TAMPER_DETECTION = "TAMPER_DETECTION";

    private final Map<String, IndividualConfig> individualConfigMap;

    public MobileProtectConfig(Map<String, IndividualConfig> individualConfigMap) {
        this.individualConfigMap = individualConfigMap;
    }

    public Map<String, IndividualConfig> getIndividualConfigMap() {
        return individualConfigMap;
    }

    /**
     * Reads {@code <protection name=".." enabled="..">} elements, each holding its
     * {@code <exception>} activity names.
     */
    public static MobileProtectConfig fromXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, IndividualConfig> configMap = new HashMap<>();
        // Collects any exception elements that come before the first protection; they end up in no
        // config.
        List<String> exceptionList = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("protection")) {
                // A new list for each protection. The IndividualConfig holds this same list, so
                // exceptions read after the put still land in it.
                exceptionList = new ArrayList<>();
                // A repeated name replaces the earlier entry. A missing enabled, or any value
                // other than "true" (case ignored), means disabled.
                configMap.put(parser.getAttributeValue(null, "name"), new IndividualConfig(
                        Boolean.parseBoolean(parser.getAttributeValue(null, "enabled")), exceptionList));
            } else if (event == XmlPullParser.START_TAG && parser.getName().equals("exception")) {
                // nextText leaves the parser on the closing tag, so the loop's next() moves past
                // it.
                exceptionList.add(parser.nextText().trim());
            }
        }
        return new MobileProtectConfig(configMap);
    }
}
