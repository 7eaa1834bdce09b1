package com.wh.us.utils;

import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHMarket;
import com.wh.us.model.object.WHSelection;

import java.util.List;

/**
 * Finds selections in the loaded opportunities.
 */
public class WHSelectionHelper {

    /**
     * The selection of that id in any market of the events, or null.
     */
    public static WHSelection findSelectionInEvents(List<WHEvent> events, String selectionId) {
        // Null events or a null id give null rather than an exception.
        if (events == null || selectionId == null) {
            return null;
        }
        for (WHEvent event : events) {
            for (WHMarket market : event.getMarkets()) {
                for (WHSelection selection : market.getSelections()) {
                    // Comparing from the id side means a selection with a null id cannot throw. If
                    // ids repeat, the first match in event order wins.
                    if (selectionId.equals(selection.getSelectionId())) {
                        return selection;
                    }
                }
            }
        }
        return null;
    }
}
