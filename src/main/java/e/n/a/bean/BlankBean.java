/*
 * An empty class with no fields; an instance carries only its type.
 */
package e.n.a.bean;

public class BlankBean {

    public BlankBean(){

    }

}
