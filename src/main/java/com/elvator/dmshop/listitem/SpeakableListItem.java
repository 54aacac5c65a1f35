/*
 * Builds the spoken text for a command row from its item, description and optional detail. Every
 * non-empty result starts with the "[n0]" marker.
 */
package com.elvator.dmshop.listitem;

import com.elvator.common.CommandItem;
import com.elvator.support.SpeechHelper;

public class SpeakableListItem extends CommandItem {

    public SpeakableListItem(int id, String item) {
        super(id, item);
    }

    public SpeakableListItem(int id, String item, String description) {
        super(id, item, description);
    }

    public SpeakableListItem(int id, String item, String description, String detail) {
        super(id, item, description, detail);
    }

    @Override
    protected String getDescription() {
        return description;
    }

    @Override
    protected String getItem() {
        return item;
    }

    @Override
    protected String getSpeakString() {
        // When both are empty the result is the empty string, without the marker.
        if (SpeechHelper.isEmpty2(item) && SpeechHelper.isEmpty2(description)) {
            return "";
        }
        // With only one of item and description present, that one is spoken alone and detail is
        // dropped. For example, item "A", an empty description and detail "D" give "[n0]A".
        if (SpeechHelper.isEmpty2(item)) {
            return "[n0]" + description;
        } else if (SpeechHelper.isEmpty2(description)) {
            return "[n0]" + item;
        } else {
            if (!SpeechHelper.isEmpty2(detail)) {
                return "[n0]" + item + "," + description + "," + detail;
            } else {
                return "[n0]" + item + "," + description;
            }
        }
    }
}
