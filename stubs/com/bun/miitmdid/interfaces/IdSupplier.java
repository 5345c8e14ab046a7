// Stand-in for the MSA OAID SDK (not served by any registry): only the members the app calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
