package dev.selnora.core.params;

// reads one level of params; `node` returns the child level
public interface ParamsNode {
    boolean has(String key);
    double num(String key);
    boolean bool(String key);
    /**
     * num, bool and node each read one key of this level.
     */
    ParamsNode node(String key);
}
