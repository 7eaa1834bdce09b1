package com.wh.us.model.object;

import java.util.HashMap;
import java.util.Map;

/**
 * One request header: its name and value.
 */
public class WHRequestProperty {

    private String header;
    private String value;

    public WHRequestProperty(String header, String value) {
        this.header = header;
        // value may be null. addHeader(String, String) then sends no header.
        this.value = value;
    }

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    /**
     * The header as a map, as WebView.loadUrl takes its extra headers.
     */
    public Map<String, String> getHeaderMap() {
        // A new single-entry map on each call.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(header, value);
        return headerMap;
    }
}
