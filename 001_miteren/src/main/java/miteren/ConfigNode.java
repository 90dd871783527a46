/*
 * Tree node carrying a key, a level, a title, a list of items and a list of child nodes.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ConfigNode {
    public final String key;
    public int level;
    public String title;
    public final List items = new ArrayList();
    public final List children = new ArrayList();

    public ConfigNode(String path) {
        key = path;
    }

    public ConfigNode() {
        key = null;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality requires the exact ConfigNode class and compares only items and children,
        // ignoring key, level and title; the size checks reject mismatches before the element-wise
        // comparison.
        if(obj != null && obj.getClass() == ConfigNode.class) {
            ConfigNode opts = (ConfigNode)obj;

            return items.size() == opts.items.size() && children.size() == opts.children.size() && items.equals(opts.items) && children.equals(opts.children);
        }

        return false;
    }

    @Override
    public String toString() {
        return "[" + key + "]";
    }
}
