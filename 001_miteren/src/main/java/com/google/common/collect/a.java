/*
 * Abstract ImmutableTable subclass that redeclares createCellSet and createValues as abstract.
 */
package com.google.common.collect;

public abstract class a extends ImmutableTable {
    @Override
    protected abstract ImmutableSet createCellSet();

    @Override
    protected abstract ImmutableCollection createValues();
}
