/*
 * Holds one integer resource id, for a layout named main, as a constant.
 */
package com.belleria.WSPlugin;

public final class R$layout {
    public static final int main = 2131493193;

    private R$layout() {}
}
