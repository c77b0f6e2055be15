package com.lantarel;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;

/**
 * The host's part: a phone looks charsets up through ICU, which ignores '_' and '-' in their names,
 * so the app's "utf_8" is UTF-8 there. The JVM's own lookup does not; this gives it the phone's way.
 */
public class IcuCharsetNames extends java.nio.charset.spi.CharsetProvider {
    @Override
    public Iterator<Charset> charsets() {
        return Collections.emptyIterator();
    }

    @Override
    public Charset charsetForName(String name) {
        for (String alias : new String[] {name.replace('_', '-'), name.replace("_", "")}) {
            try {
                if (!alias.equals(name) && Charset.isSupported(alias)) return Charset.forName(alias);
            } catch (IllegalArgumentException e) {
                // not a name under this spelling either
            }
        }
        return null;
    }
}
