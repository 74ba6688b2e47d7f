/*
 * Abstract generic base class with one public, reassignable Provider field that subclasses
 * inherit.
 */
package app.provide;

public abstract class Holder<T> 
{
    public Provider provider;
}
