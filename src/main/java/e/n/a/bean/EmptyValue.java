/*
 * Has no fields; its no-argument constructor does nothing, so instances are interchangeable.
 */
package e.n.a.bean;

public class EmptyValue {

    public EmptyValue(){

    }

}
