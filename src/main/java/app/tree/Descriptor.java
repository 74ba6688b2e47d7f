/*
 * Interface for describing a type: its Class, its Part array, and a resolved Descriptor.
 */
package app.tree;

import app.core.common.Part;

public interface Descriptor
{
    Part[] getParts();
    Class<?> getType();
    Descriptor resolve();
}
