package app.core.common;

/**
 * One part that a {@link app.tree.Descriptor} exposes.
 */
public interface Part {
}
