/*
 * Collects header pairs in one flat list, with each name at an even index and its value at the
 * next odd index, in insertion order. add validates both parts, while addUnchecked and addLenient
 * do not. Values are trimmed but names are kept as given. get and removeAll both match names
 * ignoring case.
 */
package http;

import java.util.ArrayList;
import java.util.List;

public final class HeadersBuilder {
    public final List<String> namesAndValues = new ArrayList(20);

    public HeadersBuilder add(String name, String value) {
        HeaderValidator.checkName(name);
        HeaderValidator.checkValue(value, name);
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    public HeadersBuilder addLenient(String line) {
        // The search starts at index 1 so that a leading colon is not taken as the separator. For
        // example, ":authority:x" splits into ":authority" and "x".
        int indexOf = line.indexOf(":", 1);
        if (indexOf != -1) {
            addUnchecked(line.substring(0, indexOf), line.substring(indexOf + 1));
        } else if (line.startsWith(":")) {
            // A line such as ":foo" with no later colon gets an empty name and the value "foo".
            addUnchecked("", line.substring(1));
        } else {
            addUnchecked("", line);
        }
        return this;
    }

    public HeadersBuilder addUnchecked(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    public String get(String name) {
        // The list is walked backwards from the last name, so the most recently added value for a
        // repeated name wins.
        for (int size = this.namesAndValues.size() - 2; size >= 0; size -= 2) {
            if (name.equalsIgnoreCase(this.namesAndValues.get(size))) {
                return this.namesAndValues.get(size + 1);
            }
        }
        return null;
    }

    public HeadersBuilder removeAll(String name) {
        for (int i = 0; i < this.namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(this.namesAndValues.get(i))) {
                this.namesAndValues.remove(i);
                this.namesAndValues.remove(i);
                // Removing a pair shifts the next pair into index i. Subtracting 2 cancels the
                // loop's step, so that index is checked again.
                i -= 2;
            }
        }
        return this;
    }
}
