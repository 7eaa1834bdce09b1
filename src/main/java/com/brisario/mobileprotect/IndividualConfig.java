package com.brisario.mobileprotect;

import java.util.List;

/**
 * One protection's settings from the "mobileprotect" XML resource: whether it is on, and the
 * activities (canonical class names) it leaves alone.
 */
public class IndividualConfig {

    private final boolean enabled;
    private final List<String> exceptionList;

    public IndividualConfig(boolean enabled, List<String> exceptionList) {
        this.enabled = enabled;
        this.exceptionList = exceptionList;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returned as held, not copied; fromXml keeps adding exceptions to this same list after
     * building the config.
     */
    public List<String> getExceptionList() {
        return exceptionList;
    }
}
