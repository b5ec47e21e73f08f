package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for NeoForge's ModConfigSpec: sections, comments and ranged integer values. */
public class ModConfigSpec {
    private final Map<List<String>, String> comments;
    private final List<IntValue> values;

    private ModConfigSpec(Map<List<String>, String> comments, List<IntValue> values) {
        this.comments = comments;
        this.values = values;
    }

    /** Brings the file's values into range (a missing one takes its default), sets the comments, and loads the values. */
    public void correct(CommentedConfig config) {
        // Keys in the file that the spec doesn't define are left in place; NeoForge's correction
        // removes them.
        for (IntValue value : values) {
            Object raw = config.get(value.path);
            int v = raw instanceof Number n ? Math.max(value.min, Math.min(value.max, n.intValue())) : value.defaultValue;
            config.set(value.path, v);
            value.value = v;
        }
        comments.forEach(config::setComment);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<IntValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            takeComment();
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            path.add(name);
            IntValue value = new IntValue(List.copyOf(path), defaultValue, min, max);
            // Only the given comment is kept; NeoForge also adds a comment line giving the allowed
            // range.
            takeComment();
            path.remove(path.size() - 1);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(comments, values);
        }

        private void takeComment() {
            if (comment != null) comments.put(List.copyOf(path), comment);
            comment = null;
        }
    }

    public static class IntValue {
        private final List<String> path;
        private final int defaultValue;
        private final int min;
        private final int max;
        private Integer value;

        private IntValue(List<String> path, int defaultValue, int min, int max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        /** As in NeoForge, a value can't be read before its config is loaded. */
        public Integer get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }
}
