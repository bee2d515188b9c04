package com.fenrevio.basementormessages;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Junta varios bundles em um: uma chave resolve no primeiro bundle da lista que a tem, e as
 * chaves sao as de todos os bundles.
 */
public class CombinedResourceBundle extends ResourceBundle {

    private final List<ResourceBundle> bundles;

    public CombinedResourceBundle(List<ResourceBundle> bundles) {
        this.bundles = bundles;
    }

    /**
     * Bundle order decides: for a key held by several bundles, the earliest in the list answers.
     */
    @Override
    protected Object handleGetObject(String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getObject(key);
            }
        }
        // Null makes ResourceBundle try its parent, then throw MissingResourceException.
        return null;
    }

    @Override
    public Enumeration<String> getKeys() {
        // LinkedHashSet drops repeated keys and keeps first-seen order.
        Set<String> keys = new LinkedHashSet<>();
        for (ResourceBundle bundle : bundles) {
            keys.addAll(bundle.keySet());
        }
        return Collections.enumeration(keys);
    }
}
